// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the sound
// element of a message (this stand-in carries no sounds).
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    String path;
    String uuid;
    int duration;
    int dataSize;

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }
}
