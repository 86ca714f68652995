/*
 * Holds the serializable outcome of an unlock request, including cost details and optional
 * unlocked content.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every field has a default, so a bare construction gives an unsuccessful result with zero cost
 * and no payload.
 */
data class CompanionStatusUnlockResp(
    val success: Boolean = false,
    val failReason: String? = null,
    val alreadyUnlocked: Boolean = false,
    val freeLeft: Int = 0,
    val needEnergy: Boolean = false,
    val energyCost: Int = 0,
    val energyConfigured: Boolean = false,
    val currencyType: String? = null,
    val tipType: String? = null,
    val payload: CompanionStatusUnlockPayload? = null
) : Serializable
