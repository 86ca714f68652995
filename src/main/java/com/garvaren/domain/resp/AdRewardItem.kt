package com.garvaren.domain.resp

/**
 * 广告激励奖励项的实体类
 */
data class AdRewardItem(
    val type: String? = null,
    val amount: Int = 0,
    val ttlHours: Int = 0,
)
