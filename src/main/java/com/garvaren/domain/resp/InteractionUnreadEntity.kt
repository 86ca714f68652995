package com.garvaren.domain.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 互动消息未读信息响应数据
 */
data class InteractionUnreadEntity(
    /** 未读数量 */
    @SerializedName("unreadCount")
    var unreadCount: Int = 0,
    /** 最新互动信息 */
    @SerializedName("latestInteraction")
    var latestInteraction: LatestInteraction? = null
) : Serializable
