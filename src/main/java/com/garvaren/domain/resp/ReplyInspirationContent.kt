/*
 * Serializable holder pairing a status string with optional replies.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ReplyInspirationContent(
    val status: String? = null,
    val replies: List<String>? = null
) : Serializable {
    /**
     * A null status or any status other than ready, including loading, yields false.
     */
    fun isReady() = status == STATUS_READY

    companion object {
        const val STATUS_LOADING = "loading"
        const val STATUS_READY = "ready"
    }
}
