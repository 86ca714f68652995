package com.garvaren.domain.resp;

/**
 * The account fields of the signed-in user's info: bound phone, display id, own invitation code
 * and real-name check status (2 means certified).
 */
public class UserStateInfo {
    private String mobile = "";
    private long showid;
    private String myInvitationCode;
    private int idCheckStatus;

    public String getMobile() {
        return this.mobile;
    }

    public long getShowid() {
        return this.showid;
    }

    public String getMyInvitationCode() {
        return this.myInvitationCode;
    }

    public int getIdCheckStatus() {
        return this.idCheckStatus;
    }
}
