package com.garvaren.domain.resp

/**
 * @Description:房间装饰首页数据
 */
class HouseDecorHomeResp {
    /**
     * 房间装饰的房间ID
     */
    var houseId: Long = 0

    /**
     * userHouseID
     */
    var userHouseId: Long = 0

    /**
     * 拥有者ID
     */
    var uid: Long = 0


    /**
     * 房间装饰最多装配数量
     */
    var maxEquippedEffectCount: Int = 0

    /**
     * 我拥有的道具
     */
    var ownedItems: MutableList<HouseDecorItemEntity>? = null
    /**
     * 商城中房间特效商品列表
     */
    var effectGoods: MutableList<HouseDecorItemEntity>?=null
    /**
     * 商城中房间皮肤商品列表
     */
    var skinGoods: MutableList<HouseDecorItemEntity>? = null


}
