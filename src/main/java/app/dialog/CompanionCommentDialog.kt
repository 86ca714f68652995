/*
 * A bottom-anchored dialog shows the comment thread for one companion and lets the user post
 * comments and replies, like, copy, delete or report them, and page through older comments.
 * onCreate sizes the window, then calls initViews, setupList and observeData in that order;
 * setupList starts the first load, either a normal first page or locating a notice's comment. The
 * observers merge each result into viewModel.commentList, which acts as the shared list, and hand
 * the adapter a fresh copy or refresh a single row. The dialog also keeps its own commentCount and
 * reports every change through onCountChanged.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CompanionCommentDialogBinding
import toast.ToastUtil
import app.ui.adapter.CompanionCommentAdapter
import app.ui.popup.CompanionCommentPopup
import app.util.AppHelper
import battery.charge.CompanionCommentViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.bean.ReportType
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.R
import androidx.appcompat.content.res.AppCompatResources
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * commentCount starts from the caller's value and is changed only here: plus one per posted reply
 * and minus one per deletion. pendingNotice is read once, in setupList.
 */
class CompanionCommentDialog(
    context: Context,
    private val companionUid: String,
    private val lifecycleOwner: LifecycleOwner,
    private var commentCount: Int,
    private var pendingNotice: CommentNoticeBean?,
    private val onCountChanged: ((Int) -> Unit)?
) : Dialog(context) {

    private lateinit var binding: CompanionCommentDialogBinding
    private val viewModel = CompanionCommentViewModel()
    /**
     * If no user is present, 0L is passed as the id. Being lazy, the adapter is built on first
     * access, in initViews.
     */
    private val adapter by lazy { CompanionCommentAdapter(context, viewModel.user?.userId ?: 0L) }

    /**
     * Both drawables are loaded once, so the TextWatcher can compare backgrounds by reference and
     * reuse the same instances.
     */
    private lateinit var sendEnableDrawable: Drawable
    private lateinit var sendUnEnableDrawable: Drawable

    init {
        setCanceledOnTouchOutside(true)
    }

    //更新评论数标题
    private fun updateTitle(skipEmptyCheck: Boolean) {
        // skipEmptyCheck is true only from setupList, before any comments have loaded.
        binding.emptyText.text = context.getString(R.string.companion_comment_title, commentCount.toString())
        onCountChanged?.invoke(commentCount)
        if (!skipEmptyCheck) {
            updateEmptyView()
        }
    }

    //根据评论列表更新空视图显示
    private fun updateEmptyView() {
        // The header is visible only while the merged list is empty.
        if (viewModel.commentList.isEmpty()) {
            binding.headerLayout.visibility = View.VISIBLE
        } else {
            binding.headerLayout.visibility = View.GONE
        }
    }

    //初始化列表和Adapter回调
    private fun setupList() {
        viewModel.companionUid = companionUid

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the expanded id makes the comments observer drop every row on the
                // reset, instead of keeping the expanded one.
                viewModel.expandedCommentId = null
                viewModel.loadComments(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Without more pages, the footer is switched to its no-more-data state instead of
                // making another request.
                if (viewModel.hasMore) {
                    viewModel.loadComments(false)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        // 加载更多回复
        adapter.onLoadReplies = { commentId, replyId ->
            viewModel.loadReplies(commentId)
        }
        // A null item means the root comment itself was tapped. The hint names the reply's author,
        // falling back to the root's. The chosen target stays in the view model until a reply
        // arrives.
        adapter.onItemClick = { root, item ->
            viewModel.targetComment = root
            viewModel.targetReply = item

            binding.inputView.hint = context.getString(
                R.string.companion_comment_reply_to,
                item?.nickname ?: root.nickname
            )

            binding.inputView.setText("")
            binding.inputView.requestFocus()
            binding.inputView.postDelayed({
                KeyboardUtils.showSoftInput(binding.inputView)
            }, 100)
        }
        adapter.onActionClick = { root, item -> viewModel.toggleLike(root, item) }

        // 在点击的view处弹出浮层
        adapter.onUserClick = { view, root, item ->
            CompanionCommentPopup(context).showAtAnchor(view, root, item)
        }

        // Ownership is taken from the reply when there is one, otherwise from the root.
        adapter.onItemLongClick = { root, item ->
            val isMine = item?.isOwner ?: root.isOwner
            MoreActionDialog(context, isMine).apply {
                setFirstAction {
                    AppHelper.copyToClipboard(item?.content ?: root.content, R.string.str_save_to_clipboard)
                }
                setSecondAction {
                    // The second action reuses the tap handler, so it starts a reply exactly as
                    // tapping the item does.
                    adapter.onItemClick?.invoke(root, item)
                }
                // For the user's own item this deletes it. Otherwise the report screen gets the
                // text "nickname@content" and the item's commentId, with an empty string as the
                // fourth argument.
                setThirdAction {
                    if (isMine) {
                        viewModel.deleteComment(root, item)
                    } else {
                        val content = item?.content ?: root.content
                        val nickname = item?.nickname ?: root.nickname
                        val spannableStringBuilder =
                            SpannableStringBuilder(nickname + "@" + content)
                        val commentId = item?.commentId ?: root.commentId
                        AppNavigator.openReport(
                            context,
                            spannableStringBuilder, commentId, "", ReportType.COMMENT,
                        )
                    }
                }
            }.show()
        }

        updateTitle(true)

        // The notice is consumed once: locateComment replaces the usual first-page load, and the
        // field is nulled so it is not reused.
        val notice = pendingNotice
        if (notice != null) {
            viewModel.locateComment(notice)
            pendingNotice = null
        } else {
            viewModel.loadComments(true)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        viewModel.toastMessage.observe(lifecycleOwner) { msg ->
            ToastUtil.show(msg)
        }

        // 请求结束后停止刷新和加载
        viewModel.resultCode.observe(lifecycleOwner) { code ->
            if (code == 1001 || code == 1002) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }

        // A null list, or pageNum equal to 2, resets the list before merging. On a reset the
        // expanded comment is kept if it is still present. Example: expandedCommentId 42 with
        // comment 42 loaded gives [42] followed by the new page. If 42 is not found, the list
        // simply empties.
        viewModel.comments.observe(lifecycleOwner) { list ->
            if (viewModel.pageNum == 2 || list == null) {
                val expandedId = viewModel.expandedCommentId
                if (expandedId != null) {
                    val expandedComment = viewModel.commentList.find { it.commentId == expandedId }
                    viewModel.commentList.clear()
                    if (expandedComment != null) {
                        viewModel.commentList.add(expandedComment)
                    }
                } else {
                    viewModel.commentList.clear()
                }
            }

            if (list != null) viewModel.commentList.addAll(list)
            // The adapter receives a snapshot copy, so later changes to commentList do not reach
            // it until the next setItems.
            adapter.setItems(viewModel.commentList.toList())
            updateTitle(false)
        }

        // Replies are merged into the matching comment by id, and duplicates are dropped. Example:
        // existing reply ids {5, 6} and a page of [6, 7] append only 7. A page for a comment that
        // is no longer listed is ignored.
        viewModel.replyPage.observe(lifecycleOwner) { page ->
            val index = viewModel.commentList.indexOfFirst { it.commentId == page.commentId }
            if (index != -1) {
                val comment = viewModel.commentList[index]
                if (comment.topReplies == null) comment.topReplies = arrayListOf()
                val existingIds = comment.topReplies?.map { it.commentId }?.toSet() ?: emptySet()
                val filtered = page.replies.filter { !existingIds.contains(it.commentId) }
                comment.topReplies?.addAll(filtered)
                comment.hasMoreReplies = page.hasMore
                adapter.notifyItemChanged(index)
            }
        }

        viewModel.reply.observe(lifecycleOwner) { item ->
            if (item == null) return@observe
            // addReply decides where the reply lands. A new root comment rebuilds the list and
            // scrolls to the top. A nested reply refreshes only its parent row, and -1 means there
            // is no row to refresh.
            val result = viewModel.addReply(item)
            if (result.isRootInsert) {
                adapter.setItems(viewModel.commentList.toList())
                binding.recyclerView.scrollToPosition(0)
            } else if (result.indexToUpdate != -1) {
                adapter.notifyItemChanged(result.indexToUpdate)
            }

            commentCount++
            updateTitle(false)

            // The input, its hint and the target are reset, so the next send is not tied to the
            // previous reply target.
            binding.inputView.setText("")
            binding.inputView.hint = context.getString(R.string.say_something)
            viewModel.targetComment = null
            viewModel.targetReply = null
        }

        viewModel.likedIndex.observe(lifecycleOwner) { index ->
            if (index != -1) adapter.notifyItemChanged(index)
        }

        // -2 asks for a full rebuild, -1 for no row update, and any other value refreshes that
        // row. Every emission counts as one deletion, but the count never goes below zero.
        viewModel.removedIndex.observe(lifecycleOwner) { index ->
            if (index == -2) {
                adapter.setItems(viewModel.commentList.toList())
                adapter.notifyDataSetChanged()
            } else if (index != -1) {
                adapter.notifyItemChanged(index)
            }
            if (commentCount > 0) commentCount--
            updateTitle(false)
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initViews() {
        // The !! throws if either drawable resource cannot be loaded.
        sendEnableDrawable = AppCompatResources.getDrawable(context, R.drawable.chat_send_enable)!!
        sendUnEnableDrawable = AppCompatResources.getDrawable(context, R.drawable.chat_send_unenable)!!

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        binding.refreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh is off; only load-more at the bottom is enabled.
        binding.refreshLayout.setEnableRefresh(false)

        // The divider view acts as the send button. Trimmed blank text shows a toast and nothing
        // is posted.
        binding.divider.setOnClickListener {
            val text = binding.inputView.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, context.getString(R.string.say_something), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.postReply(text)
            KeyboardUtils.hideSoftInput(binding.inputView)
        }

        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The button looks enabled for any non-empty text, even spaces only, although the
                // send handler rejects trimmed blank text.
                val isEnableButtonBg = !(s == null || s.isEmpty())
                val newDrawable = if (isEnableButtonBg) sendEnableDrawable else sendUnEnableDrawable

                if (binding.divider.background != newDrawable) {
                    binding.divider.background = newDrawable
                }
            }
        })
    }

    @SuppressLint("UseKtx")
    private fun configWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The keyboard starts hidden, and the window resizes when it opens, so the input stays
            // above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // The dialog is full width, 500 dp tall and anchored to the bottom.
            lp.height = SizeUtils.dp2px(500f)
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView; Android throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = CompanionCommentDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configWindow()
        initViews()
        setupList()
        observeData()

        window?.let {
            // When the keyboard closes, the footer is lifted 12 dp. When it opens, the footer
            // returns to its resting position.
            KeyboardUtils.registerSoftInputChangedListener(it) { height ->
                if (height > 0) {
                    binding.footerLayout.translationY = 0f
                } else {
                    binding.footerLayout.translationY = -SizeUtils.dp2px(12f).toFloat()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleanup of KeyboardUtils' soft-input state for this window when the dialog leaves the
        // screen.
        window?.let { KeyboardUtils.fixSoftInputLeaks(it) }
    }

    /**
     * Lets the caller reuse an existing dialog. A notice locates its comment. Null clears the
     * expanded comment and reloads from the first page.
     */
    fun showNotice(notice: CommentNoticeBean?) {
        if (notice != null) {
            viewModel.locateComment(notice)
        } else {
            viewModel.expandedCommentId = null
            viewModel.loadComments(true)
        }
    }
}
