/*
 * Serializable benefit entry with a code, title and sort position, plus separate vip and svip
 * cells, all defaulted.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class VipBenefitMatrixItem(
    val benefitCode:    String?           = null,
    val title:          String?           = null,
    val displayOrder:   Int               = 0,
    val vip: VipBenefitCell? = null,
    val svip: VipBenefitCell? = null,
) : Serializable
