/*
 * Carries one companion image entry from a response, with full and thumbnail URLs, image type and
 * creation timestamp.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class BribeTiaCompanionImage(
	val id: Int = 0,
	val companionUid: Long = 0L,
	val companionName: String? = null,
	val cardName: String? = null,
	val imageUrl: String? = null,
	val thumbUrl: String? = null,
	val imageType: Int = 0,
	val createTimestamp: Long = 0L,
) : Serializable
