/*
 * Fluent holder for jump options: a fixed-scroll flag, a comment notice target, a URL string and
 * an agent uid. Setters return this for chaining, and every field is also public.
 */
package com.garvaren.domain;

import com.garvaren.domain.bean.CommentNoticeBean;

public class LoveCompanionJumpBuilder {

    public boolean isFixScroll;
    /**
     * 跳转到评论
     */
    public CommentNoticeBean commentNoticeBean;

    public String bribeTiaUrl;

    public String agentUid;

    /**
     * Reads the public field, which callers may also have set directly without going through
     * setFixScroll.
     */
    public boolean isFixScroll() {
        return isFixScroll;
    }

    public CommentNoticeBean getCommentNoticeBean() {
        return commentNoticeBean;
    }

    public LoveCompanionJumpBuilder setCommentNoticeBean(CommentNoticeBean commentNoticeBean) {
        this.commentNoticeBean = commentNoticeBean;
        return this;
    }

    public LoveCompanionJumpBuilder setBribeTiaUrl(String bribeTiaUrl) {
        this.bribeTiaUrl = bribeTiaUrl;
        return this;
    }

    /**
     * The parameter name differs from the field name, so the bare field name is assigned here
     * without this.
     */
    public LoveCompanionJumpBuilder setFixScroll(boolean fixScroll) {
        isFixScroll = fixScroll;
        return this;
    }

    public String getAgentUid() {
        return agentUid;
    }

    public LoveCompanionJumpBuilder setAgentUid(String agentUid) {
        this.agentUid = agentUid;
        return this;
    }
}
