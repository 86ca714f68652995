/*
 * Carries the companion phone home response and resolves its nested layout: page, slot and dock
 * lookups return the first match, or null when any level is absent, and the image getters fall
 * back to coverUrl.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhoneHomeResp(
    val schemaVersion: Int = 0,
    // 首页配置版本号。
    val configVersion: Long? = null,
    // 首页配置状态。
    val configStatus: String? = null,
    val serverTime: Long = 0,
    val timezone: String? = null,
    val uid: Long = 0,
    val requestedAgentUid: Long = 0,
    val companionUid: Long = 0,
    val imUid: Long = 0,
    val companionName: String = "",
    val companionAvatar: String = "",
    val companionBlurb: String = "",
    val phoneUnlocked: Boolean = false,
    val coverUrl: String = "",
    val firstChatDate: String? = null,
    val acquaintanceDays: Long = 0,
    val unlockDigits: String? = null,
    val dateStatus: String? = null,
    val recoveryStatus: String? = null,
    val layout: CompanionPhoneLayout? = null,
) : Serializable {

    /**
     * Looks only in the first page with that number; a duplicate slotKey there yields its first
     * occurrence, and a missing page gives null.
     */
    fun slot(page: Int, slotKey: String): CompanionPhoneSlot? {
        return this.page(page)?.slots?.firstOrNull { it.slotKey == slotKey }
    }

    fun page(page: Int): CompanionPhonePage? {
        return layout?.pages?.firstOrNull { it.page == page }
    }

    // 锁屏壁纸为空时回退到封面图。
    fun lockWallpaperUrl(): String {
        val l = layout?.lockScreen?.wallpaperUrl
        return if (l.isNullOrEmpty()) coverUrl else l
    }

    // 槽位无图片时回退到封面图。
    fun resolveImageUrl(slot: CompanionPhoneSlot?): String =
        if (slot == null || slot.imageUrl.isNullOrEmpty()) coverUrl else slot.imageUrl!!

    /**
     * Dock slots sit outside the pages, so they are found by key alone, and the result is null
     * when the layout or dock is null.
     */
    fun dockSlot(slotKey: String): CompanionPhoneSlot? =
        layout?.dock?.firstOrNull { it.slotKey == slotKey }
}
