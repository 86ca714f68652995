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
            instructionId = cpl.id ?: 0L,
            instructionName = cpl.name,
            picToPopWindow = cpl.desc,
            price = bean.price.toString(),
            priceToPopWindow = cpl.icon,
            instructionPic = cpl.panelIcon,
            wheelIcon = bean.displayIcon,
            isChunYangBlessing = cpl.showType ?: 0,
            blessingActionContent = cpl.showAddress.orEmpty(),
            memberPrice = bean.memberPrice.toString(),
            costType = bean.costType ?: 0,
            priceId = cpl.recordId ?: 0L,
            uuid = cpl.imMsgId,
            leftTimes = bean.leftTimes ?: 0,
            jumpProtocol = bean.jumpProtocol
        )
    } ?: HeartbeatInstructionBean(
        instructionId = 0L,
        instructionName = null,
        picToPopWindow = null,
        price = bean.price.toString(),
        priceToPopWindow = null,
        instructionPic = null,
        wheelIcon = bean.displayIcon,
        isChunYangBlessing = 0,
        blessingActionContent = "",
        memberPrice = bean.memberPrice.toString(),
        costType = bean.costType ?: 0,
        priceId = 0L,
        uuid = null,
        leftTimes = bean.leftTimes ?: 0,
        jumpProtocol = bean.jumpProtocol
    )
