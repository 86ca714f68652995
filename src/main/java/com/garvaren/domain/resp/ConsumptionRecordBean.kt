/*
 * Holds one consumption record: its name, type, transaction id, creation date as text and gold
 * coin count.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ConsumptionRecordBean(
    val consumptionName: String = "",
    val consumptionType: Int = 0,
    val tranId: String = "",
    val createDate: String = "",
    val goldCoinCount: Int = 0
) : Serializable
