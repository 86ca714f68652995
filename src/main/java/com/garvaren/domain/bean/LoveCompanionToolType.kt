/*
 * Kinds of tool entries a LoveCompanionToolItem can carry, seven in all.
 */
package com.garvaren.domain.bean

enum class LoveCompanionToolType {
    GO_BACK,
    GET_CARDS,
    GROUP_PHOTO,
    PLAYER_SETTING,
    HEART_BEAT,
    SMALL_PHONE,
    DIARY,
}
