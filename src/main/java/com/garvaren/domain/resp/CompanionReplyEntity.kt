package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor. Equality and
 * hashing cover all fields, so in-place changes to likeCount or liked change both.
 */
data class CompanionReplyEntity(
    /** 评论ID */
    var commentId: Long = 0,
    /** 伴侣 uid */
    val companionUid: Long = 0,
    /** 发评论的用户 uid */
    val userUid: Long = 0,
    /** 用户昵称 */
    var nickname: String? = null,
    /** 用户头像 */
    var avatar: String? = null,
    /** 评论内容 */
    var content: String? = null,
    /** 当前点赞数 */
    var likeCount: Int = 0,
    /** 子评论回复数 */
    var replyCount: Int = 0,
    /** 创建时间戳 */
    var createTimestamp: Long = 0,
    /** 当前用户是否已点赞 */
    var liked: Boolean = false,
    /** 当前用户是否是该评论作者 */
    val isOwner: Boolean = false,
    /** 目标用户 uid */
    val replyToUid: Long? = null,
    /** 目标用户昵称 */
    val replyToNickname: String? = null,
    /** 头像挂件 URL */
    var avatarFrameUrl: String? = null,
    /** Agent 用户 uid */
    var agentUid: String? = null,
    /** 用户等级 */
    var level: Int = 0,
    /** 伴侣小家等级 */
    var companionHouseLevel: Int? = 0,
    /** 该评论用户的会员状态 */
    var isMember: Boolean = false,
) : Serializable
