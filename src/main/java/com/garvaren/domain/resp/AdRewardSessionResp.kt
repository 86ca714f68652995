package com.garvaren.domain.resp

/**
 * 激励广告会话的响应实体类
 */
data class AdRewardSessionResp(
    val sessionToken: String? = null,
    val expireAt: Long = 0,
    val watchIndex: Int = 0,
    val codeId: String? = null,
    val userIdForSdk: String? = null,
    val extraForSdk: String? = null,
    val rewards: List<AdRewardItem>? = null,
)
