// Replacement for the Aliyun VOD upload SDK's client interface (not served).
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {
    void init();

    void setRegion(String region);

    void setRecordUploadProgressEnabled(boolean enabled);

    void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);

    void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration);

    void pause();

    void resume();

    void release();
}
