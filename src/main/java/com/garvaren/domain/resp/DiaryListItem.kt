/*
 * Diary entry whose resolveHtmlUrl turns the html field into a web URL, either as given or after
 * Base64 decoding.
 */
package com.garvaren.domain.resp

import app.util.AppHelper

data class DiaryListItem(
    val image: String,
    var content: String,
    val createDate: Long,
    val agentName: String,
    val noteId: String?,
    val html: String?
) {
    fun resolveHtmlUrl(): String? {
        val raw = html?.trim().orEmpty()
        if (raw.isEmpty()) return null

        if (raw.startsWith("http://", ignoreCase = true) || raw.startsWith("https://", ignoreCase = true)) {
            return raw
        }

        // Text without an http or https prefix goes to AppHelper.decodeBase64, and a decoded
        // result that is blank or lacks such a prefix gives null.
        val decoded = AppHelper.decodeBase64(raw).trim()
        if (decoded.isNotEmpty() && (
                decoded.startsWith("http://", ignoreCase = true) ||
                    decoded.startsWith("https://", ignoreCase = true)
                )
        ) {
            return decoded
        }

        return null
    }
}
