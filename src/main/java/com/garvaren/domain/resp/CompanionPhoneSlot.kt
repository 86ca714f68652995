/*
 * Describes one serializable phone slot and derives its visibility and which icon URL to show from
 * its availability string.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhoneSlot(
    val slotKey: String = "",
    val title: String = "",
    val text: String? = null,
    val iconUrl: String? = null,
    val disabledIconUrl: String? = null,
    val imageUrl: String? = null,
    val backImageUrl: String? = null,
    val backText: String? = null,
    val minAppVersion: String? = null,
    val availability: String = "ONLINE",
    val action: CompanionPhoneAction? = null,
    val enabled: Boolean = false,
    val disabledReason: String? = null
) : Serializable {
    /** 是否该被客户端完全隐藏。 */
    val isHidden: Boolean
        get() = availability == "HIDDEN"

    /** ONLINE 用 [iconUrl]；其它状态优先 [disabledIconUrl]，缺失时回退 [iconUrl]。 */
    fun resolveIconUrl(): String? {
        // For example, a slot that is not ONLINE and whose disabledIconUrl is null or empty
        // returns iconUrl; the comparison is exact and case-sensitive, so "online" also takes this
        // fallback path.
        return if (availability == "ONLINE") iconUrl
        else disabledIconUrl?.takeIf { it.isNotEmpty() } ?: iconUrl
    }
}
