/*
 * Describes an image that can be shown on a house's wall display board, with helpers that pick the
 * URL to render and build a key for the image.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 屋子墙上可展示的图片
 */
data class HouseDisplayBoardImage(
    /** 图片类型 */
    val imageType: Int = 0,
    /** 图片ID */
    val imageId: Long = 0,
    /** 陪玩 id */
    val companionUid: Long = 0,
    /** 陪玩名称 */
    val companionName: String? = null,
    /** 图片名称 */
    val name: String? = null,
    /** 图片URL */
    val imageUrl: String? = null,
    /** 图片缩略图URL */
    val thumbUrl: String? = null,
    /** 创建时间戳 */
    val createTimestamp: Long = 0,
    /** 当前是否已作为展示板图片 */
    val usedAsDisplayBoard: Boolean = false
) : Serializable {
    /**
     * Uses the thumbnail first and falls back to the full image; with thumbUrl "" and imageUrl
     * null the result is "".
     */
    fun displayImageUrl(): String =
        when {
            !thumbUrl.isNullOrEmpty() -> thumbUrl
            else -> imageUrl.orEmpty()
        }

    /**
     * The key joins type and ID with an underscore, so type 2 and ID 15 give "2_15".
     */
    fun itemKey(): String = "${imageType}_$imageId"
}
