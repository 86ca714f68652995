/*
 * Holds the VIP mall state: whether VIP is enabled, the current tier, membership expiry, an
 * agreement, tabs and a benefit matrix. Every field has a default, so a no-argument instance means
 * VIP disabled, tier 0 and null lists.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class VipMallProductsData(
    val vipEnabled: Boolean = false,
    val currentTier: Int = 0,
    val memberExpireAt: Long? = null,
    val agreement: VipMallAgreement? = null,
    val tabs: List<VipMallTab>? = null,
    val benefitMatrix: List<VipBenefitMatrixItem>? = null
) : Serializable
