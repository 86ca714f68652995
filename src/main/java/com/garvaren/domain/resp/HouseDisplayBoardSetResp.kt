package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 展示板设置结果
 */
data class HouseDisplayBoardSetResp(
    val userHouseId: Long = 0,
    val companionUid: Long = 0,
    val imageType: Int = 0,
    val imageId: Long = 0,
    val displayBoardUrl: String? = null
) : Serializable
