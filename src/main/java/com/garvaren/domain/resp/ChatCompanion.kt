/*
 * Models a chat companion card together with its intimacy, messaging and drawn character-card
 * state, serializable through java.io.Serializable. An extension resolves which numeric uid to
 * chat with, preferring the first direct card's companionUid over the card's own uid.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ChatCompanion(
    val id: Int,
    val name: String,
    val uid: String,   //名片id
    val gender: Int,
    val blurb: String,
    val avatar: String,
    var cover: String,
    var videoUrl: String?, // 可为null
    val tags: String,
    val backstory: String?,
    val openingLine: String,

    var intimacyLevel: Int = 0,
    var intimacyValue: Int = 0,
    var intimacyMax: Int = 10,
    var intimacyLevelOld: Int = 0,

    var commentCount: Int = 0,       //评论数量
    var imUid: String? = null,
    var phoneUnlocked: Boolean = false,        // 是否解锁了
    var imStatus: Int = 0,
    var companionHouseLevel: Int? = 0,

    // ---------- 抽到的人物卡（角色卡）状态 ----------
    var characterCardUnlocked: Boolean = false,
    var characterCardBuyEnabled: Boolean = false,
    var characterCardDrawEnabled: Boolean = false,
    var characterCardUnlockLevel: Int = 0,
    var drawPrice: Int = 0,
    var directCards: List<DirectCard>? = null,
    //角色详情
    var roleDetails: MutableList<RoleDetailResultInfo>? = null,

    var category: Int = 1,  //名片类型
    var favorited: Boolean = false,  // 是否收藏
) : Serializable

// 真实陪聊人 uid（从 directCards 抽卡结果里取）
fun ChatCompanion.getRealCompanionUid(): Long {
    // toLong throws NumberFormatException if uid is not a plain integer string, so a non-numeric
    // uid fails here before any card is checked.
    val listUid = uid.toLong()
    val cards = directCards
    // Only the first card is consulted. For example, with uid "42" and a first card whose
    // companionUid is 77, the result is 77; with no cards, or a companionUid of 42, the result is
    // 42.
    return if (!cards.isNullOrEmpty() && cards.first().companionUid != uid.toLong()) {
        cards.first().companionUid
    } else listUid
}
