/*
 * Immutable value holder for one aggregated reward row, with a total count, its display text, icon
 * and conversion flags.
 */
package com.garvaren.domain.resp

data class TreasureBoxRecordReward(
    val aggregateKey: String = "",
    val rewardName: String = "",
    val rewardCategory: Int = 0,
    val totalCount: Int = 0,
    val countDesc: String = "",
    val icon: String = "",
    val hasDuplicateConversion: Boolean = false,
    val highlightFlag: Boolean = false,
    val conversionSummary: String = ""
)
