/*
 * Backs a companion's comment section by keeping root comments in the mutable `commentList` and
 * posting request results through LiveData. `locateComment` fetches one root comment with its
 * replies and pins it as the only entry in `commentList`. It then calls `loadComments(true)`,
 * which pages the root list, drops the pinned comment from each page and posts the page through
 * `comments` without appending it to `commentList`. `loadReplies` pages one root's replies,
 * tracking the next page per root in `replyPageMap`. `sendReply` and `addReply` both read
 * `targetComment` and `replyTarget`, so those must not change between sending a reply and
 * inserting the returned entity locally. Like and delete callbacks change entries in place and
 * report the affected index through `position` or `removedIndex`.
 */
package app.companion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.CompanionCommentEntity
import com.garvaren.domain.resp.CompanionReplyEntity
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import battery.charge.CommentProcessResult
import battery.charge.ReplyPage

class CompanionCommentViewModel : BaseViewModelKt() {

    /**
     * Sent as `companionUid` when listing root comments and when creating a comment.
     */
    var companionUid: String = "0"

    /**
     * Root comment being replied to; when null, `sendReply` sends `replyToCommentId` 0 and
     * `addReply` inserts the new entity as a root comment.
     */
    private var targetComment: CompanionCommentEntity? = null

    // 记录当前正在回复的对象（如果是给二级评论回复的话）
    private var replyTarget: CompanionReplyEntity? = null

    /**
     * Overwritten with the server's `hasMore` flag on each successful page and reset to false on
     * refresh.
     */
    var hasMore: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Changed only locally: `addReply` adds 1 and a successful delete subtracts 1, never going
     * below 0.
     */
    var totalCount: Int = 0

    /**
     * Id of the comment pinned by `locateComment`; every later root page is filtered against it
     * until it is cleared by a failed locate or a root-level `addReply`.
     */
    var locatedCommentId: Long? = null


    private val commentsLive = MutableLiveData<List<CompanionCommentEntity>>()
    val comments: LiveData<List<CompanionCommentEntity>> = commentsLive
    // 二级评论分页加载结果
    private val repliesLive = MutableLiveData<ReplyPage>()
    val replies: LiveData<ReplyPage> = repliesLive

    // 用于保存发送后的结果小评论
    private val replyLive = MutableLiveData<CompanionReplyEntity>()
    val replyResult: LiveData<CompanionReplyEntity> = replyLive


    // 移除评论的专用LiveData，传递父评论的位置（-2 表示删除的是大评论本身）
    private val removedIndexLive = MutableLiveData<Int>()
    val removedIndex: LiveData<Int> = removedIndexLive

    /**
     * Carries the `commentList` index of the root comment whose like state changed.
     */
    private val positionLive = MutableLiveData<Int>()

    val position: LiveData<Int> = positionLive

    /**
     * Carries numeric codes: 1001/1002 after list success/failure, 1003/1004 for sending,
     * 1005/1006 for replies, and 1007/1008 for deletion.
     */
    private val statusLive = MutableLiveData<Int>()

    val status: LiveData<Int> = statusLive


    /**
     * Next root page to request; it starts at 1 and advances only after a page that is non-empty
     * once filtered.
     */
    var pageNum = 1

    /**
     * Shared by root and reply paging; `loadReplies` treats a reply page of exactly 20 as a sign
     * that more may follow.
     */
    val pageSize = 20

    // 每条大评论的回复下一页页码
    val replyPageMap = mutableMapOf<Long, Int>()

    val commentList = arrayListOf<CompanionCommentEntity>()

    /**
     * Read once when the ViewModel is built; `addReply` reads the login info again instead of
     * using this.
     */
    val userInfo = UserPrefs.getLoginInfo()

    fun setTargetComment(bean: CompanionCommentEntity?) {
        this.targetComment = bean
    }

    fun setReplyTarget(entity: CompanionReplyEntity?) {
        this.replyTarget = entity
    }

