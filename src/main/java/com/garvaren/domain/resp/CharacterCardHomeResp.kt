/*
 * Holds the state a character card home screen needs, namely the companion, unlock and draw flags,
 * the equipped card's media and two card lists, as one Serializable value.
 */
package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance works; the two lists default to null rather
 * than empty, and only the var fields can change after construction.
 */
data class CharacterCardHomeResp(
    val companionUid: Long = 0L,
    val companionName: String = "",
    val featureEnabled: Boolean = false,
    val unlocked: Boolean = false,
    val unlockLevel: Int = 0,
    val unlockRequired: Boolean = false,
    val drawEnabled: Boolean = false,
    val equippedCardId: Long = 0L,
    val ownedCardCount: Int = 0,
    var equippedCardImageUrl: String = "",
    var equippedCardVideoUrl: String = "",
    var characterCardUnlocked: Boolean = false,
    var characterCardBuyEnabled: Boolean = false,
    var characterCardDrawEnabled: Boolean = false,
    var characterCardUnlockLevel: Int = 0,
    var drawPrice: Int = 0,
    val directCards: List<CharacterCardItem>? = null,
    val myCards: List<CharacterCardItem>? = null

) : Serializable
