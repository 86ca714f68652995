package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 解锁内容：按 contentType 使用 text 或 htmlUrl。
 */
data class CompanionStatusUnlockPayload(
    val contentType: String,
    val text: String? = null,
    val htmlUrl: String? = null
) : Serializable
