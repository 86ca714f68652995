// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// location element of a message (this stand-in carries no locations).
package com.tencent.imsdk.v2;

public class V2TIMLocationElem {
    String desc;

    public String getDesc() {
        return desc;
    }
}
