package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 精选特权
 */
data class VipHighlight(
    val title:  String? = null,
    val detail: String? = null,
    val icon:   String? = null,
) : Serializable
