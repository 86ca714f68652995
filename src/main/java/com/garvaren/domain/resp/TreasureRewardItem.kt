/*
 * Immutable value holder for one reward item: identifiers, count, duration, rarity, flags and any
 * converted energy and friendship.
 */
package com.garvaren.domain.resp

/**
 * Every field has a default, so the class also gets a no-argument constructor.
 */
data class TreasureRewardItem(
    val rewardId: Int = 0,
    val rewardKey: String = "",
    val rewardName: String = "",
    val rewardCategory: Int = 0,
    val rewardRefId: Int = 0,
    val rewardCount: Int = 0,
    val rewardDuration: Int = 0,
    val rarity: Int = 0,
    val uniqueAsset: Boolean = false,
    val highlightFlag: Boolean = false,
    val duplicateFlag: Boolean = false,
    val convertedFlag: Boolean = false,
    val convertedEnergy: Int = 0,
    val convertedFriendship: Int = 0,
    val convertedDesc: String = "",
    val aggregateKey: String = "",
    val icon: String = "",
    val desc: String = ""
)
