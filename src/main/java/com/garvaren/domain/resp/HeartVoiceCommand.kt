package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 心灵熊指令项
 */
data class HeartVoiceCommand(
    val commandId: Int = 0,
    val showType: Int = 0,
    val showAddress: String? = null,
    val price: Int = 0,
    val memberPrice: Int = 0,
    val costType: Int = 0
) : Serializable
