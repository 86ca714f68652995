// Replacement for the Aliyun VOD upload SDK's session description (not served): the files to
// upload, the temporary credentials and the upload settings.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
    public final String imagePath;
    public final String videoPath;
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;
    public final String requestId;
    public final String expiredTime;
    public final boolean transcode;
    public final SvideoInfo svideoInfo;
    public final long partSize;
    public final VodHttpClientConfig httpClientConfig;

    private VodSessionCreateInfo(Builder b) {
        imagePath = b.imagePath;
        videoPath = b.videoPath;
        accessKeyId = b.accessKeyId;
        accessKeySecret = b.accessKeySecret;
        securityToken = b.securityToken;
        requestId = b.requestId;
        expiredTime = b.expiredTime;
        transcode = b.transcode;
        svideoInfo = b.svideoInfo;
        partSize = b.partSize;
        httpClientConfig = b.httpClientConfig;
    }

    public static class Builder {
        private String imagePath;
        private String videoPath;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String requestId;
        private String expiredTime;
        private boolean transcode;
        private SvideoInfo svideoInfo;
        private long partSize = 1024 * 1024;
        private VodHttpClientConfig httpClientConfig;

        public Builder setImagePath(String path) {
            imagePath = path;
            return this;
        }

        public Builder setVideoPath(String path) {
            videoPath = path;
            return this;
        }

        public Builder setAccessKeyId(String id) {
            accessKeyId = id;
            return this;
        }

        public Builder setAccessKeySecret(String secret) {
            accessKeySecret = secret;
            return this;
        }

        public Builder setSecurityToken(String token) {
            securityToken = token;
            return this;
        }

        public Builder setRequestID(String id) {
            requestId = id;
            return this;
        }

        public Builder setExpriedTime(String time) {
            expiredTime = time;
            return this;
        }

        public Builder setIsTranscode(boolean transcode) {
            this.transcode = transcode;
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo info) {
            svideoInfo = info;
            return this;
        }

        public Builder setPartSize(long size) {
            partSize = size;
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig config) {
            httpClientConfig = config;
            return this;
        }

        public VodSessionCreateInfo build() {
            return new VodSessionCreateInfo(this);
        }
    }
}
