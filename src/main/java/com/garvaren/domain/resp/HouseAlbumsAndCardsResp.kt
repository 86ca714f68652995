/*
 * Serializable wrapper around a nullable list of display board images.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class HouseAlbumsAndCardsResp(
    val images: List<HouseDisplayBoardImage>?=null
):Serializable
