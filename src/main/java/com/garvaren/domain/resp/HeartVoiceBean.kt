package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 心灵熊（Heart Voice）相关数据类
 */
data class HeartVoiceBean(
    val heartVoiceId: Long = 0,
    val recordId: Int? = 0,
    val emotionLabel: String? = null,
    val textColor: String? = null,
    val status: Int = 0,
    val unlocked: Boolean = false,
    val chatRecordEndDate: Long = 0L
) : Serializable
