package com.garvaren.manager.im

import java.io.Serializable

/**
 * The two counters in the body are excluded from equals, hashCode, toString and copy. copy()
 * resets both to 0.
 */
data class ImUser(
    /**
     * 好友或群id
     */
    val uid: String?,
    /**
     * 群组id (可空)
     */
    val groupId: String?,
    /**
     * 头像
     */
    val userAvatar: String?,
    /**
     * 姓名
     */
    val userName: String?,
    /**
     * 最近一条消息
     */
    val laseMsg: String?,
    /**
     * 最后一条消息时间 (毫秒)
     */
    val time: Long,
    /**
     * 未读消息条数
     */
    val noReadNo: Int,
    /**
     * 在线状态 (可空)
     */
    var online: Int? = null,
    /**
     * 类型
     */
    var type: Int = 0,
    /**
     * 消息体
     */
    val msgData: MessageContentParser.MessageData? = null
) : Serializable {
    /** The names the message adapters read the name and avatar under. */
    val nickname: String? get() = userName
    val roleName: String? get() = userName
    val avatarUrl: String? get() = userAvatar
    fun avatarUrl(): String? = userAvatar

    /**
     * 当前会话总消息数量
     */
    var messageCount: Int = 0

    /**
     * 当前会话未读消息数量
     */
    var unreadTotal: Int = 0
}
