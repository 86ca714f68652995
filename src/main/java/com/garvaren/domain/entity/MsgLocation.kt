/*
 * Holds a location message's address text and its integer status.
 */
package com.garvaren.domain.entity

data class MsgLocation(
    val address: String,
    val status: Int,
)
