package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 心灵熊记录项
 */
data class HeartBearRecordItem(
    val id: Int = 0,
    val type: Int = 0,
    val status: Int = 0,
    val name: String = "",
    val content: String = "",
    val icon: String = "",
    val showAddress: String? = "",
    val panelIcon: String? = "",
    val createDate: Long = 0L,
    val updateDate: Long = 0L
) : Serializable
