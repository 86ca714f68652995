/*
 * Mutable purchase data for a house, where every field defaults to false, an empty string or zero.
 */
package com.garvaren.domain.resp

class BuyHouseEntity {
    var member: Boolean = false
    var houseName: String = ""
    var houseId: Long = 0
    var houseIcon: String = ""
    var houseLevel: Int = 0
    var inviteIntimacyLevel: Int = 0
    var price: Int = 0
    var originalPrice: Int = 0 // 原价
    var memberPrice: Int = 0   // 会员价
    var costType: Int = 0
    var needRecharge: Boolean = false
}
