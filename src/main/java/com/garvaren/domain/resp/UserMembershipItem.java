package com.garvaren.domain.resp;

/**
 * One membership the user holds: its type (0, 1 or 2) and when it expires (0 = not set).
 */
public class UserMembershipItem {
    private int type;
    private long expireAt;

    public int getType() {
        return type;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
