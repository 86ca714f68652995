/*
 * Serializable mask list with a count, a member flag and a maximum that defaults to three.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionMaskHomeResult(
    val masks: List<CompanionMask>? = null,
    val count: Int = 0,
    val maxCount: Int = 3,
    val member: Boolean = false
) : Serializable
