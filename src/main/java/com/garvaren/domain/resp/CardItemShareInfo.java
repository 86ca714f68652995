/*
 * Holds one share entry's avatar, description, nickname, uid, closeness grade and relation type;
 * CardItemListInfo.getShareInfo rewrites a null avatar or nickname on the first entry to "".
 */
package com.garvaren.domain.resp;

import java.io.Serializable;

public class CardItemShareInfo implements Serializable {
    private String avatar;
    /**
     * closenessGrade is public as well as having accessors, so it can change without going through
     * the setter.
     */
    public int closenessGrade;
    private String desc;
    private String nickname;
    private String uid;
    /**
     * Starts at -1 instead of 0, so an entry whose relation type was never set reads -1.
     */
    private int relationType = -1;

    public String getAvatar() {
        return this.avatar;
    }

    public int getClosenessGrade() {
        return this.closenessGrade;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getRelationType() {
        return this.relationType;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClosenessGrade(int closenessGrade) {
        this.closenessGrade = closenessGrade;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
