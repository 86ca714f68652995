/*
 * Mutable bean for one interaction record shown to the current user: who acted (uid, nickname,
 * avatar), which action, whether that person is followed, and when it happened, plus a record id
 * and type. Fields are only stored and returned; nothing is checked or converted.
 */
package com.domain;

public class InteractionInfo {
    private int actionId;    // 互动方式   
    private String fromAvatar;    // 互动人头像url 
    private String fromNickname;    // 互动人名字（昵称）
    /**
     * Held as a String, unlike the record's own int id, so the value is kept exactly as given with
     * no numeric parsing.
     */
    private String fromUid;    // 互动人ID   
    private int follow;    // 互动人是否被当前用户关注
    private long createTimestamp;    // 时间戳
    private int id;
    private int type;


    public int getActionId() {
        return actionId;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public int getFollow() {
        return follow;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromUid() {
        return fromUid;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

}
