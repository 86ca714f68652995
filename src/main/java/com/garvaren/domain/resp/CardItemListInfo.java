/*
 * Describes one posted card item: author identity, content and thumbnail URLs, title and text,
 * counts, publish time, status and a list of share entries. getShareInfo hands out the first share
 * entry with null avatar and nickname tidied, while every other accessor returns its field
 * unchanged.
 */
package com.garvaren.domain.resp;

import java.io.Serializable;
import java.util.List;

public class CardItemListInfo implements Serializable {

    private int ai;
    private String avatar;
    /**
     * commentsCount is public with no getter or setter, unlike the other fields, so it is read and
     * written directly.
     */
    public int commentsCount;
    private String contentUrl;
    private int fileType;
    private long id;
    private String nickName;
    private int praisesCount;
    private long publishTimestamp;
    private int relation;
    private List<CardItemShareInfo> shareList;
    private int status;
    private String text;
    private String thumbUrl;
    private String title;
    private long uid;
    private boolean hasPraised;

    public int getAi() {
        return this.ai;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public int getFileType() {
        return this.fileType;
    }

    public long getId() {
        return this.id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getPraisesCount() {
        return this.praisesCount;
    }

    public long getPublishTimestamp() {
        return this.publishTimestamp;
    }

    public int getRelation() {
        return this.relation;
    }

    // First share entry, with null avatar and nickname replaced by ""
    public CardItemShareInfo getShareInfo() {
        // An absent or empty list yields null, so callers must handle null rather than an empty
        // entry.
        if (this.shareList == null || this.shareList.size() <= 0) {
            return null;
        }
        // The entry is taken from the list itself, not copied, so the "" replacements below change
        // the stored object and show through getShareList afterwards; the first element must be
        // non-null because it is dereferenced directly.
        CardItemShareInfo info = this.shareList.get(0);
        if (info.getAvatar() == null) {
            info.setAvatar("");
        }
        if (info.getNickname() == null) {
            info.setNickname("");
        }
        // Example: a first entry with avatar null and nickname "Ann" comes back with avatar "" and
        // nickname "Ann"; a second call changes nothing more.
        return info;
    }

    /**
     * Returns the stored list as is, possibly null, without the cleanup getShareInfo applies to
     * the first entry.
     */
    public List<CardItemShareInfo> getShareList() {
        return this.shareList;
    }

    public int getStatus() {
        return this.status;
    }

    public String getText() {
        return this.text;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUid() {
        return this.uid;
    }

    public boolean isHasPraised() {
        return this.hasPraised;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPraisesCount(int praisesCount) {
        this.praisesCount = praisesCount;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * The caller's list is kept by reference; replacing it changes what the next getShareInfo call
     * returns.
     */
    public void setShareList(List<CardItemShareInfo> shareList) {
        this.shareList = shareList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
