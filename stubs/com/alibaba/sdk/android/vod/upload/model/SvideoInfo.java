// Replacement for the Aliyun VOD upload SDK's video info (not served): title, category and user
// data stored with an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    private String title;
    private int cateId;
    private String userData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
