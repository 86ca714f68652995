// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the file
// element of a message (this stand-in carries no files).
package com.tencent.imsdk.v2;

public class V2TIMFileElem {
    String path;
    String fileName;
    String uuid;
    int fileSize;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }
}
