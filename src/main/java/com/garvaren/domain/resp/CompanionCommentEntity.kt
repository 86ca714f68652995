package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 陪玩评论实体
 */
data class CompanionCommentEntity(
    val commentId: Long = 0,       // 评论ID
    val companionUid: Long = 0,    // 所属陪玩UID
    val userUid: Long = 0,         // 评论者UID
    val nickname: String? = null,  // 评论者昵称
    val avatar: String? = null,     // 评论者头像
    val content: String? = null,    // 评论内容
    var likeCount: Int = 0,          // 点赞数
    var replyCount: Int = 0,         // 回复总数
    val createTimestamp: Long = 0, // 创建时间戳
    var liked: Boolean = false,     // 是否点赞
    val isOwner: Boolean = false,   // 是否为发布者的评论
    var topReplies: MutableList<CompanionReplyEntity>? = null, // 顶部回复
    var hasMoreReplies: Boolean = false, // 是否还有更多回复
    var isExpanded: Boolean = true,  // 回复是否已展开，默认展开
    var avatarFrameUrl:String?=null,//头像框
    var agentUid:String?=null,
    var level:Int=0,
    var isMember:Boolean=false,
    var companionHouseLevel:Int?=0,
) : Serializable
