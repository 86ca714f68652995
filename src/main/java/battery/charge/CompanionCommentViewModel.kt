/*
 * Backs a companion comment screen: it fetches top-level comment pages and per-comment reply
 * pages, sends replies, deletes, and toggles likes, then reports each outcome through LiveData, a
 * numeric result code and toast text. commentList is the shared local copy that delete, like,
 * reply insertion and reply filtering all look up by commentId. loadComments only posts each page
 * to comments and does not add it to commentList. locateComment seeds commentList with one located
 * root comment, records it in expandedCommentId and then calls loadComments(true), which drops
 * that comment from every page. To reply, set targetComment/targetReply, call postReply, then pass
 * the posted entity to addReply.
 */
package battery.charge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.CompanionCommentEntity
import com.garvaren.domain.resp.CompanionReplyEntity
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt

/**
 * 评论页 ViewModel：管理评论分页加载、点赞、回复等交互。
 */
class CompanionCommentViewModel : BaseViewModelKt() {

    // 原始评论列表数据流。
    private val mutableComments = MutableLiveData<List<CompanionCommentEntity>>()
    /**
     * Carries one page at a time (the filtered page, or an empty list), not the accumulated list.
     */
    val comments: LiveData<List<CompanionCommentEntity>> = mutableComments

    // 分页回复数据流。
    private val mutableReplyPage = MutableLiveData<ReplyPage>()
    val replyPage: LiveData<ReplyPage> = mutableReplyPage

    // 发送回复成功后的新回复数据流。
    private val mutableReply = MutableLiveData<CompanionReplyEntity>()
    val reply: LiveData<CompanionReplyEntity> = mutableReply

    // 点赞后刷新的评论索引。
    private val mutableLikedIndex = MutableLiveData<Int>()
    /**
     * Always the position in commentList of the root comment, even when the liked item was one of
     * its replies.
     */
    val likedIndex: LiveData<Int> = mutableLikedIndex

    // 评论页加载/发送结果码。
    private val mutableResultCode = MutableLiveData<Int>()
    /**
     * Codes posted here: 1001/1002 list load success/failure, 1003/1004 reply post, 1005/1006
     * reply page, 1007/1008 delete.
     */
    val resultCode: LiveData<Int> = mutableResultCode

    /**
     * Next top-level page to request; reset to 1 on refresh and advanced only when a page leaves
     * at least one comment after filtering.
     */
    var pageNum = 1
    /**
     * Shared by top-level and reply paging; loadReplies compares a page's size against it to guess
     * whether more replies follow.
     */
    val pageSize = 20
    var companionUid: String = "0"
    /**
     * Next reply page per root commentId; a missing entry means page 1, and the map is cleared on
     * every refresh of the main list.
     */
    val replyPages = mutableMapOf<Long, Int>()
    /** 当前评论列表。 */
    val commentList = mutableListOf<CompanionCommentEntity>()
    /** 本地新增的回复数量。 */
    var localReplyCount = 0
    // 记录当前展开的评论ID（通知定位时使用）
    var expandedCommentId: Long? = null

    // 当前登录用户
    val user: LoginResultInfo? = UserPrefs.getLoginInfo()

    // 删除后刷新的评论索引（-2 表示主评论已移除）。
    private val mutableRemovedIndex = MutableLiveData<Int>()
    /**
     * Posts -2 after a root comment is removed, otherwise the index of the parent whose reply was
     * removed; -1 is never posted.
     */
    val removedIndex: LiveData<Int> = mutableRemovedIndex


    /** 是否还有更多顶级评论。 */
    var hasMore = false

    // 当前回复的目标主评论。
    var targetComment: CompanionCommentEntity? = null
    // 当前回复的目标回复。
    var targetReply: CompanionReplyEntity? = null

