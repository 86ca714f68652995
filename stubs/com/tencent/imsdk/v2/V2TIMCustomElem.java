// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// custom element of a message: the app's payload bytes.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    byte[] data;
    String description;
    String extension;

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }
}
