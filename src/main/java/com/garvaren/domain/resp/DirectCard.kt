/*
 * Describes a sellable card tied to a companion, with media links, price and stock state, and
 * implements Serializable so Java object serialization can write it.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Only videoUrl is nullable, and the stock, ownership and timestamp fields default to zero or
 * false when omitted.
 */
data class DirectCard(
    val id: Int,
    val cardDefId: Int,
    val companionUid: Long,
    val companionName: String,
    val cardName: String,
    val imageUrl: String,
    val videoUrl: String?,
    val thumbUrl: String,
    val price: Int,
    val saleType: Int,
    val totalStock: Int = 0,
    val soldCount: Int = 0,
    val soldOut: Boolean = false,
    val owned: Boolean = false,
    val equipped: Boolean = false,
    val createTimestamp: Long = 0L
) : Serializable
