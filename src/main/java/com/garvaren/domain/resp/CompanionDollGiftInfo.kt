/*
 * Carries one companion doll gift record as read-only values; every field has a default, so any
 * subset may be supplied.
 */
package com.garvaren.domain.resp

data class CompanionDollGiftInfo(
    val displayType: String? = null,
    val dollId: Long = 0,
    val companionUid: Long = 0,
    val settlePrice:Long?=0,
    val companionName: String? = null,
    val companionAvatar: String? = null,
    val pendingInvite: Boolean = false,
    val previewUrl: String? = null,
    val modelUrl: String? = null,
    val assetBundle: String? = null,
)
