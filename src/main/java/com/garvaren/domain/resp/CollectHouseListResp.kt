/*
 * Holds seat counts and an optional list of CompanionDollItem entries for one uid.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CollectHouseListResp(
    val uid: Long = 0,
    val seatCount: Int = 0,
    val settledCount: Int = 0,
    val seatRemain: Int = 0,
    val dolls: List<CompanionDollItem>? = null,
): Serializable
