package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 礼物商店项
 */
data class GiftShopItem(
    /** 礼物ID */
    val giftId: Long = 0,
    /** 礼物名称 */
    val giftName: String? = null,
    /** 礼物图标 */
    val giftIcon: String? = null,
    /** 礼物描述 */
    val description: String? = null,
    /** 礼物特效资源URL */
    val effectResourceUrl: String? = null,
    /** 亲密度值 */
    val intimacyValue: Int = 0,
    /** 礼物价格 */
    val price: Int = 0,
) : Serializable
