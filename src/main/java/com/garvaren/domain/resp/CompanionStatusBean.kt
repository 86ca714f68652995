package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 伴陪状态接口返回数据。
 */
data class CompanionStatusBean(
    val commandId: Int,
    val title: String? = null,
    val displayIcon: String? = null,
    val degreeEmoji: String? = null,
    val unlocked: Boolean = false,
    val teaser: String? = null,
    val costType: Int? = null,
    val price: Int? = null,
    val memberPrice: Int? = null,
    val leftTimes: Int? = null,
    val jumpProtocol: String? = null,
    val unlockCost: CompanionStatusUnlockCost? = null,
    /**
     * 卡片业务体。
     */
    val payload: CompanionStatusPayload? = null,
    val contentFormat: String? = null,
    val htmlContent: String? = null,
) : Serializable

/**
 * 将状态数据转换为 HeartbeatInstructionBean；无 payload 时只填充状态本身的字段。
 */
fun payloadToHeartbeatInstructionBean(bean: CompanionStatusBean) : HeartbeatInstructionBean =
    bean.payload?.let { cpl ->
        HeartbeatInstructionBean(
            id = cpl.id ?: 0L,
            name = cpl.name,
            desc = cpl.desc,
            price = bean.price?.toString().orEmpty(),
            icon = cpl.icon,
            panelIcon = cpl.panelIcon,
            displayIcon = bean.displayIcon,
            showType = cpl.showType ?: 0,
            showAddress = cpl.showAddress.orEmpty(),
            memberPrice = bean.memberPrice?.toString().orEmpty(),
            costType = bean.costType ?: 0,
            recordId = cpl.recordId ?: 0L,
            imMsgId = cpl.imMsgId,
            leftTimes = bean.leftTimes ?: 0,
            jumpProtocol = bean.jumpProtocol
        )
    } ?: HeartbeatInstructionBean(
        id = 0L,
        name = null,
        desc = null,
        price = bean.price.toString(),
        icon = null,
        panelIcon = null,
        displayIcon = bean.displayIcon,
        showType = 0,
        showAddress = "",
        memberPrice = bean.memberPrice.toString(),
        costType = bean.costType ?: 0,
        recordId = 0L,
        imMsgId = null,
        leftTimes = bean.leftTimes ?: 0,
        jumpProtocol = bean.jumpProtocol
    )