    /**
     * replyToCommentId is the target reply's id when one is set, else the target comment's id,
     * else 0L for a new top-level comment. On code 0 the parsed reply, or an empty entity when
     * parsing yields null, is posted before 1003. Any other code posts 1004 and the server message
     * or a fallback toast.
     */
    fun postReply(content: String) {
        // 构建回复请求体，包含目标主评论或回复 ID。
        val params = LinkedHashMap<String, Any?>()
        params["companionUid"] = companionUid
        params["content"] = content
        val replyTarget = targetReply
        if (replyTarget != null) {
            params["replyToCommentId"] = replyTarget.commentId
        } else {
            params["replyToCommentId"] = targetComment?.commentId ?: 0L
        }

        ApiClient.post("/v2/ds/aicompanion/comment/create", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    // 回帖成功：取返回的回复实体，缺省时使用空实体
                    val entity = resp.parse(CompanionReplyEntity::class.java)
                        ?: CompanionReplyEntity()
                    mutableReply.postValue(entity)
                    mutableResultCode.postValue(1003)
                } else {
                    mutableResultCode.postValue(1004)
                    mutableToastMessage.postValue(msg ?: "发布失败")
                }
            }
        })
    }

    /**
     * The server call uses the reply's id when a reply is given, else the comment's id. Local
     * removal needs both code 0 and success true in the body. If the matching item is not found in
     * commentList, nothing at all is posted, not even 1007.
     */
    fun deleteComment(comment: CompanionCommentEntity, reply: CompanionReplyEntity?) {
        // 支持删除主评论或多级回复，按评论 ID 调用删除接口。
        val targetId = reply?.commentId ?: comment.commentId
        val url = String.format("/v2/ds/aicompanion/comment/delete?commentId=%s", targetId)
        val params = LinkedHashMap<String, Any?>()
        ApiClient.post(url, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val success = resp.getBoolean("success")
                    if (success) {
                        // 删除成功：更新本地缓存并通知UI
                        val position = if (reply != null) {
                            // 回复本地移除（多级回复依赖 indexOfFirst 找到父评论位置）
                            val parentIndex = commentList.indexOfFirst { it.commentId == comment.commentId }
                            if (parentIndex != -1) {
                                val parentComment = commentList[parentIndex]
                                parentComment.topReplies?.remove(reply)
                                // Floored at zero: a replyCount of 0 stays 0 instead of becoming
                                // -1.
                                parentComment.replyCount =
                                    (parentComment.replyCount - 1).coerceAtLeast(0)
                                parentIndex
                            } else {
                                -1
                            }
                        } else {
                            // 主评论本地移除（通过 commentId 匹配）
                            val commentIndex = commentList.indexOfFirst { it.commentId == comment.commentId }
                            if (commentIndex != -1) {
                                commentList.removeAt(commentIndex)
                                // 主评论移除后以 -2 标记移除成功
                                -2
                            } else {
                                -1
                            }
                        }
                        
                        if (position != -1) {
                            // Decremented for root-comment deletions as well as reply deletions,
                            // and never below 0.
                            localReplyCount = (localReplyCount - 1).coerceAtLeast(0)
                            mutableRemovedIndex.postValue(position)
                            mutableResultCode.postValue(1007) // 删除成功状态码
                        }
                    } else {
                        // 删除失败
                        mutableToastMessage.postValue(msg ?: "删除失败")
                        mutableResultCode.postValue(1008) // 删除失败状态码
                    }
                } else {
                    mutableToastMessage.postValue(msg ?: "删除失败")
                    mutableResultCode.postValue(1008) // 删除失败状态码
                }
            }
        })
    }

    /**
     * The notice's three ids go into the query string, and the request goes through
     * requestSilently.
     */
    fun locateComment(bean: CommentNoticeBean) {
        val params = LinkedHashMap<String, Any?>()
        val url = String.format(
            "/v2/ds/aicompanion/comment/locate?companionUid=%s&originalCommentId=%s&replyCommentId=%s",
            bean.companionUid,
            bean.originalCommentId,
            bean.replyCommentId
        )

        requestSilently(url, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val rootCommentEntity =
                        resp.fromJson(CompanionCommentEntity::class.java, resp.getString("rootComment"))
                    if (rootCommentEntity != null) {
                        // 定位成功：设置根评论及其回复，并作为列表首项
                        val replies = resp.getList(CompanionReplyEntity::class.java, "replies")
                        rootCommentEntity.topReplies = replies
                        // For example, replyCount 12 with 5 returned replies sets hasMoreReplies
                        // true; 5 with 5 sets it false.
                        rootCommentEntity.hasMoreReplies =
                            rootCommentEntity.replyCount > replies.size

                        expandedCommentId = rootCommentEntity.commentId
                        // commentList is replaced, so the located root becomes its only entry. A
                        // code-0 response with no parseable rootComment leaves commentList and
                        // expandedCommentId unchanged.
                        commentList.clear()
                        commentList.add(rootCommentEntity)
                    }
                } else {
                    // 定位失败。
                    expandedCommentId = null
                    commentList.clear()
                }
                // 定位评论后加载主列表数据.
                loadComments(true)

            }
        });
    }


    /**
     * Each call requests pageNum, then posts the page, hasMore and code 1001. Any other code posts
     * 1002 with the server message.
     */
    fun loadComments(refresh: Boolean) {
        // 刷新重置页码与 hasMore，避免沿用旧分页状态。
        if (refresh) {
            pageNum = 1
            hasMore = false
            // Reply paging restarts at page 1 for every comment after a refresh.
            replyPages.clear()
        }
        val params = LinkedHashMap<String, Any?>()
        params["companionUid"] = companionUid
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        requestSilently("/v2/ds/aicompanion/comment/list", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    // 读取评论列表与分页标识
                    val pageComments =
                        resp.getList(CompanionCommentEntity::class.java, "comments") ?: emptyList()
                    // hasMore comes straight from the server flag, independent of how many
                    // comments survive filtering.
                    hasMore = resp.getBoolean("hasMore")
                    // 去除已自动展开的评论，避免重复展示.
                    val filteredComments = if (expandedCommentId != null)
                            // For example, ids [7, 9, 12] with expandedCommentId 9 post [7, 12].
                            pageComments.filter { it.commentId != expandedCommentId }
                    else pageComments
                    // Both branches post an empty list when nothing survives filtering. They
                    // differ only in whether pageNum advances.
                    if (filteredComments.isEmpty() && pageNum == 1) {
                        mutableComments.postValue(emptyList())
                    } else {
                        if (filteredComments.isNotEmpty()) {
                            // A page whose only comment was the expanded one filters to empty, so
                            // pageNum stays put and the same page is requested again.
                            pageNum++
                        }
                        mutableComments.postValue(filteredComments)
                    }
                    mutableResultCode.postValue(1001)
                } else {
                    mutableResultCode.postValue(1002)
                    mutableToastMessage.postValue(msg)
                }
            }
        })
    }

    // 分页加载回复列表
    fun loadReplies(commentId: Long) {
        // Uses ApiClient.get2 directly, unlike the main list, which goes through requestSilently.
        val page = replyPages[commentId] ?: 1
        val params = LinkedHashMap<String, Any?>()
        params["commentId"] = commentId
        params["pageNum"] = page
        params["pageSize"] = pageSize

        ApiClient.get2("/v2/ds/aicompanion/comment/reply/list", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val replies =
                        resp.getList(CompanionReplyEntity::class.java, "replies") ?: emptyList()
                    // 若返回数量等于 pageSize，视为可能还有下一页
                    val replyHasMore = replies.size == pageSize
                    if (replies.isNotEmpty()) {
                        // An empty response leaves the stored page unchanged, so the next call
                        // asks for the same page.
                        replyPages[commentId] = page + 1
                    }
                    // 去除已在预览中的回复，避免重复展示
                    val rootComment = commentList.find { it.commentId == commentId }
                    val topReplies = rootComment?.topReplies
                    val filteredReplies = if (topReplies != null) {
                        val topReplyIds = topReplies.map { it.commentId }.toHashSet()
                        replies.filter { it.commentId !in topReplyIds }
                    } else replies
                    
                    mutableReplyPage.postValue(ReplyPage(commentId, filteredReplies, replyHasMore))
                    mutableResultCode.postValue(1005)
                } else {
                    mutableResultCode.postValue(1006)
                    mutableToastMessage.postValue(msg)
                }
            }
        })
    }

    // 将发送成功的回复插入本地评论列表，返回插入结果
    fun addReply(newComment: CompanionReplyEntity): CommentProcessResult {
        // Fills avatar and nickname from the current login info only when the server left them
        // null or empty, then stamps the local time and marks the reply as owned.
        val user = UserPrefs.getLoginInfo()
        val defaultAvatar = user?.avatar
        val defaultName = user?.nickname
        val createTime = System.currentTimeMillis()
        // 构建本地回复实体
        val finalReply = newComment.copy(
            avatar = if (!newComment.avatar.isNullOrEmpty()) newComment.avatar else defaultAvatar,
            nickname = if (!newComment.nickname.isNullOrEmpty()) newComment.nickname else defaultName,
            createTimestamp = createTime,
            isOwner = true,
            replyToNickname = targetReply?.nickname ?: targetComment?.nickname,
        )
        // Counted before placement, so it still rises when the target root is missing and nothing
        // is inserted.
        localReplyCount += 1
        val targetCommentId = targetComment?.commentId
        if (targetCommentId != null) {
            // 回复主评论或子评论：定位主评论并更新其回复列表
            val insertPosition = commentList.indexOfFirst { it.commentId == targetCommentId }
            if (insertPosition != -1) {
                val rootComment = commentList[insertPosition]
                if (rootComment.topReplies == null) {
                    rootComment.topReplies = mutableListOf()
                }
                // 检测是主回复还是子回复，更新 topReplies 数组和计数
                val targetReplyItem = targetReply
                if (targetReplyItem != null) {
                    // 子回复，在回复列表中查找目标回复的位置
                    val targetIndex = rootComment.topReplies?.indexOfFirst {
                        it.commentId == targetReplyItem.commentId } ?: -1
                    if (targetIndex != -1) {
                        // 在目标回复后插入
                        rootComment.topReplies?.add(targetIndex + 1, finalReply)
                    } else {
                        // 目标回复不在列表中，追加到末尾
                        rootComment.topReplies?.add(finalReply)
                    }
                } else {
                    // 直接回复主评论，插到最前面（索引0）。
                    rootComment.topReplies?.add(0, finalReply)
                }
                // Incremented once wherever the reply was placed; isExpanded makes the row show
                // the inserted reply.
                rootComment.replyCount = rootComment.replyCount + 1
                rootComment.isExpanded = true
                return CommentProcessResult(indexToUpdate = insertPosition)
            }
            // Target root not in commentList: returns a result built with no arguments and changes
            // nothing in the list.
            return CommentProcessResult()
        } else {
            // 未指定目标评论：作为新的主评论插入顶部
            val newRootComment = CompanionCommentEntity(
                finalReply.commentId,
                finalReply.companionUid,
                finalReply.userUid,
                finalReply.nickname,
                finalReply.avatar,
                finalReply.content,
                finalReply.likeCount,
                finalReply.replyCount,
                finalReply.createTimestamp,
                finalReply.liked,
                finalReply.isOwner
            )
            // 直接在顶层插入自己的评论，不包含子回复信息.
            if (commentList.none { it.commentId == expandedCommentId }) expandedCommentId = null;
            // After this, expandedCommentId is null only when the located comment is no longer listed, so later pages are then no longer filtered.
            commentList.add(0, newRootComment)
            // The caller gets a flag instead of an index because a new root is always at position
            // 0.
            return CommentProcessResult(isRootInsert = true)
        }
    }

    /**
     * Updates liked and likeCount in place from the server's answer, on the reply when one is
     * given, else on the comment. A non-zero code or a null response is ignored without any toast
     * or result code.
     */
    fun toggleLike(comment: CompanionCommentEntity, reply: CompanionReplyEntity?) {
        val targetId = reply?.commentId ?: comment.commentId
        val url = String.format("/v2/ds/aicompanion/comment/like/toggle?commentId=%s", targetId)
        val params = LinkedHashMap<String, Any?>()
        ApiClient.post(url, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse?) {
                if (code == 0 && resp != null) {
                    val isLiked = resp.getBoolean("liked")
                    val likeCount = resp.getInt("likeCount")
                    // 更新点赞状态
                    if (reply != null) {
                        reply.liked = isLiked
                        reply.likeCount = likeCount
                    } else {
                        comment.liked = isLiked
                        comment.likeCount = likeCount
                    }
                    // 更新列表项
                    val pos = commentList.indexOfFirst { it.commentId == comment.commentId }
                    if (pos != -1) {
                        mutableLikedIndex.postValue(pos)
                    }
                }
            }
        })
    }

    companion object
}
