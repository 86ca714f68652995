package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 卡牌解锁通知实体
 */
data class CardUnlockNoticeBean(
    val uid: Long = 0L,
    val unlockLevel: Int = 0,
    val companionAvatar: String = "",
    val companionUid: Long = 0L,
    val companionName: String = "",
    val notice: String = "",
) : Serializable
