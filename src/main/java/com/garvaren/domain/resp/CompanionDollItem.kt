package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 陪玩娃娃条目。
 */
data class CompanionDollItem(
    val dollId: Long? = null,
    val companionUid: Long = 0L,
    val companionName: String? = null,
    val companionAvatar: String? = null,
    val status: Int = 0,
    val happiness: Int = 0,
    val happinessActive: Boolean = false,
    val starLevel: Int = 0,
    val moodCode: String? = null,
    val moodBubble: String? = null,
    val userHouseId: Long? = null,
    val pendingInvite: Boolean = false,
    val previewUrl: String? = null,
    val modelUrl: String? = null,
    val assetBundle: String? = null,
    val settleDeclare: String? = null,
    val appearanceId: Long? = null,
    val settlePrice: Long? = null,
    val isMiddleBig: Boolean? = null
) : Serializable {
    /** 优先使用非空的 previewUrl，否则回退到非空的头像。 */
    fun previewImageUrl(): String? = previewUrl?.takeIf { it.isNotEmpty() }
        ?: companionAvatar?.takeIf { it.isNotEmpty() }
}
