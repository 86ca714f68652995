package com.garvaren.domain.resp

import java.io.Serializable

/**
 * VIP state and the VIP prop on sale: [expireTime] is in seconds, [vipPropId] the prop to buy.
 */
data class VipInfo(
    val isVip: Boolean = false,
    val expireTime: Long = 0L,
    val vipPrice: Int = 0,
    val vipDesc: String? = null,
    val vipPropId: Int = 0,
) : Serializable