    fun locateComment(bean: CommentNoticeBean) {

        // Left empty because all three ids travel in the query string.
        val pm = LinkedHashMap<String, Any>()

        val url = String.format(
            "/v2/ds/aicompanion/comment/locate?companionUid=%s&originalCommentId=%s&replyCommentId=%s",
            bean.companionUid,
            bean.originalCommentId,
            bean.replyCommentId
        )
        requestSilently(url, pm).enqueue (object :
            ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {

                if (code == 0) {
                    // Parses the `rootComment` field as a root comment; when that yields null on
                    // code 0, `commentList` and `locatedCommentId` stay as they were.
                    val targetComment = resp.fromJson(CompanionCommentEntity::class.java, resp.getString("rootComment"))
                    if (targetComment != null) {
                        val targetReplies = resp.getList(CompanionReplyEntity::class.java, "replies")
                        targetComment.topReplies = targetReplies
                        // For example, `replyCount` 5 with 3 returned replies gives
                        // `hasMoreReplies` = true.
                        targetComment.hasMoreReplies = (targetComment.replyCount > targetReplies.size) == true
                        this@CompanionCommentViewModel.locatedCommentId = targetComment.commentId
                        // Clearing before adding leaves the located comment as the sole entry,
                        // ahead of any list load.
                        this@CompanionCommentViewModel.commentList.clear()
                        this@CompanionCommentViewModel.commentList.add(targetComment)
                    }

                } else {
                    this@CompanionCommentViewModel.locatedCommentId = null
                    this@CompanionCommentViewModel.commentList.clear()
                }

                // Runs on success and failure alike, so the normal list always loads after a
                // locate attempt.
                this@CompanionCommentViewModel.loadComments(true)

            }
        })

    }

    fun loadComments(refresh: Boolean) {

        // A refresh does not clear `locatedCommentId`, so the pinned comment remains filtered out
        // of the new pages.
        if (refresh) {
            pageNum = 1
            hasMore = false
            replyPageMap.clear()
        }

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["companionUid"] = companionUid
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        requestSilently("/v2/ds/aicompanion/comment/list", params).enqueue (object :
            ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {

                    // A missing `comments` field is treated as an empty page.
                    var list = resp.getList(CompanionCommentEntity::class.java, "comments") ?: emptyList()

                    val isMore = resp.getBoolean("hasMore")

                    // ★★★ 核心逻辑：状态更新顺序 ★★★

                    // 1. 【服务器状态同步】告诉 ViewModel：服务器还有没有更多数据？
                    // (不管是否过滤，只要服务器给 true，分页组件就应该去请求)
                    this@CompanionCommentViewModel.hasMore = isMore


                    // 2. 执行过滤：移除已定位并置顶显示的那条评论
                    val filterId = this@CompanionCommentViewModel.locatedCommentId
                    if (filterId != null) {
                        // For example, a page holding ids 7, 8 and 9 with 8 pinned becomes 7 and
                        // 9.
                        list = list.filter { it.commentId != filterId }
                    }

                    // 3. 如果是第一页且处理完过滤后，列表是空的，才显示空状态
                    if (list.isEmpty() && this@CompanionCommentViewModel.pageNum == 1) {

                        this@CompanionCommentViewModel.commentsLive.postValue(emptyList())
                    } else {
                        // On later pages an emptied page is still posted, but `pageNum` stays put,
                        // so the next call requests the same page number again.
                        if (list.isNotEmpty()) {
                            this@CompanionCommentViewModel.pageNum = this@CompanionCommentViewModel.pageNum + 1
                        }
                        this@CompanionCommentViewModel.commentsLive.postValue(list)
                    }

                    // Posted after both branches, once the list has been posted.
                    this@CompanionCommentViewModel.statusLive.postValue(1001)

                }else{

                    this@CompanionCommentViewModel.statusLive.postValue(1002)
                    this@CompanionCommentViewModel.mutableToastMessage.postValue(msg)

                }
            }
        })
    }

    // 点赞评论
    fun toggleLike(item: CompanionCommentEntity, replyEntity: CompanionReplyEntity?) {

        // A reply's own id is toggled when one is given; otherwise the root comment's id is used.
        val targetId = replyEntity?.commentId ?: item.commentId
        val url = String.format(
            "/v2/ds/aicompanion/comment/like/toggle?commentId=%s",
            targetId
        )
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // ★ 使用封装好的网络请求工具
        ApiClient.post(url, params).enqueue (LikeCommentCallback(replyEntity, item, this))
    }

    /**
     * 点赞评论回调
     */
    class LikeCommentCallback(
        private val replyEntity: CompanionReplyEntity?,
        private val commentEntity: CompanionCommentEntity,
        private val viewModel: CompanionCommentViewModel
    ) : ResponseCallback() {
        /**
         * Writes the server's `liked` and `likeCount` into whichever entity was toggled, then
         * reports the index of its root comment. Nothing is posted when the root comment is not in
         * `commentList`.
         */
        override fun onResponse(code: Int, msg: String?, resp: ApiResponse?) {

            if (code == 0 && resp != null) {

                val isLiked = resp.getBoolean("liked")
                val likeCount = resp.getInt( "likeCount")

                if (replyEntity != null) {
                    // 更新回复状态
                    replyEntity.liked = isLiked
                    replyEntity.likeCount = likeCount
                } else {
                    // 更新父评论状态
                    commentEntity.liked = isLiked
                    commentEntity.likeCount = likeCount
                }

                // 只需要更新当前父评论的位置
                val parentPosition = viewModel.commentList.indexOfFirst { it.commentId == commentEntity.commentId }
                if (parentPosition != -1) {
                    viewModel.positionLive.postValue(parentPosition)
                }
            }
        }
    }

    public fun loadReplies(commentId: Long) {

        // A root with no entry yet starts at page 1.
        var pn = replyPageMap[commentId]

        if (pn==null){
            pn = 1
        }

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["commentId"] = commentId
        params["pageNum"] = pn
        params["pageSize"] = pageSize

        // Captured so the callback advances from the page actually requested, even if the map
        // changes in between.
        val currentPage = pn

        ApiClient.get("/v2/ds/aicompanion/comment/reply/list", params).enqueue (object :
            ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {

                    var list = resp.getList( CompanionReplyEntity::class.java, "replies") ?: emptyList()

                    // Computed before filtering. For example, 20 returned replies with 2 already
                    // in `topReplies` posts 18 entries with `canLoadMore` true.
                    val canLoadMore = list.size == pageSize // ★★★ 计算是否还能加载更多

                    if (list.isNotEmpty()) {
                        // An empty page leaves the stored page number unchanged.
                        replyPageMap[commentId] = currentPage + 1  // 下次加载下一页

                    }

                    // Searches only `commentList`; a root comment not held there gets no
                    // de-duplication against its `topReplies`.
                    val matchedComment = commentList.find { it.commentId == commentId }

                    val topReplies = matchedComment?.topReplies

                    if (topReplies != null) {
                        val topIds = topReplies.map { it.commentId }.toSet()
                        list = list.filter { it.commentId !in topIds }
                    }

                    // Tagged with `commentId` so observers can tell which root the page belongs
                    // to.
                    repliesLive.postValue(ReplyPage(commentId, list, canLoadMore))

                    statusLive.postValue(1005)

                }else{
                    statusLive.postValue(1006)
                    mutableToastMessage.postValue(msg)
                }
            }
        })

    }

    fun sendReply( content: String) {

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["companionUid"] = companionUid
        // 2. 动态设置【回复目标 ID】（上下文）
        // 逻辑：Root ID (由父评论提供)
        params["content"] = content
        // `replyTarget` takes precedence over `targetComment`; with neither set,
        // `replyToCommentId` is 0.
        if (replyTarget!=null){
            params["replyToCommentId"] = replyTarget!!.commentId
        }else{
            val rootCommentId = targetComment?.commentId ?: 0L
            params["replyToCommentId"] = rootCommentId
        }


        ApiClient.post("/v2/ds/aicompanion/comment/create", params).enqueue ( object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {

                    // A null parse result is replaced with a default entity, so observers always
                    // receive a value on success.
                    val comment = resp.parse(CompanionReplyEntity::class.java)


                    replyLive.postValue(comment?:CompanionReplyEntity())

                    statusLive.postValue(1003)

                }else{
                    statusLive.postValue(1004)
                    // Falls back to a fixed message when the server gives none.
                    mutableToastMessage.postValue(msg?:"发布失败")
                }
            }
        })

    }

    fun deleteComment(item: CompanionCommentEntity, entity: CompanionReplyEntity?) {
        // Deletes the reply when one is given, otherwise the root comment itself.
        val targetId = entity?.commentId ?: item.commentId
        val url = String.format(
            "/v2/ds/aicompanion/comment/delete?commentId=%s",
            targetId
        )
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // `item` is always passed so the callback can find the parent row even when a reply was
        // deleted.
        ApiClient.post(url, params).enqueue(DeleteCommentCallback(entity, this, item))
    }

    /**
     * 删除评论回调
     */
    class DeleteCommentCallback(
        private val entity: CompanionReplyEntity?,
        private val viewModel: CompanionCommentViewModel,
        private val comment: CompanionCommentEntity
    ) : ResponseCallback() {
        /**
         * Updates `commentList` to match a server-confirmed deletion and reports
         * `removedPosition`: the parent index for a reply, -2 for a removed root comment, or -1
         * when the comment is not found. At -1 nothing is posted.
         */
        override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
            if (code == 0) {



                // Code 0 alone is not enough; a false `success` field takes the same
                // toast-and-1008 path as a failed request.
                if ((resp.getBoolean("success"))) {

                    // 父评论位置；-2 表示删除的是大评论本身，-1 表示未找到
                    val removedPosition: Int

                    // 如果返回的是小评论
                    if (entity != null) {

                        val parentIndex =
                            viewModel.commentList.indexOfFirst { it.commentId == comment.commentId }
                        if (parentIndex != -1) {
                            // 获取原始引用，直接修改它
                            val parent = viewModel.commentList[parentIndex]
                            // Removes by equality with the passed entity; `replyCount` drops by
                            // one even if no matching item was in `topReplies`.
                            parent.topReplies?.remove(entity)
                            // 修改数量
                            parent.replyCount = (parent.replyCount - 1).coerceAtLeast(0)

                        }
                        // Becomes -1 when the parent is not in `commentList`, which suppresses
                        // every update below.
                        removedPosition = parentIndex
                    } else {
                        val index = viewModel.commentList.indexOfFirst { it.commentId == comment.commentId }
                        if (index != -1) {
                            viewModel.commentList.removeAt(index)
                            // 传回一个特殊的标识，约定负数代表根
                            removedPosition = -2
                        } else {
                            removedPosition = -1
                        }

                    }


                    // When nothing was found locally, `totalCount`, `removedIndex` and the status
                    // are all left untouched.
                    if (removedPosition != -1) {
                        viewModel.totalCount = (viewModel.totalCount - 1).coerceAtLeast(0)


                        viewModel.removedIndexLive.postValue(removedPosition)


                        viewModel.statusLive.postValue(1007)
                    }


                }else{

                    viewModel.mutableToastMessage.postValue(msg?:"删除失败")
                    viewModel.statusLive.postValue(1008)
                }

            }else{

                viewModel.mutableToastMessage.postValue(msg?:"删除失败")
                viewModel.statusLive.postValue(1008)
            }
        }
    }

    /**
     * Builds a local copy of the created reply, filling blank avatar and nickname from the
     * logged-in user and marking it as the user's own. It is inserted under the target comment, or
     * at the head of the list as a root. Returns the parent index, isRootInsert, or a default result
     * when the parent is gone.
     */
    fun addReply(newComment: CompanionReplyEntity): CommentProcessResult {

        // Read fresh here rather than taken from `userInfo`, so it reflects the login info at
        // insert time.
        val currentUser = UserPrefs.getLoginInfo()

        val defaultAvatar = currentUser?.avatar
        val defaultNick = currentUser?.nickname

        val currentTime = System.currentTimeMillis()

        // A blank or null avatar or nickname on the server entity is replaced with the logged-in
        // user's; non-empty values are kept.
        val finalAvatar = if (newComment.avatar.isNullOrEmpty()) defaultAvatar else newComment.avatar
        val finalNickname = if (newComment.nickname.isNullOrEmpty()) defaultNick else newComment.nickname



        // Names the reply target first, then the root comment; it is null when posting a new root
        // comment.
        val targetNickname = replyTarget?.nickname ?: targetComment?.nickname

        // 直接使用传入的 newComment 作为基准，只做差异化填充
        val itemToInsert = newComment.copy(
            nickname = finalNickname,
            avatar = finalAvatar,
            createTimestamp = currentTime,
            isOwner = true,
            replyToNickname = targetNickname
        )



        // Incremented before the parent lookup, so it also grows when the default result is
        // returned.
        totalCount += 1

        // 2. 根据 targetComment 的存在性，转化为 Entity 以适配 commentList
        val currentTargetId = targetComment?.commentId

        // The existence of a root target decides between nesting under it and inserting a new root
        // row.
        if (currentTargetId != null) {
            val parentIndex = commentList.indexOfFirst { it.commentId == currentTargetId }
            if (parentIndex != -1) {
                val parent = commentList[parentIndex]

                // 插入 topReplies
                if (parent.topReplies == null) {
                    parent.topReplies = ArrayList()
                }

                // 如果存在 replyTarget，将新小评论插入到目标小评论的下方
                if (replyTarget != null) {
                    // A reply target missing from `topReplies` yields -1, and the new item is
                    // appended at the end.
                    val replyTargetIndex =
                        parent.topReplies?.indexOfFirst { it.commentId == replyTarget?.commentId }
                            ?: -1
                    if (replyTargetIndex != -1) {
                        // 插入到指定位置的下一位
                        parent.topReplies?.add(replyTargetIndex + 1, itemToInsert)
                    } else {
                        parent.topReplies?.add(itemToInsert)

                    }
                } else {
                    // 如果没有二级评论目标，插在 topReplies 的第一位（或者根显示位）
                    parent.topReplies?.add(0, itemToInsert)
                }

                // Together with `isExpanded`, this keeps the parent row consistent with the
                // inserted reply.
                parent.replyCount = parent.replyCount + 1
                parent.isExpanded = true
                return CommentProcessResult(indexToUpdate = parentIndex)
            }
            // The parent is no longer in `commentList`, so nothing is inserted.
            return CommentProcessResult() // 目标消失了
        } else {
            // Copies the reply's fields into a root entity; any field not listed keeps its
            // constructor default.
            val commentEntity = CompanionCommentEntity(
                commentId = itemToInsert.commentId,
                companionUid = itemToInsert.companionUid,
                userUid = itemToInsert.userUid,
                nickname = itemToInsert.nickname,
                avatar = itemToInsert.avatar,
                content = itemToInsert.content,
                likeCount = itemToInsert.likeCount,
                replyCount = itemToInsert.replyCount, // 初始回复数通常为 0
                createTimestamp = itemToInsert.createTimestamp,
                liked = itemToInsert.liked,
                isOwner = itemToInsert.isOwner
            )

            // 3. 插入列表头部
            if (locatedCommentId != null) {
                // Clearing the pin means later page loads no longer filter out the previously
                // located comment.
                locatedCommentId = null

            }
            // Index 0 places the new root comment above a pinned one, if one is still there.
            commentList.add(0, commentEntity)
            return CommentProcessResult(isRootInsert = true)

        }

    }

    companion object


}
