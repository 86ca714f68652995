/*
 * Mutable placement record for one planet building, holding its ids, skin, display board, optional
 * position, rotation and scale lists, and an optional love companion.
 */
package com.garvaren.domain.resp

/**
 * 星球建筑物摆放信息实体类
 */
class PlanetBuildingItem {
    /**
     * 建筑ID
     */
    var buildingId: Int = 0

    /**
     * 运行时ID
     */
    var runtimeId: Int = 0

    /**
     * 皮肤ID（默认-1）
     */
    var skinId: Int = -1

    /**
     * 显示板URL
     */
    var displayBoardUrl: String? = null

    /**
     * 位置信息
     */
    var position: List<Float>? = null

    /**
     * 旋转信息
     */
    var rotation: List<Float>? = null

    /**
     * 缩放信息
     */
    var scale: List<Float>? = null

    /**
     * Held as a String, unlike the Long companionUid in MyHouseEntity.
     */
    var loveCompanionId: String? = null

    var loveCompanionName: String? = null
    var loveCompanionAvatar: String? = null
}
