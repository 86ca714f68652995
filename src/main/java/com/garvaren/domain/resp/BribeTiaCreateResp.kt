/*
 * Carries a create reply: album id, task token, processing flag and cost.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class BribeTiaCreateResp(
	val albumId: Int = 0,
	val taskToken: String? = null,
	val processing: Boolean = false,
	val amount: Int = 0,
	val costType: Int = 0,
) : Serializable
