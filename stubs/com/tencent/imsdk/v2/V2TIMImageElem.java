// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the image
// element of a message (this stand-in carries no images).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMImageElem {
    List<V2TIMImage> imageList;

    public List<V2TIMImage> getImageList() {
        return imageList;
    }
}
