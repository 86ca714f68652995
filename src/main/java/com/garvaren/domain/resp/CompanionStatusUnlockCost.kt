package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 解锁成本信息。
 */
data class CompanionStatusUnlockCost(
    /** 是否支持免费解锁。 */
    val supportFree: Boolean = false,
    /** 能量成本。 */
    val energyCost: Int = 0,
    /** 货币类型；可为空。 */
    val currencyType: String? = null
) : Serializable
