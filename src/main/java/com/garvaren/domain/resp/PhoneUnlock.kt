/*
 * Serializable unlock grade with optional display text, both having defaults.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class PhoneUnlock(
    val unlockGrade: Int = 0,
    val displayText: String? = null
)  : Serializable
