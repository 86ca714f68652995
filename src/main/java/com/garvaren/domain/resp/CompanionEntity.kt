/*
 * Mutable holder of a companion's uid, intimacy level, value and maximum, and display strings.
 */
package com.garvaren.domain.resp

class CompanionEntity {
    var companionUid: Long = 0L
    var intimacyLevel: Int = 0
    var intimacyMax: Int = 0
    var intimacyValue: Int = 0
    var companionName: String = ""
    var companionAvatar: String = ""
    var cover: String = ""
}
