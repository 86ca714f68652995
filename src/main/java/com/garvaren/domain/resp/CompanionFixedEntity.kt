/*
 * Mutable record pairing a uid with intimacy level and nullable house level.
 */
package com.garvaren.domain.resp

class CompanionFixedEntity {
    var intimacyLevel: Int = 0
    var uid: Long = 0L
    /** 陪玩房间等级。 */
    var companionHouseLevel: Int? = 0
}
