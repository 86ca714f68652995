/*
 * Holds one mutable quota snapshot: float usage figures plus integer battery counts.
 */
package com.garvaren.manager.im

/**
 * Every field defaults to zero or false, so an instance can be built with no arguments.
 */
data class ConversationQuota(
    var remainingQuota: Float = 0f,
    var maxQuota: Float = 0f,
    var isVipUser: Boolean = false,
    var isMember: Boolean = false,
    var currentCount: Float = 0f,
    //电量配额信息
    var batteryRemaining: Int = 0,
    var batteryMaxQuota:Int = 0,
    var batteryDailyFreeRemaining: Int = 0,
    var batterySingleChargeRemaining: Int = 0,
)
