/*
 * Mutable bean describing one followed user as seen by the current user: identity and profile
 * fields, online flag, closeness grade, how the two met, invitation and plot-room state, and
 * couple relation type. Each field has a plain getter and setter. Only getIntroduction and the
 * starting value of relationType add behaviour of their own.
 */
package com.domain;

public class FollowInfo {
    private long uid;
    private String avatar;
    private String nickname;
    private String introduction;
    private long showid;
    private int online;
    private int relation;//与当前用户的关系
    private int closenessGrade;
    private long dateline;
    private int meetType;// 相遇方式
    private int invitation;// 邀请约单标识
    private int plotStatus;
    private String plotRoomId; // 剧情房间id
    private String plotDesc;



    /**
     * Starts at -1, while every other int field starts at 0, so an instance reports -1 here until
     * setRelationType is called.
     */
    private int relationType = -1; // 当前情侣关系

    public String getAvatar() {
        return avatar;
    }

    public int getClosenessGrade() {
        return closenessGrade;
    }

    public long getDateline() {
        return dateline;
    }

    /**
     * Replaces a null introduction with an empty string and stores it back, so callers never get
     * null. The getter therefore writes the field, and a later setIntroduction(null) is undone
     * again on the next read.
     */
    public String getIntroduction() {
        if (introduction == null)
            introduction = "";
        return introduction;
    }

    public int getInvitation() {
        return invitation;
    }

    public int getMeetType() {
        return meetType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public String getPlotDesc() {
        return plotDesc;
    }

    public String getPlotRoomId() {
        return plotRoomId;
    }

    public int getPlotStatus() {
        return plotStatus;
    }

    public int getRelation() {
        return relation;
    }

    public int getRelationType() {
        return relationType;
    }

    public long getShowid() {
        return showid;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClosenessGrade(int closenessGrade) {
        this.closenessGrade = closenessGrade;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setInvitation(int invitation) {
        this.invitation = invitation;
    }

    public void setMeetType(int meetType) {
        this.meetType = meetType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlotDesc(String plotDesc) {
        this.plotDesc = plotDesc;
    }

    public void setPlotRoomId(String plotRoomId) {
        this.plotRoomId = plotRoomId;
    }

    public void setPlotStatus(int plotStatus) {
        this.plotStatus = plotStatus;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setShowid(long showid) {
        this.showid = showid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
