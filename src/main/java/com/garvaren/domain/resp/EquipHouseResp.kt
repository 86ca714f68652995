/*
 * Mutable record of one house's placement, its transform lists and owning ids.
 */
package com.garvaren.domain.resp

class EquipHouseResp {
    var houseId = 0
    var placed = false
    /**
     * Transform lists stay null until assigned.
     */
    var position: MutableList<Float>? = null
    var positionNo = 0
    var rotation: MutableList<Float>? = null
    var scale: MutableList<Float>? = null
    var uid: Long = 0
    var userHouseId = 0
}
