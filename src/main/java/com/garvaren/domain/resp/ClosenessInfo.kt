/*
 * Holds old and new grades with optional display text and icon.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ClosenessInfo(
    val oldGrade: Int = 0,
    val newGrade: Int = 0,
    val displayText: String? = null,
    val upgradeIcon: String? = null,
): Serializable
