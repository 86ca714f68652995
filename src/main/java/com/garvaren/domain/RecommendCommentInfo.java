/*
 * Data holder for a recommendation or comment entry, carrying author details, a referred-to user,
 * text, and praise and comment counts. Replies are held in commentInfo, a list of this same type,
 * so entries can nest to any depth. startIndex starts at 0, recordNum at 5 and hasMore at true.
 * The class only stores these values and never changes them on its own. hasClickedShowMore starts
 * false.
 */
package com.garvaren.domain;

import java.util.ArrayList;

public class RecommendCommentInfo   {
    private long id; //推荐or评论id

    private long uid;
    private String avatar;
    private String nickname;
    private long createTimestamp;

    private long originId;
    private long referId;
    private String referNickname;
    private long referUid;

    private String text;  //recommend 内容或者text内容
    private int praiseCount; //点赞数
    private int commentCount;
    /**
     * Stored apart from praiseCount; setting one never updates the other.
     */
    private boolean hasPraised;

    public boolean isHasClickedShowMore() {
        return hasClickedShowMore;
    }

    public void setHasClickedShowMore(boolean hasClickedShowMore) {
        this.hasClickedShowMore = hasClickedShowMore;
    }

    /**
     * Field initializers run before any constructor body whatever their order in the file, so this
     * is already false when the accessors above are first called.
     */
    private boolean hasClickedShowMore = false;
    private int startIndex=0;
    /**
     * Defaults to 5 until setRecordNum changes it; there is no range check, so zero or negative
     * values are kept as given.
     */
    private int recordNum=5;

    private boolean hasMore=true;

    /**
     * Starts as an empty list rather than null, so getCommentInfo returns a usable list unless
     * setCommentInfo is given null.
     */
    private ArrayList<RecommendCommentInfo> commentInfo=new ArrayList<>();


    public String getAvatar() {
        return avatar;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored list itself, so callers that add replies to it change this entry's
     * contents.
     */
    public ArrayList<RecommendCommentInfo> getCommentInfo() {
        return commentInfo;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOriginId() {
        return originId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public long getReferId() {
        return referId;
    }

    public String getReferNickname() {
        return referNickname;
    }

    public long getReferUid() {
        return referUid;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getText() {
        return text;
    }

    public long getUid() {
        return uid;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isHasPraised() {
        return hasPraised;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Replaces the list reference; passing null makes later getCommentInfo calls return null.
     */
    public void setCommentInfo(ArrayList<RecommendCommentInfo> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }

    public void setReferNickname(String referNickname) {
        this.referNickname = referNickname;
    }

    public void setReferUid(long referUid) {
        this.referUid = referUid;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
