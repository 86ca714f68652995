/*
 * Carries a user's house summary, with placement counts and the lists of owned and buyable houses.
 */
package com.garvaren.domain.resp

/**
 * Both house lists default to null, so callers must handle a missing list apart from an empty one.
 */
class HouseInfoResp {
    /**
     * 用户ID
     */
    var uid: Long = 0

    /**
     * 玩家已布置家居
     */
    var placedCount: Int = 0

    /**
     * 玩家总共可布置数量
     */
    var totalPlaceableCount: Int = 0

    /**
     * 玩家已拥有房屋数量
     */
    var ownedHouseCount: Int = 0

    /**
     * 玩家拥有房屋
     */
    var myHouses: MutableList<MyHouseEntity>? = null

    /**
     * 可购买房屋
     */
    var buyHouses: MutableList<BuyHouseEntity>? = null

}
