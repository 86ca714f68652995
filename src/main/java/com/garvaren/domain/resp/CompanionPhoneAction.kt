/*
 * Serializable phone action: type defaults to "NONE", the optional fields default to null and the
 * four uid fields default to 0.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhoneAction(
    val type: String = "NONE",
    val target: String? = null,
    val commandId: Long? = null,
    val url: String? = null,
    val params: Map<String, Any>? = null,
    val uid: Long = 0,
    val companionUid: Long = 0,
    val agentUid: Long = 0,
    val imUid: Long = 0
) : Serializable
