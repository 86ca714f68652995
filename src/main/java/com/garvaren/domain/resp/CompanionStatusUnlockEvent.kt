package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 解锁事件，携带对应的 messageId 与 commandId。
 */
data class CompanionStatusUnlockEvent(
    val messageId: String,
    val commandId: Int
) : Serializable
