package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 礼物商店列表响应
 */
data class GiftShopListResp(
    val gifts: List<GiftShopItem> = emptyList(),
    val goldCoinBalance: Long = 0,
    val allowedCounts: List<Int> = listOf(1, 5, 10, 50, 100)
) : Serializable
