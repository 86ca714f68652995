package com.garvaren.domain.bean

import java.io.Serializable

/**
 * 消息通知
 *
 */
data class CommentNoticeBean(
    val replierUid: String,
    val receiverUid: String,
    val companionUid: String,
    val originalCommentId: Long,
    val replyCommentId: Long,
    val replyContent: String,
    val replierNickname: String,
    val replierAvatar: String,
    val title: String):Serializable
