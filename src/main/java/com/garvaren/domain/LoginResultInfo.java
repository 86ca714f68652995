/*
 * Serializable data holder for a login result. It carries certification flags, user identity and
 * tokens, agent and profile details, and onboarding flags, and offers read accessors for a few of
 * them.
 */
package com.garvaren.domain;

import java.io.Serializable;

public class LoginResultInfo implements Serializable {
    public boolean certificatePassed;// 是否已经完成实名认证
    public boolean certificateForced;// 是否需要强制实名认证
    public boolean certificateRequired;// 是否需要实名认证
    public long uid;
    public String accessToken;//用户登录token
    /**
     * Kept apart from accessToken; getSessionId never reads this field.
     */
    public String loginToken;
    public long agentId;

    public String agentImage; //语音形象
    public String agentName;

    public long showid;

    public int[] tagIdList;

    public boolean   newRegister;
    public boolean   isAutoLoginSuccess;

    //性别
    public int gender;

    public String avatar;
    public String nickname;

    public String avatarFrameImg;
    public String  avatarFrameUrl;

    public boolean finishTest;

    public boolean basicInfoRequired; // 是否需要完善自己的资料

    /**
     * The session id is the accessToken, not the loginToken.
     */
    public String getSessionId() {
        return accessToken;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns the same uid as getUid, so both names read one field.
     */
    public long getUserId() {
        return uid;
    }

    public boolean isCertificateForced() {
        return certificateForced;
    }

    public boolean isCertificatePassed() {
        return certificatePassed;
    }

    public boolean isCertificateRequired() {
        return certificateRequired;
    }
}
