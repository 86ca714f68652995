package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 伴陪状态卡片的载荷：contentType 标识载荷形态。
 */
data class CompanionStatusPayload(
    val contentType: String,
    val text: String? = null,
    val htmlUrl: String? = null,
    val recordId: Long? = null,

    val id: Long? = null,
    val name: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val panelIcon: String? = null,
    val showType: Int? = null,
    val showAddress: String? = null,
    var imMsgId: String? = null,
    var status: Int = 0,
    var buttonText: String? = null,
) : Serializable
