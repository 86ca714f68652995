package com.garvaren.domain.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 互动消息列表响应数据
 */
data class InteractionListResp(
    /** 互动消息列表 */
    @SerializedName("interactions")
    val interactions: ArrayList<LatestInteraction>? = null,

    /** 总数量 */
    @SerializedName("totalCount")
    val totalCount: Long = 0,

    /** 是否有更多数据 */
    @SerializedName("hasMore")
    val hasMore: Boolean = false,

    /** 当前页码 */
    @SerializedName("pageNum")
    val pageNum: Int = 1,

    /** 每页大小 */
    @SerializedName("pageSize")
    val pageSize: Int = 20,

    /** 未读总数量 */
    @SerializedName("unreadCount")
    val unreadCount: Int = 0
) : Serializable
