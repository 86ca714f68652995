/*
 * Holds one character card as a plain value: its definition, companion, media links, price and
 * stock, and whether it is owned or equipped.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments, and Serializable allows Java
 * serialization.
 */
data class CharacterCardItem(
    val id: Long = 0,
    val cardDefId: Long = 0,
    val companionUid: Long = 0,
    val companionName: String = "",
    val companionAvatar: String = "",
    val cardName: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
    val thumbUrl: String = "",
    val price: Int = 0,
    val saleType: Int = 0,
    val totalStock: Int = 0,
    val soldCount: Int = 0,
    val soldOut: Boolean = false,
    val owned: Boolean = false,
    val equipped: Boolean = false,
    val sourceType: Int = 0,
    val createTimestamp: Long = 0,
) : Serializable
