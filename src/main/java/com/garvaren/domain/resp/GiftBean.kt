/*
 * Holds one gift's ids, icon, count, name and texts as a Serializable value whose every field has
 * a default.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * giftRecordId is nullable yet defaults to 0L, so callers may see either null or 0.
 */
data class GiftBean(
    val giftRecordId: Long? = 0L,      //礼物记录id
    val giftId: Long = 0L,             //礼物id
    val giftIcon: String? = null,      //礼物图标
    val giftCount: Int = 0,            //礼物数量
    val messageText: String? = null,   //预录文本
    val giftName: String? = null,      //礼物名称
    val displayText: String? = null,   //礼物显示文案
) : Serializable
