// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the video
// element of a message (this stand-in carries no videos).
package com.tencent.imsdk.v2;

public class V2TIMVideoElem {
    String videoUUID;
    int videoSize;
    int duration;
    String videoPath;
    String snapshotUUID;
    String snapshotPath;
    int snapshotSize;
    int snapshotWidth;
    int snapshotHeight;

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }
}
