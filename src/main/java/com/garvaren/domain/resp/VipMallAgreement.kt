package com.garvaren.domain.resp

import java.io.Serializable

/** 协议 */
data class VipMallAgreement(
    val text: String? = null,
    val url:  String? = null,
) : Serializable
