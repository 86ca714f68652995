package com.garvaren.domain.resp

import java.io.Serializable

/**
 * The treasure box offer: its texts, whether a box is there, how many were sent, and whether the
 * daily limit is reached.
 */
data class TreasureBoxStateInfo(
    val title: String? = null,
    val description: String? = null,
    val isBoxExist: Boolean = false,
    val isBoxCountLimit: Boolean = false,
    val haveSendBoxNum: Int = 0,
) : Serializable
