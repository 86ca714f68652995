/*
 * Holds one decor item's pricing, ownership, equipped and validity state together with its
 * placement in space, all as mutable properties that default to zero, false or empty text.
 */
package com.garvaren.domain.resp

/**
 * Position, rotation and scale each start as a separate three-element list of zeros for every
 * instance, so a scale that is never set stays all zeros rather than one.
 */
class HouseDecorItemEntity {
    /**
     * 价格
     */
    var price: Int = 0

    /**
     * 花费方式
     */
    var costType: Int = 0

    /**
     * 原价
     */
    var originalPrice: Int = 0

    /**
     * 会员价格
     */
    var memberPrice: Int = 0

    /**
     * 是否需要充值
     */
    var needRecharge: Boolean = false

    /**
     * 用户是否拥有该物品
     */
    var owned: Boolean = false

    /**
     * 是否已装备
     */
    var equipped: Boolean = false

    /**
     * 是否仅会员可操作
     */
    var member: Boolean = false

    /**
     * 物品ID
     */
    var itemId: Long = 0

    /**
     * 名称
     */
    var name: String = ""

    /**
     * 物品类型
     */
    var itemType: Int = 0

    /**
     * 图标
     */
    var icon: String = ""

    /**
     * 有效期过期时间
     */
    var expireDay: String = ""

    /**
     * 有效期类型
     */
    var validityType: String = ""

    /**
     * 有效天数
     */
    var validDays: Int = 0

    /**
     * 位置
     */
    var position: MutableList<Float> = mutableListOf(0.0f, 0.0f, 0.0f)

    /**
     * 旋转
     */
    var rotation: MutableList<Float> = mutableListOf(0.0f, 0.0f, 0.0f)

    /**
     * 缩放
     */
    var scale: MutableList<Float> = mutableListOf(0.0f, 0.0f, 0.0f)

}
