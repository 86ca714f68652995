/*
 * Serializable data for one instruction item, with prices kept as strings alongside its display
 * fields.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Only imMsgId, leftTimes, status and jumpProtocol are mutable.
 */
data class HeartbeatInstructionBean(
    val id: Long,
    val name: String?=null,
    val desc: String?=null,
    val price: String,
    val icon: String?=null,
    val panelIcon: String?=null,
    val displayIcon: String?=null,
    val showType: Int,
    val showAddress: String,
    val memberPrice: String,
    val costType: Int,
    val recordId: Long,
    var imMsgId: String?=null,
    var leftTimes:Int?=0,
    var status: Int=0,
    var jumpProtocol:String?=null
):Serializable
