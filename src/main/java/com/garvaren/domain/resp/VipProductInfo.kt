/*
 * Describes one purchasable product, with its price, original price, ordering and duration fields
 * plus optional coupon data, and is Serializable.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Only name is a var, so it can be reassigned after construction. The four coupon fields default
 * to null, and every other field must be supplied.
 */
data class VipProductInfo(
    val productId: Int,
    val type: Int,
    val subType: String,
    var name: String,
    val icon: String,
    val money: Int,
    val note: String,
    val displayOrder: Int,
    val originalPrice: Int,
    val recommendFlag: Int,
    val propId: Int,
    val effectiveDays: Int,
    val couponType: Int? = null,
    val couponIcon: String? = null,
    val couponPrice: Int? = null,
    val couponBagId: Int? = null
) : Serializable
