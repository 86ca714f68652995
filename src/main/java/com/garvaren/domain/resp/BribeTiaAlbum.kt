/*
 * Carries one album record from a response: the companion, template, user and result image URLs,
 * status, cost and timestamps; every field has a default, so missing values stay zero or null.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class BribeTiaAlbum(
	val id: Int = 0,
	val taskToken: String? = null,
	val companionUid: Long = 0L,
	val companionName: String? = null,
	val templateId: Int = 0,
	val templateImageUrl: String? = null,
	val userImageUrl: String? = null,
	val companionImageUrl: String? = null,
	val companionImageType: Int = 0,
	val resultImageUrl: String? = null,
	val status: Int = 0,
	val statusText: String? = null,
	val processing: Boolean = false,
	val costType: Int = 0,
	val amount: Int = 0,
	val createTimestamp: Long = 0L,
	val modifyTimestamp: Long = 0L,
) : Serializable
