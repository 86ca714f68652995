/*
 * Describes one companion story with its text, media links and unlock, selection and favorite
 * flags, and is Serializable so it can be passed as one object.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class CompanionStoryItem(
    val uid: Long = 0L,
    val companionUid: Long = 0L,
    val type: Int = 0,
    val name: String? = null,
    val gender: Int = 0,
    val blurb: String? = null,
    val avatar: String? = null,
    val cover: String? = null,
    val videoUrl: String? = null,
    val unlocked: Boolean = false,
    val selected: Boolean = false,
    val unlockIntimacyLevel: Int? = null,
    val favorited: Boolean = false,
    val isDefault: Boolean = false,
    val chatRoundText: String = ""
) : Serializable
