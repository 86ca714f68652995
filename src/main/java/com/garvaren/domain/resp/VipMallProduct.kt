/*
 * Serializable mall product record whose fields all have defaults, so a partial payload still
 * builds; its one behaviour maps a channel type to the product ID of the matching channels entry.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 商城商品
 */
data class VipMallProduct(
    val name:            String?                = null,
    val icon:            String?                = null,
    val money:           Int                    = 0,
    val originalPrice:   Int                    = 0,
    val effectiveDays:   Int                    = 0,
    val dailyPriceText:  String?                = null,
    val discountTagText: String?                = null,
    val recommendFlag:   Int                    = 0,
    val bizMode:         Int                    = 0,
    val displayOrder:    Int                    = 0,
    val note:            String?                = null,
    val countdownEndAt:  Long?                  = null,
    val couponBagId:     Int?                   = null,
    val subscriptionTip: String?                = null,
    val channels:        List<VipProductChannel>? = null,
) : Serializable {
    /**
     * 根据渠道类型获取对应的商品 ID，未找到时返回 0。
     */
    fun getProductId(type: Int): Int {
        // For channels [type 1 → id 5, type 1 → id 9], getProductId(1) gives 5, since only the
        // first match counts; a null channels list also yields 0.
        return channels?.firstOrNull { it.type == type }?.productId ?: 0
    }
}
