/*
 * Ties a tool type to its icon and title Int values; iconAlpha defaults to 1f.
 */
package com.garvaren.domain.bean

data class LoveCompanionToolItem(
    val type: LoveCompanionToolType,
    val iconRes: Int,
    val titleRes: Int,
    val iconAlpha: Float = 1f
)
