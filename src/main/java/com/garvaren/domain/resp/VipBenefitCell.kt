/*
 * Serializable value pairing a display type code with optional text.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class VipBenefitCell(
    val displayType: Int = 0,
    val text: String? = null
) : Serializable
