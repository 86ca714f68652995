package com.garvaren.domain.resp

import java.io.Serializable

/**
 * One row of the recharge record (recordList of pay/query/user/recharge/record), as ChargeAdapter
 * shows it: the product's name, the coins it credited and when.
 */
class ChargeRecordItem(
    val name: String = "",
    val gold: Long = 0,
    val createDate: String = "",
) : Serializable
