/*
 * Holds treasure box state for one uid together with free and paid draw pool text and prices, as a
 * data class whose properties all default to zero, false or an empty string.
 */
package com.garvaren.domain.resp

/**
 * Most properties are val; the box counts, dialog flag, ten-draw key price and tip texts are var,
 * so they can change in place without copy.
 */
data class TreasureBoxInfo(
    val uid: Long = 0,
    val freeProgress: Int = 0,
    val freeProgressMax: Int = 0,
    var freeBoxCount: Int = 0,
    var todayGeneratedCount: Int = 0,
    val dailyFreeBoxMax: Int = 0,
    val boxExpireAt: Long = 0,
    val freePoolTitle: String = "",
    val freePoolDesc: String = "",
    val paidPoolTitle: String = "",
    val paidPoolDesc: String = "",
    val poolDesc: String = "",
    val paidSinglePrice: Int = 0,
    val paidTenPrice: Int = 0,
    val pityDesc: String = "",
    val freeButtonEnabled: Int = 0,
    val serverTime: Long = 0,
    val poolVersion: String = "",
    var isShowDialog: Boolean = false,
    var paidTenKeyPrice: Int = 0,
    var tenDrawTip: String = "",
    var onceDrawTip: String = ""
)
