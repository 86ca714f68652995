package com.garvaren.domain.resp

import java.io.Serializable

/**
 * VIP tab data for one membership type.
 */
data class VipMallTab(
    val membershipType: Int = 0,
    val title: String? = null,
    val highlights: List<VipHighlight>? = null,
    val products: List<VipMallProduct>? = null
) : Serializable
