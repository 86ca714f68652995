package com.garvaren.domain.resp

import java.io.Serializable

/**
 * A WeChat Pay order, as handed to PayManager.prepareWxPay.
 */
data class WXRespInfo(
    val mchId: String? = null,
    val prepayId: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val sign: String? = null,
) : Serializable
