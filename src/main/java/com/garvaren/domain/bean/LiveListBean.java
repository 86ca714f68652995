/*
 * Data holder for one live room entry whose equals and hashCode depend only on roomId.
 */
package com.garvaren.domain.bean;

import java.util.Objects;

public class LiveListBean {

    private int roomId;

    private int memberNum;

    /**
     * 直播状态
     */
    private int liveStatus;

    private String nickname;

    private String avatar;

    private String mediaUrl;

    public String getAvatar() {
        return avatar;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a LiveListBean, even with the
        // same roomId.
        if (o == null || getClass() != o.getClass()) return false;
        LiveListBean bean = (LiveListBean) o;
        // Two entries with roomId 7 are equal even when nickname, status or member count differ,
        // so a HashSet keeps only the first one added.
        return roomId == bean.roomId;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode boxes the int and yields Integer.hashCode, which is the roomId itself,
        // for example 7, and this stays consistent with equals.
        return Objects.hashCode(roomId);
    }
}
