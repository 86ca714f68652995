/*
 * Runs a chat screen with one peer or group user. It loads message pages through ChatViewModel,
 * filters them with isMessageVisible and hands the result to MessageListAdapter. Text goes out
 * through ImServices, images go out after an upload, and location, transfer and red-packet
 * messages come back from their dialogs. Every outgoing message is added to viewModel.messageList,
 * and the whole list is then filtered and submitted again. One main-looper handler runs delayed
 * scrolls and tool-panel changes, and a second one runs the 30-second edit-state timeout.
 * createViewModelConfig must run before initView, and initView before the observers and listeners
 * fire, since they all read the lateinit viewModel, chatUser and adapter.
 */
package com.garvaren.ui.activity.chat

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.blankj.utilcode.util.SizeUtils
import com.company.product.OverrideUnityActivity
import com.garvaren.domain.bean.ReportType
import com.garvaren.domain.entity.MsgRedPacket
import com.garvaren.domain.entity.MsgTransfer
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.manager.PictureSelectorHelper
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.unity.HRUnityActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.binding.FragmentRefreshListBinding
import dialog.LocationInputDialog
import dialog.RedPacketDialog
import dialog.TransferDialog
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import app.im.chat.MessageType
import app.dialog.ChargeDialog
import app.dialog.ChargeSelectDialog
import app.dialog.ChatSettingsDialog
import app.dialog.PhotoPreviewDialog
import app.ui.adapter.MessageListAdapter
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.viewmodel.ChatViewModel

@SuppressLint("UseCompatLoadingForDrawables")
class ChatActivity : BaseActivity<FragmentRefreshListBinding>() {

    /**
     * Assigned in createViewModelConfig; every other method reads it, so nothing may touch it
     * before that call.
     */
    private lateinit var viewModel: ChatViewModel
    private lateinit var adapter: MessageListAdapter
    /** 滚动与工具区延迟任务 */
    private lateinit var handler: Handler
    /** 编辑状态自动隐藏任务 */
    private lateinit var editHandler: Handler
    /**
     * Read from the "user" intent extra in initView. Its type drives most branches: 2 picks
     * message type 504 over 501, and 3 enables self-chat mode and the rules note and skips the
     * charge dialog.
     */
    lateinit var chatUser: ImUser
    /**
     * Kept so repeated state emissions reuse one dialog, and so a second copy never opens while it
     * is already showing.
     */
    private var dialog3: ChargeSelectDialog? = null
    /**
     * Assigned and cleared within onImageClick, so it is null outside that call.
     */
    private var menu: PhotoPreviewDialog? = null

    // 是否需要自动滚动到底部
    private var autoScroll = true
    /**
     * Lazy, so each drawable is loaded once and keeps the same identity; afterTextChanged relies
     * on that to compare by reference.
     */
    private val sendEnabledDrawable: Drawable? by lazy { getDrawable(R.drawable.chat_send_enable) }
    private val sendDisabledDrawable: Drawable? by lazy { getDrawable(R.drawable.chat_send_unenable) }

