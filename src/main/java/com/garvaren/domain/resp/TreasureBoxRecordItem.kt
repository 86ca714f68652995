/*
 * Describes one treasure box draw record, with its mode, count, cost, creation time and aggregated
 * rewards.
 */
package com.garvaren.domain.resp

import java.util.ArrayList

/**
 * Each instance gets its own empty reward list by default.
 */
data class TreasureBoxRecordItem(
    val recordId: Long = 0,
    val drawMode: Int = 0,
    val drawCount: Int = 0,
    val costAmount: Int = 0,
    val createTimestamp: Long = 0,
    val aggregatedRewards: ArrayList<TreasureBoxRecordReward> = arrayListOf()
)
