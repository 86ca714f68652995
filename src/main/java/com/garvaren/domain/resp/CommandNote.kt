/*
 * Holds one command note: its ids, owner, type, display fields, content, and create and update
 * times.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class CommandNote(
    val id: Long = 0,
    val agentId: Long = 0,
    val ownerUid: Long = 0,
    val type: Int = 0,
    val commandId: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val panelIcon: String? = null,
    val showAddress: String? = null,
    val content: String? = null,
    val createDate: Long = 0,
    val updateDate: Long = 0,
): Serializable