    /**
     * The handlers are cleared first, so that no delayed scroll, panel change or edit timeout runs
     * against a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        editHandler.removeCallbacksAndMessages(null)
        // 通知 Unity 页面
        OverrideUnityActivity.instance?.let {
            (it as HRUnityActivity).refreshChatOnUi()
        }
        // The conversation is marked read on exit as well as in initView, which covers messages
        // that arrived while the screen was open.
        ImServices.messageHistory.markC2CAsRead(
            chatUser.uid.toString()
        )
        // 释放 ViewModel 持有的资源
        viewModel.onDestroy()
    }

    /**
     * viewModel is assigned here as a side effect, so this must run before initView, which calls
     * bindOffsetUser on it.
     */
    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ChatViewModel::class.java)
        return BindingConfig(R.layout.activity_chat, 13, viewModel)
    }

    /**
     * true requests the first load; pull-to-refresh later calls loadMessages(false) for older
     * pages.
     */
    override fun initData() {
        // 加载消息数据
        viewModel.loadMessages(true)
    }

    override fun initListener() {
        // 输入框文本监听，动态切换发送气泡背景
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Swaps the send button between the enabled and disabled drawable, depending on
            // whether the input holds any text.
            override fun afterTextChanged(s: Editable?) {
                val target = if (!s.isNullOrEmpty()) sendEnabledDrawable else sendDisabledDrawable
                // The reference check skips the assignment when the drawable is already set, so
                // the view is not redrawn on every keystroke.
                if (binding.dialogueBubbleTail1.background !== target) binding.dialogueBubbleTail1.background = target
            }
        })
        // 返回
        binding.bottomIndicator.setOnClickListener { onBackClick(it) }
        // 切换工具区
        binding.verticalLine2.setOnClickListener { onToolsToggleClick(it) }
        // 隐藏工具区
        binding.verticalLine.setOnClickListener { onToolsHideClick(it) }
        // 相册
        binding.headerLayout.setOnClickListener { onPickPhotoClick(it) }
        // 拍摄
        binding.footerLayout.setOnClickListener { onTakePhotoClick(it) }
        // 发送
        binding.dialogueBubbleTail1.setOnClickListener { onSendClick(it) }
        // 更多
        binding.dialogueBubbleCorner1.setOnClickListener { onMoreClick(it) }
        // 键盘弹起监听
        var isKeyboardShowing = false
        // Detects the soft keyboard from layout changes. It hides the tools panel when the
        // keyboard opens, and scrolls to the latest message only when the keyboard goes from
        // closed to open.
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.contentLayout.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.contentLayout.rootView.height
            val keyboardHeight = screenHeight - r.bottom
            // Open means the hidden part is over 15% of the root height. For example, a root of
            // 2400 with a visible bottom of 1500 hides 900 > 360, so it counts as open.
            val isOpen = keyboardHeight > screenHeight * 0.15

            if (isOpen && binding.topContainer.visibility == View.VISIBLE) {
                showToolsDelayed(false, 0L)
            }
            // isKeyboardShowing is captured by this listener and holds the last result, so the
            // scroll fires once per keyboard opening rather than on every layout pass.
            if (isOpen && !isKeyboardShowing) {
                scrollToBottomDelayed()
            }
            isKeyboardShowing = isOpen
        }
        // ( ) 插入括号
        binding.divider.setOnClickListener { onInsertParenthesesClick(it) }
        // 收起键盘并显示工具区
        binding.verticalLine1.setOnClickListener { onInputBarClick(it) }
        // 位置输入
        binding.tabBar.setOnClickListener { onAudioCallClick(it) }
        // 转账
        binding.bottomBar.setOnClickListener { onFileClick(it) }
        // 红包
        binding.toolbarContainer.setOnClickListener { onVideoCallClick(it) }
    }

    /**
     * Each emission of 1 first checks the newest message for special custom types, then filters
     * and submits the list, scrolls and updates the refresh header.
     */
    override fun initObserver() {
        // 观察消息列表状态
        viewModel.stateLiveData.observe(this) { state ->
            if (state == 1) {
                // Only the last message is checked, so a charge prompt or quota record that is not
                // newest triggers nothing here.
                if (viewModel.messageList.size > 0) {
                    val msg = viewModel.messageList.last()
                    if (msg.messageType == MessageType.CUSTOM) {
                        // msgData is dereferenced with !!, so a CUSTOM message is expected to
                        // always carry msgData.
                        if ((msg.msgData!!.type == 504 || msg.msgData!!.type == 501) && (msg.msgData!!.subType == 4 || msg.msgData!!.subType == 5)) {
                            // When this branch opens the charge-select dialog, it returns before
                            // the adapter update and before finishRefresh, so the list is not
                            // refreshed on that emission.
                            if (viewModel.loading && chatUser.type != 3) {
                                if (dialog3 != null && dialog3!!.isShowing) {
                                    return@observe
                                } else if (dialog3 == null) {
                                    dialog3 = ChargeSelectDialog(this)
                                }
                                // Choosing the chest option dismisses the dialog, sets
                                // PageReporter.reportEnabled and closes the screen.
                                dialog3?.onChestClickListener = {
                                    dialog3?.dismiss()
                                    PageReporter.reportEnabled = true
                                    finish()
                                }
                                dialog3?.loadAndShow(false, viewModel.loginInfo.userId.toString())
                                return@observe
                            }
                        }
                        // A message with a non-empty conversationQuota is stored in
                        // PageReporter.imChannel for use elsewhere.
                        if (msg.conversationQuota != null) {
                            if (msg.conversationQuota!!.isNotEmpty()) {
                                PageReporter.imChannel = msg
                            }
                        }
                        // Type 504 with subType 10 opens a new ChargeDialog on every emission that
                        // ends on such a message.
                        if (msg.msgData!!.type == 504 && msg.msgData!!.subType == 10) {
                            val dialog =
                                ChargeDialog(
                                    this,
                                    this
                                )
                            dialog.show()
                        }
                        // Type 500 with subType 3 hides the edit-state container at once and
                        // cancels its timeout.
                        if (msg.msgData!!.type == 500 && msg.msgData!!.subType == 3) {
                            setEditVisible(false)
                        }
                    }
                }

                // 更新适配器数据
                val visibleMessages = viewModel.messageList.filter { msg ->
                    isMessageVisible(msg)
                }
                // Only filtered messages reach the adapter, while viewModel.messageList keeps
                // everything, including hidden ones.
                adapter.submitMessages(visibleMessages)

                // The first state always scrolls to the bottom. Afterwards it scrolls only while
                // viewModel.loading is true, so loading older pages keeps the position.
                if (!autoScroll) {
                    // After the first emission, a scroll happens only while viewModel.loading is
                    // true.
                    if (viewModel.loading) {
                        autoScroll = false
                        scrollToBottomDelayed()
                    }
                } else {
                    autoScroll = false
                    scrollToBottomDelayed()
                }

                // Ends the pull-to-refresh animation, and turns pull-to-refresh off once the view
                // model reports no more history.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.setEnableRefresh(viewModel.hasMore)
            }
        }
        // 红包、转账、上传失败的提示
        viewModel.toastMessage.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                // Null or empty messages are ignored, so an empty value can be posted without
                // showing a toast.
                ToastUtil.show(message)
            }
        }
        // 图片上传完成后发送图片消息
        viewModel.uploadResult.observe(this) { content ->
            if (content != null && content != "") {
                // Runs after viewModel.uploadImage finishes. Non-empty content is sent with the
                // same target user, group, and 504/501 choice as sendText.
                ImServices.conversationCallback.sendImage(
                    viewModel.offsetUser.uid,
                    viewModel.offsetUser.groupId,
                    content,
                    if (chatUser.type == 2) 504 else 501,
                    3,
                    object : ImMessageCallback() {
                        // Unlike appendMessage, this path does not copy the previous bubble and
                        // does not show the edit state.
                        override fun onSuccess(msg: IMMessage) {
                            if (msg != null) {
                                viewModel.messageList.add(msg)
                                val visibleMessages = viewModel.messageList.filter { msg ->
                                    isMessageVisible(msg)
                                }
                                adapter.submitMessages(visibleMessages)
                                binding.inputEdit.setText("")
                                scrollToBottomDelayed()
                            }
                        }
                        override fun onFailure(code: Int, error: String) {
                            ToastUtil.show(error)
                        }
                    })
            }
        }
    }

    /**
     * 判断消息是否需要展示
     */
    fun isMessageVisible(msg: IMMessage): Boolean {
        // Status 3 hides a message before its payload is checked at all.
        if (msg.status == 3) {
            return false
        }
        // A message without msgData is always shown.
        val msgData = msg.msgData ?: return true
        // A payload whose only content item is audio is hidden.
        if (msgData.data.content.size == 1 && msgData.data.content[0].type == "audio") {
            return false
        }
        // subType 7 is hidden whatever its type.
        if (msgData.subType == 7) {
            return false
        }
        // Otherwise a message is shown only when its type is 501–504 and its subType is 1, 2, 3,
        // 4, 5 or 8. For example, 502/3 is shown, 502/6 is hidden and 500/1 is hidden.
        val visibleType = (msgData.type >= 501 && msgData.type <= 504)
        val visibleSubType =
            msgData.subType in listOf(1, 2, 3, 4, 5, 8)
        // 501 with subType 4 returns true here; the combined check below would give the same
        // result.
        if (msgData.type == 501 && msgData.subType == 4) {
            return true
        }
        return visibleType && visibleSubType
    }

    /**
     * Sets up the handlers, chat user, touch listeners, adapter and refresh header. The handlers
     * are created here, so any path that posts to them must run after this.
     */
    override fun initView() {
        super.initView()
        // 状态栏样式
        StatusBarUtil.setStatusBarColor(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        handler = Handler(Looper.getMainLooper())
        editHandler = Handler(Looper.getMainLooper())
        // Throws if the "user" extra is missing or is not an ImUser.
        chatUser = intent.getSerializableExtra("user") as ImUser
        viewModel.bindOffsetUser(chatUser) // 绑定对方用户
        // Type 3 also shows the subtitle, and later shows the rules note in the settings dialog.
        viewModel.selfChatEnabled = chatUser.type == 3
        binding.subtitleText.visibility = if (chatUser.type == 3) View.VISIBLE else View.GONE
        binding.timeText1.text = chatUser.userName
        // Touching the content area or the list hides the top tools panel; the input hides it only
        // when the finger lifts.
        binding.contentLayout.setOnTouchListener { v, e -> onEditTouch(v, e) }
        binding.refreshLayout.setOnTouchListener { v, e -> onListTouch(v, e) }
        binding.inputEdit.setOnTouchListener { v, e -> onInputTouch(v, e) }
        // 初始化适配器
        val listener = object : MessageListAdapter.MessageActionListener {
            override fun onMessageClick(message: IMMessage) {
                AppHelper.hideKeyboard(this@ChatActivity)
            }

            override fun onAvatarClick(message: IMMessage) {
            }

            // Each tap builds a new preview dialog and shows the given path.
            override fun onImageClick(path: String) {
                path ?: return
                menu = PhotoPreviewDialog(this@ChatActivity)
                menu?.showPicture(path)
                menu = null
            }

            // Transfer and red-packet taps both call updateMessageAction with the same arguments,
            // differing only in the last string. If the peer uid is null, 0 is passed.
            override fun onTransferClick(message: IMMessage, tf: MsgTransfer) {
                viewModel.updateMessageAction(
                    viewModel.loginInfo.uid,
                    chatUser.uid?.toLong() ?: 0L,
                    message.messageId,
                    tf.amount,
                    tf.remark,
                    "transfer"
                )
            }

            override fun onRedPacketClick(message: IMMessage, rp: MsgRedPacket) {
                viewModel.updateMessageAction(
                    viewModel.loginInfo.uid,
                    chatUser.uid?.toLong() ?: 0L,
                    message.messageId,
                    rp.amount,
                    rp.remark,
                    "redPacket"
                )
            }
        }
        // The adapter shares loginInfo and chatUser with the view model, so it can tell own
        // messages from the peer's.
        adapter = MessageListAdapter(
            viewModel.loginInfo,
            chatUser,
            listener,
            isSelfMode = false
        )
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // 默认隐藏工具区
        binding.topContainer.visibility = View.GONE

        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        // Only pull-down (older history) is used; load-more at the bottom is turned off, which
        // leaves onLoadMore unused.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadMessages(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // Marks the conversation read as soon as the screen opens.
        ImServices.messageHistory.markC2CAsRead(
            chatUser.uid.toString()
        )

        binding.loadingAnim.setAnimation("lottie/duihua.json")
    }

    /**
     * 设置编辑状态，保持30秒后自动消失
     */
    private fun setEditVisible(e: Boolean) {
        // Skipped once the activity is finishing or destroyed, because the posted timeout may fire
        // after that.
        if (!isFinishing && !isDestroyed) {
            if (e) {
                binding.emptyContainer.alpha = 1.0f
                binding.emptyContainer.visibility = View.VISIBLE
                // Cancelling first restarts the 30000 ms timer, so each new message keeps the edit
                // state up a full 30 seconds after the latest one.
                editHandler.removeCallbacksAndMessages(null)
                editHandler.postDelayed({ setEditVisible(false) }, 30000L)
            } else {
                editHandler.removeCallbacksAndMessages(null)
                binding.emptyContainer.visibility = View.GONE
                binding.emptyContainer.alpha = 0.0f
            }
        }
    }

    /**
     * 内容区触摸 - 隐藏工具区
     */
    private fun onEditTouch(v: View, event: MotionEvent): Boolean {
        // Returning false lets the view handle the touch normally after the panel is hidden.
        hideToolsIfShown()
        return false
    }

    /**
     * 列表视区 - 点击隐藏面板
     */
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        hideToolsIfShown()
        return false
    }

    /**
     * 输入 - 触摸事件处理
     */
    private fun onInputTouch(v: View, event: MotionEvent): Boolean {
        // Acting only on ACTION_UP hides the panel once per tap, and the input still gets focus
        // and the keyboard.
        if (event.action == MotionEvent.ACTION_UP) { // 点击后隐藏面板
            hideToolsIfShown()
        }
        return false
    }

    /**
     * 延迟滚动到底部（等待布局更新）
     */
    private fun scrollToBottomDelayed() {
        // An empty adapter has no position to scroll to, so nothing is posted.
        if (adapter.itemCount == 0) return
        // The 100 ms delay lets the RecyclerView lay out newly submitted items before the scroll.
        // A later showToolsDelayed clears this same handler and drops a scroll that has not run
        // yet.
        handler.postDelayed({
            scrollToLatest()
        }, 100L)
    }

    private fun scrollToLatest() {
        // itemCount is read when the task runs, so it uses the list size after the submit.
        val targetPos = adapter.itemCount - 1
        val layoutManager = binding.recycler.layoutManager as LinearLayoutManager
        // An offset of 0 places the last item at the top edge of the list when the content is long
        // enough.
        layoutManager.scrollToPositionWithOffset(targetPos, 0)
    }

    private fun sendText(text: String) {
        // The message goes to the bound offsetUser. On success it goes through appendMessage,
        // which clears the input; on failure the error text is shown and the input keeps its text.
        ImServices.conversationCallback.sendText(
            viewModel.offsetUser.uid,
            viewModel.offsetUser.groupId,
            text,
            if (chatUser.type == 2) 504 else 501,
            3,
            object : ImMessageCallback() {
                override fun onSuccess(msg: IMMessage) {
                    if (msg != null) {
                        appendMessage(msg)
                    }
                }
                override fun onFailure(code: Int, error: String) {
                    ToastUtil.show(error)
                }
            })
    }

    /**
     * 追加本方新消息，沿用上一条本方消息的气泡
     */
    private fun appendMessage(msg: IMMessage) {
        // The newest message whose senderId equals the user's own id gives the bubble style. With
        // none, the new message keeps its own bubble.
        val lastOwn = viewModel.messageList.lastOrNull {
            it.senderId == viewModel.loginInfo.userId.toString()
        }
        if (lastOwn != null && msg.msgData != null) {
            // Applies only when the new message has msgData; a null bubble on the earlier message
            // is copied as null.
            msg.msgData!!.bubble = lastOwn.msgData?.bubble
        }
        viewModel.messageList.add(msg)
        val visibleMessages = viewModel.messageList.filter { item ->
            isMessageVisible(item)
        }
        adapter.submitMessages(visibleMessages)
        // Clearing the input also fires afterTextChanged, which switches the send button back to
        // its disabled drawable.
        binding.inputEdit.setText("")
        scrollToBottomDelayed()
        // Every appended message, whether text, location, transfer or red packet, starts the
        // 30-second edit state.
        setEditVisible(true)
    }


    /**
     * Builds the settings dialog with mute and pin both off. Those switches only log. Report and
     * rules open other pages, and clear only closes the dialog.
     */
    private fun showMoreMenu() {
        val settingsDialog = ChatSettingsDialog(this)
        // 设置初始状态
        settingsDialog.setMuteOn(false).setTopOn(false)
            .setMuteListener { isOn ->
                Log.d("ChatSettings", "消息免打扰: $isOn")
            }
            .setTopListener { isOn ->
                Log.d("ChatSettings", "置顶聊天: $isOn")
            }
            .setReportListener {
                Log.d("ChatSettings", "点击举报与反馈")
                AppNavigator.openReport(this, null, 0L, "", ReportType.DEFAULT)
                settingsDialog.dismiss()
            }
            .setRulesListener {
                Log.d("ChatSettings", "点击规则说明")
                // The rules page URL comes from ResourceLookup. If it is missing or empty, nothing
                // opens and the dialog stays shown.
                val url = ResourceLookup.getConstant("companion.phone.rule.html.url")
                if (url.isNullOrEmpty()) return@setRulesListener
                AppNavigator.openNewHtml(this, url)
                settingsDialog.dismiss()
            }
            .setClearListener {
                Log.d("ChatSettings", "点击清空聊天记录")
                settingsDialog.dismiss()
            }
        // 根据不同会话类型控制显示
        settingsDialog.setRulesNoteVisible(chatUser.type == 3)

        // The rules note is shown only for type-3 chats.
        settingsDialog.show()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onToolsToggleClick(v: View) {
        // The toggle reads headerLayout visibility, while hideToolsIfShown reads topContainer; the
        // two panels are driven separately.
        if (binding.headerLayout.visibility == View.GONE) {
            setToolsVisible(true)
        } else {
            setToolsVisible(false)
        }
    }

    private fun onToolsHideClick(v: View) {
        setToolsVisible(false)
    }

    /**
     * Opens the gallery picker and sends the first selected item. Cancelling does nothing.
     */
    private fun onPickPhotoClick(v: View) {
        PictureSelectorHelper.pickImage(
            this,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val selectedMedia: LocalMedia = result[0]
                    // The compressed file is preferred, with realPath used only when no compressed
                    // path exists.
                    val imagePath = if (selectedMedia.compressPath != null)
                        selectedMedia.compressPath
                    else
                        selectedMedia.realPath
                    // !! throws if both paths are null.
                    sendImage(imagePath!!)
                }

                override fun onCancel() {
                }
            })
    }

    private fun onTakePhotoClick(v: View) {
        PictureSelectorHelper.takePhoto(
            this,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val selectedMedia: LocalMedia = result[0]
                    val imagePath = if (selectedMedia.compressPath != null)
                        selectedMedia.compressPath
                    else
                        selectedMedia.realPath
                    sendImage(imagePath!!)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Closes the tool row before the upload starts. The message is sent later, when the
     * uploadResult observer gets content.
     */
    private fun sendImage(imagePath: String) {
        setToolsVisible(false)
        viewModel.uploadImage(imagePath)
    }

    private fun onSendClick(v: View) {
        // The checks run in order: teen mode, then empty text, then fast-click. Only an empty
        // input shows a toast.
        if (AppNavigator.isTeenModeBlocked()) {
            return
        }
        if (binding.inputEdit.text.toString() == "") {
            ToastUtil.show("请输入内容!")
            return
        }
        // Guards against double sending when the button is tapped quickly.
        if (AppHelper.isFastClick()) {
            return
        }
        sendText(binding.inputEdit.text.toString())
    }

    private fun onMoreClick(v: View) {
        showMoreMenu()
    }

    /**
     * Opens LocationInputDialog despite the method name. The dialog sends the message itself, and
     * its result is passed to appendMessage.
     */
    private fun onAudioCallClick(v: View) {
        if (AppHelper.isFastClick()) {
            return
        }
        // Passes the peer uid and the same 504/501 choice that sendText uses.
        val dialog = LocationInputDialog(this)
        dialog.open(
            chatUser.uid.toString(), if (chatUser.type == 2) 504 else 501
        ) { imMessage ->
            appendMessage(imMessage)
        }
    }

    private fun onFileClick(v: View) {
        if (AppHelper.isFastClick()) {
            return
        }
        // The transfer dialog also takes the peer's userName, which is dereferenced with !!.
        val dialog = TransferDialog(this)
        dialog.showTransfer(
            chatUser.userName!!, chatUser.uid.toString(), if (chatUser.type == 2) 504 else 501
        ) { imMessage ->
            appendMessage(imMessage)
        }
    }

    private fun onVideoCallClick(v: View) {
        if (AppHelper.isFastClick()) {
            return
        }
        // Red-packet messages follow the same path: the dialog sends, and appendMessage shows the
        // result.
        val dialog = RedPacketDialog(this)
        dialog.showRedPacket(
            chatUser.uid.toString(), if (chatUser.type == 2) 504 else 501
        ) { imMessage ->
            appendMessage(imMessage)
        }
    }

    private fun onInsertParenthesesClick(v: View) {
        // Replaces the current selection with "()" and puts the cursor between the two characters.
        val editable = binding.inputEdit.text ?: return
        val start = minOf(binding.inputEdit.selectionStart, binding.inputEdit.selectionEnd)
        val end = maxOf(binding.inputEdit.selectionStart, binding.inputEdit.selectionEnd)
        // Negative selection values mean there is no cursor, so nothing is inserted. For example,
        // a selection of 3..7 becomes "()" at 3, and the cursor lands at 4.
        if (start < 0 || end < 0) return
        editable.replace(start, end, "()")
        binding.inputEdit.setSelection(start + 1)
    }

    /**
     * The keyboard is hidden first. The 200 ms delay lets it close before the tools panel opens,
     * so the two do not fight over the space.
     */
    private fun onInputBarClick(v: View) {
        AppHelper.hideKeyboard(this)
        binding.inputEdit.clearFocus()
        showToolsDelayed(true, 200L)
    }

    /**
     * Hides without a delay, and only when the panel is visible, so it does not clear the
     * handler's pending scroll on every touch.
     */
    private fun hideToolsIfShown() {
        if (binding.topContainer.visibility == View.VISIBLE) {
            showToolsDelayed(false, 0L)
        }
    }

    /**
     * Shows or hides the photo-pick and camera entries and the hide button together. A later
     * toggle reads headerLayout to decide the next state.
     */
    private fun setToolsVisible(visible: Boolean) {
        binding.headerLayout.visibility = if (visible) View.VISIBLE else View.GONE
        binding.footerLayout.visibility = if (visible) View.VISIBLE else View.GONE
        binding.verticalLine.visibility = if (visible) View.VISIBLE else View.GONE
        // 分割线旋转 60 度
        val angle = if (visible) 60f else 0f
        // verticalLine2 turns to 60 degrees when the tools are shown and back to 0 when hidden,
        // over 300 ms.
        binding.verticalLine2.animate().rotation(angle).setDuration(300).start()
    }

    /**
     * Any earlier panel change or scroll still waiting on handler is cancelled first, so the
     * latest request wins. A delay of 0 or less applies the change at once, on the calling thread.
     */
    private fun showToolsDelayed(show: Boolean, delay: Long) {
        handler.removeCallbacksAndMessages(null)
        val task = Runnable { applyToolsVisibility(show) }
        if (delay > 0) {
            handler.postDelayed(task, delay)
        } else {
            task.run()
        }
    }

    private fun applyToolsVisibility(show: Boolean) {
        val constraintLayout = binding.contentLayout
        // Animates the next layout change inside contentLayout, so the panel and the filterBar
        // margin move smoothly.
        TransitionManager.beginDelayedTransition(constraintLayout)
        binding.topContainer.visibility = if (show) View.VISIBLE else View.GONE
        //重新调整 filterBar 的位置
        val layoutParams =
            binding.filterBar.layoutParams as ConstraintLayout.LayoutParams
        // filterBar sits 266 above the bottom with tools shown and 24 otherwise, converted by
        // SizeUtils.dp2px.
        layoutParams.bottomMargin = SizeUtils.dp2px(if (show) 266.0f else 24.0f)
        binding.filterBar.layoutParams = layoutParams
        // Opening the panel shrinks the list, so a scroll follows to keep the latest message in
        // view.
        if (show) {
            scrollToBottomDelayed()
        }
    }
}
