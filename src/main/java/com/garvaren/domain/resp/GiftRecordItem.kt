package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 礼物记录项
 */
data class GiftRecordItem(
    /** 记录ID */
    val id: Long = 0,
    /** 伴侣UID */
    val companionUid: Long = 0,
    /** 伴侣名称 */
    val companionName: String? = null,
    /** 礼物ID */
    val giftId: Long = 0,
    /** 礼物名称 */
    val giftName: String? = null,
    /** 礼物图标 */
    val giftIcon: String? = null,
    /** 礼物特效资源URL */
    val effectResourceUrl: String? = null,
    /** 亲密度值 */
    val intimacyValue: Int = 0,
    /** 礼物数量 */
    val giftCount: Int = 0,
    /** 规则ID */
    val ruleId: Long? = null,
    /** 阶段ID */
    val stageId: Long? = null,
    /** 规则类型 */
    val ruleType: String? = null,
    /** 记录来源 */
    val recordSource: String? = null,
    /** 消息文本 */
    val messageText: String? = null,
    /** 创建时间 */
    val createTime: Long = 0,
) : Serializable
