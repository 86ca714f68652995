/*
 * Holds a red packet's amount as text, optional remark, and status.
 */
package com.garvaren.domain.entity

data class MsgRedPacket(
    val amount: String,
    val remark: String?,
    val status: Int
)
