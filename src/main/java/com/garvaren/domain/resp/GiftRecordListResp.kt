package com.garvaren.domain.resp

import java.io.Serializable

/**
 * 礼物记录列表响应
 */
data class GiftRecordListResp(
    /** 礼物记录列表 */
    val records: List<GiftRecordItem> = emptyList(),
    /** 总记录数 */
    val totalCount: Long = 0,
    /** 是否还有更多数据 */
    val hasMore: Boolean = false,
    /** 当前页码 */
    val pageNum: Int = 1,
    /** 每页条数 */
    val pageSize: Int = 20,
) : Serializable
