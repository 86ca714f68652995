/*
 * Holds one battery prop offer with its value, bonus and gold price.
 */
package com.garvaren.domain.resp

/**
 * isSelected is the only mutable field, and it counts in equals and hashCode, so toggling it
 * changes equality.
 */
data class ChargeBatteryItem(
    val propId: Int = 0,
    val propIcon: String? = null,
    val propName: String? = null,
    val propDesc: String? = null,
    val propValue: Int = 0,
    val additionalValue: Int = 0,
    val additionalIcon: String? = null,
    val goldPrice: Int = 0,
    var isSelected: Boolean = false,
)
