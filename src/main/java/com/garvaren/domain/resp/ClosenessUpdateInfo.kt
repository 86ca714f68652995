/*
 * Holds an agent's current and previous intimacy levels and value; intimacyMax defaults to 10.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ClosenessUpdateInfo(
    val agentUid: String = "",
    val intimacyLevel: Int = 0,
    val intimacyValue: Int = 0,
    val intimacyMax: Int = 10,
    val intimacyLevelOld: Int = 0,
    val upgradeMp4: String? = "",
): Serializable
