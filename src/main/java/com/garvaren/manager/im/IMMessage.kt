package com.garvaren.manager.im

import app.im.chat.MessageType
import app.util.UserPrefs
import java.io.Serializable

/**
 * The var fields take part in equals and hashCode, so changing them after the message is put in a
 * hash-based collection breaks lookups.
 */
data class IMMessage(
    /** 消息唯一ID */
    val messageId: String,
    /** 群id */
    val groupId: String?, // 可空标识
    /** 是否是群消息 true: 群消息  false: 私聊消息*/
    val isGroupMessage: Boolean,
    /** 发送者ID */
    val senderId: String,
    /** 接收者ID */
    val receiverId: String,
    /** 消息类型 */
    val messageType: MessageType,
    /** 消息内容 */
    val content: String,
    /** 时间戳 (毫秒) */
    val timestamp: Long,
    /** 消息状态 */
    val status: Int,
    /** 解析后的消息数据 */
    val msgData: MessageContentParser.MessageData?,
    /** 额外扩展字段 */
    val extra: Map<String, Any> = emptyMap(),
    /** 会话查询返回余量 */
    val conversationQuota: String? = null,
    /** 剩余im消息条数 */
    var remainingQuota: Int = -1,
    /** 剩余电池用量 */
    var batteryTotalRemaining: Int = 0,
    /** 是不是VIP用户 */
    var isVipUser: Boolean = false,
    /** 是否是成员 */
    var isMember : Boolean = false
) : Serializable {
    /** The names below are the ones the chat screens and adapters read the fields under. */
    val type: MessageType get() = messageType
    fun msgType(): MessageType = messageType
    fun messageType(): MessageType = messageType
    val text: String get() = content
    fun content(): String = content
    fun senderId(): String = senderId
    fun timestamp(): Long = timestamp
    /** Stored (not computed) so that callers can smart-cast it after a null check. */
    val messageData: MessageContentParser.MessageData? = msgData
    fun messageData(): MessageContentParser.MessageData? = msgData
    fun parsedContent(): MessageContentParser.MessageData? = msgData
    val customContent: MessageContentParser.MessageData? get() = msgData
    val extras: Map<String, Any> get() = extra
    /** The quota percent carried by the message, null when it carried none. */
    fun energyInfo(): String? = conversationQuota
    /** Remaining IM messages; -1 when unknown. */
    fun energy(): Int = remainingQuota
    fun isUnlimited(): Boolean = isMember
    fun isVip(): Boolean = isVipUser
    /** Private chat may open: VIP users and members chat without limit, others while messages remain. */
    val isEligible: Boolean get() = isVipUser || isMember || remainingQuota > 0
    /** Battery (the private-chat charge) is left, so the mall's private-chat shelf is the place to use it. */
    val isRecharge: Boolean get() = batteryTotalRemaining > 0

    companion object {
        // 默认数据 （根据IMMessage 字段创建）
        fun createDefault(): IMMessage {
            // With no login info, both IDs below fall back to empty strings.
            val userInfo = UserPrefs.getLoginInfo()
            // Placeholder message: ID "-1", unknown type, stamped with the current time. The
            // sender is the login's agentId and the receiver its uid.
            return IMMessage(
                messageId = "-1",
                groupId = null,
                isGroupMessage = false,
                senderId = userInfo?.agentId?.toString() ?: "",
                receiverId = userInfo?.uid?.toString() ?: "",
                messageType = MessageType.UNKNOWN,
                content = "",
                timestamp = System.currentTimeMillis(),
                status = 0,
                msgData = null
            )
        }
    }
}
