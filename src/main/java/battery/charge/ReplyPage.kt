package battery.charge

import com.garvaren.domain.resp.CompanionReplyEntity

/**
 * 一页回复：所属主评论 ID、该页回复及是否还有下一页
 */
data class ReplyPage(
    val commentId: Long,
    val replies: List<CompanionReplyEntity>,
    val hasMore: Boolean
)
