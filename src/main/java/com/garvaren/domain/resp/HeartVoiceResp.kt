/*
 * Serializable response data with pricing, display settings and an optional list of heart voices.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * All properties have defaults, so it can be built with no arguments.
 */
data class HeartVoiceResp(
    val ownerUid: Long=0,
    val agentId: Long=0,
    val commandId: Int=0,
    val showType: Int=0,
    val showAddress: String?=null,
    val price: Int=0,
    val memberPrice: Int=0,
    val costType: Int=0,
    val leftTimes: Int?=0,
    val heartVoices: List<HeartVoiceBean>?=null,
    val status: Int=0
):Serializable
