/*
 * Serializable value record describing one mask belonging to an owner uid.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every property has a default, so a no-argument instance can be built.
 */
data class CompanionMask(
    val id: Long = 0L,
    val ownerUid: Long = 0L,
    val nickname: String? = null,
    val gender: Int = 0,
    val relationship: String? = null,
    val identityDescription: String? = null,
    val using: Boolean = false,
    val createTimestamp: Long = 0L,
    val modifyTimestamp: Long = 0L
) : Serializable
