// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): one image
// of an image element (this stand-in carries no images).
package com.tencent.imsdk.v2;

public class V2TIMImage {
    String uuid;
    int type;
    int size;
    int width;
    int height;
    String url;

    public String getUUID() {
        return uuid;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
