/*
 * Holds one serializable page of companion phone slots with an optional wallpaper.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhonePage(
    val page: Int = 0,
    val wallpaperUrl: String? = null,
    val slots: List<CompanionPhoneSlot>? = null
) : Serializable
