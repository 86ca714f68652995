/*
 * Describes a companion with intimacy progress, profile media and a favorite flag; every field has
 * a default.
 */
package com.garvaren.domain.resp

/**
 * The defaults allow construction with no arguments, and companionHouseLevel is the only nullable
 * field, though it defaults to 0.
 */
data class FavoriteCompanionEntity(
    val id: Int = 0,
    val name: String = "",
    val uid: Long = 0L,
    val intimacyLevel: Int = 0,
    val intimacyValue: Int = 0,
    val intimacyMax: Int = 0,
    val companionHouseLevel: Int? = 0,
    val gender: Int = 0,
    val blurb: String = "",
    val avatar: String = "",
    val cover: String = "",
    val tags: String = "",
    val favorited: Boolean = false,
)
