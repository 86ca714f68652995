package com.garvaren.domain.resp

import java.io.Serializable

/**
 * Defaults describe page 1 with 20 items. memories may be null rather than empty, so check it
 * before iterating.
 */
data class MemoryListResp(
	/** Memory list */
	val memories: List<MemoryItemBean>? = null,
	/** Total count */
	val totalCount: Int = 0,
	/** Whether there are more items */
	val hasMore: Boolean = false,
	/** Cover image */
	val cover: String = "",
	/** Agent avatar */
	val agentAvatar: String = "",
	/** Agent name */
	val agentName: String? = null,
	/** Agent ID */
	val agentId: Long = 0,
	/** Owner user ID */
	val ownerUid: Long = 0,
	/** Current page number */
	val pageNum: Int = 1,
	/** Page size */
	val pageSize: Int = 20
) : Serializable
