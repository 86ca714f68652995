package com.garvaren.domain.resp

import java.io.Serializable

/**
 * templates and companionImages have no defaults, so every construction must supply both lists;
 * bribeTiaUrl stays mutable after construction.
 */
data class BribeTiaHomeResp(
    val uid: Long = 0,
    val companionUid: Long = 0,
    val companionName: String? = null,
    val price: Int = 0,
    val originalPrice: Int = 0,
    val memberPrice: Int = 0,
    val costType: Int = 1,
    val firstFree: Boolean = false,
    val member: Boolean = false,
    val lastUserPhotoUrl: String? = null,
    val templates: List<BribeTiaTemplate>,
    val companionImages: List<BribeTiaCompanionImage>,
    var bribeTiaUrl: String? = null
) : Serializable
