/*
 * Mutable response record for one user house, holding level, name, icon, skin, a bound figure and
 * companion details. Every field has a default, so an unfilled instance can be used.
 */
package com.garvaren.domain.resp

/**
 * 我的房子实体类
 */
class MyHouseEntity {
    /**
     * 用户房子Id
     */
    var userHouseId: Long = 0

    /**
     * 房子等级
     */
    var houseLevel: Int = 0

    /**
     * 房子名字
     */
    var houseName: String = ""

    /**
     * 房子图标
     */
    var houseIcon: String = ""

    /**
     * 皮肤id(默认-1)
     */
    var houseSkinId: Long = -1

    /**
     * 手办是否绑定
     */
    var dollBound: Boolean? = null

    /**
     * 手办id
     */
    var dollId: Long? = null

    /**
     * 手办预览图
     */
    var dollPreviewUrl: String? = null
    var companionName: String = ""
    var companionAvatar: String = ""
    var hasCompanion: Boolean = false
    var companionUid: Long = 0
    var inviteIntimacyLevel: Int = 0

    // 位置编号
    var positionNo: Int = 0
    var displayBoardUrl: String? = null
    var placed: Boolean = false
    /**
     * Nullable yet starts at 0, while dollId and the other nullable fields here start at null.
     */
    var imUid: Long? = 0
}
