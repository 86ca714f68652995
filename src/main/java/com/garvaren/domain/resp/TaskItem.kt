package com.garvaren.domain.resp

import java.io.Serializable

/**
 * One growth task of the level page.
 */
data class TaskItem(
    val name: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val isComplete: Boolean = false,
) : Serializable
