package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 会员卡信息
 *
 * [isMember]: true=有会员，false=无会员
 * [expireTime]: 到期时间戳
 * [remainingDays]: 剩余天数
 */
data class VipCardInfo(
    val uid: String,
    val isMember: Boolean,
    val expireTime: Long,
    var remainingDays: Int,
    val cardTypeName: String,
    val cardPropId: Int
) : Serializable
