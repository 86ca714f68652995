/*
 * Lock screen data; a null or empty wallpaperUrl falls back to coverUrl.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhoneLockScreen(
    val wallpaperUrl: String? = null,
    val prompt: String? = null,
) : Serializable
