/*
 * Holds one companion search result that doubles as an IVideoItem, supplying the nullable videoUrl
 * and a type that defaults to 0.
 */
package com.garvaren.domain.resp

import com.garvaren.domain.interfaces.IVideoItem

/**
 * Every field except videoUrl and type must be passed in and cannot be null.
 */
data class LoveCompanionSearch(
	var id: Int,
	var name: String,
	var uid: String,
	var gender: Int,
	var blurb: String,
	var avatar: String,
	var cover: String,
	override var videoUrl: String?,
	var tags: String,
	var backstory: String,
	var openingLine: String,
	var chatRoundText: String,
	override var type: Int = 0,
) : IVideoItem
