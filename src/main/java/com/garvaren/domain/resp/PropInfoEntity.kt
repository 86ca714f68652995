/*
 * Serializable data record holding a prop's descriptive fields and status together with
 * timestamps, counts and ids.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every field after status defaults to zero or false, so callers can build it from catalog data
 * alone.
 */
data class PropInfoEntity(
    val propId: Long,
    val type: Int,
    val propIcon: String?,
    val bubbleIcon: String?,
    val showUrl: String?,
    val propName: String?,
    val coin: Int,
    val effectiveTime: Int,
    val propDesc: String?,
    val bubbleUseDesc: String?,
    val vipExclusive: Boolean,
    val buyType: Int,
    val status: Int,

    val expireDateline: Long = 0,
    val count: Int = 0,
    val isUse: Int = 0,
    val free: Boolean = false,
    val createDateline: Long = 0,
    val useDateline: Long = 0,

    val actionId: Long = 0,
    val propBagId: Long = 0
) : Serializable
