/*
 * Pairs a channel type with a numeric product id and an optional iapProductId string. The defaults
 * of 0 and null allow construction with no arguments.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class VipProductChannel(
    val type: Int = 0,
    val productId: Int = 0,
    val iapProductId: String? = null
) : Serializable
