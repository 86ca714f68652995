package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.activityresult.ShareDispatcher
import app.binding.LoveCompanionFragmentBinding
import app.dialog.ChargeSelectDialog
import app.dialog.CompanionCommentDialog
import app.dialog.CompanionIntroDialog
import app.dialog.BribeTiaAlbumDialog
import app.dialog.BribeTiaDialog
import app.dialog.GiftDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.PhotoPickDialog
import app.dialog.PhotoPreviewDialog2
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import app.dialog.ClickHelper
import app.share.ShareCallback
import toast.ToastUtil
import app.ui.adapter.LoveCompanionMessageAdapter
import app.util.AppHelper
import app.viewmodel.CompanionViewModel
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.BribeTiaHomeResp
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.ui.R
import com.garvaren.ui.activity.home.HomeTabActivity

/**
 * 恋爱陪伴聊天 Fragment
 */
@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    companion object {
        /**
         * This lives in the companion object, so it is shared by every instance of this fragment.
         */
        private var isVisible = false
    }

    enum class ChatMode { NONE, INPUT_CHAT, HISTORY_CHAT }

    private lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private var position = 0

    private lateinit var viewModel: CompanionViewModel
    private lateinit var messageAdapter: LoveCompanionMessageAdapter
    private var companionUser: ImUser? = null

    private var messagesLoaded = false

    private var chatMode = ChatMode.NONE
    private var isHostVisible = false
    private var isEditPanelShown = false
    private var isPendingHostVisible = false
    private var hasChipTranslationApplied = false

    private var keyboardHeight = 0
    private var lastKeyboardHeight = 0

    private var isAutoScrollEnabled = true

    private var coupleDialogHelper: BribeTiaDialog? = null
    private var chatPlusHelper: ChargeSelectDialog? = null
    private var shareDialog: GiftDialog? = null
    private var photoAlbumDialog: BribeTiaAlbumDialog? = null
    private var photoPreviewDialog: PhotoPreviewDialog2? = null
    private var giftDialogHelper: HeartbeatInstructionDialog? = null

    private var commentDialog: CompanionCommentDialog? = null
    private var currentComments: CommentNoticeBean? = null

    private var isSending = false

    private var storyDialog: CompanionIntroDialog? = null

    // ==================== 消息发送 ====================

    private fun sendMessage(message: String) {
        // Only one send may be in flight. Both callbacks clear the flag, so a failed send can be
        // retried.
        if (isSending) {
            ToastUtil.show("消息正在发送中哦!")
            return
        }

        isSending = true

        val host = ImServices.getConversationCallback()

        host.sendText(
            viewModel.offsetUser.uid,
            viewModel.offsetUser.groupId,
            message,
            501,
            2,
            object : ImMessageCallback {
                // On failure the typed text stays in the input, and the server message is shown as
                // the toast.
                override fun onFailure(errno: Int, errmsg: String) {
                    isSending = false
                    ToastUtil.show(errmsg)
                }

                override fun onSuccess(message: IMMessage?) {
                    isSending = false

                    if (chatMode == ChatMode.INPUT_CHAT) {
                        mHost.setChatActive(true)
                    }

                    // The new message takes the bubble of the latest message sent by the logged-in
                    // user, so its look matches earlier sent messages. If no such message exists,
                    // its own bubble is kept.
                    message?.let {
                        val lastUser = viewModel.messageList
                            .lastOrNull { msg -> msg.senderId == viewModel.loginInfo.userId.toString() }

                        if (lastUser != null) {
                            it.msgData?.bubble = lastUser.msgData?.bubble
                        }

                        viewModel.messageList.add(it)
                        setMessageAppended(true)

                        binding.searchInput.setText("")

                        scrollToBottom()
                    }
                    // This runs whether or not the returned message is null. The input is cleared
                    // and the list scrolled only when a message came back.
                    setInputSending(true)
                }
            })
    }

    // ==================== 点击事件处理 ====================

    private fun onInputFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The mode changes only while the input panel is at zero translation, and only from
            // NONE. Other modes are kept.
            if (binding.inputPanel.translationY == 0.0f) {
                if (chatMode == ChatMode.NONE) {
                    chatMode = ChatMode.INPUT_CHAT
                    applyChatMode()
                }
                binding.root.requestLayout()
            }
        }
        // This runs on both focus gain and focus loss.
        refreshInputState()
    }

    private fun onSendClick(view: View) {
        // Repeated fast clicks are dropped before any checks run.
        if (AppNavigator.isFastClick()) {
            return
        }
        // Only an exactly empty string is rejected; whitespace-only text is still sent.
        if (binding.searchInput.text.toString() == "") {
            ToastUtil.show("请输入内容!")
            return
        }
        sendMessage(binding.searchInput.text.toString())
    }

    // ==================== 分享功能 ====================

    private fun shareToChannel(type: Int) {
        val authParams = buildShareInfo()
        // Without share info nothing is dispatched, and only a toast is shown.
        if (authParams == null) {
            ToastUtil.show("分享内容为空!")
            return
        }

        val context = getContext()
        val mainActivity = activity
        ShareDispatcher.shareContent(
            type,
            100003,
            context,
            authParams,
            object : ShareCallback(mainActivity) {
                override fun onSuccess() {
                    super.onSuccess()
                    // The share is reported to the view model only after the channel reports
                    // success.
                    viewModel.shareCompanion(companion.uid)
                }
            })
    }

    private fun onPlusClick(view: View) {
        ToastUtil.show("点击了加号")
    }

    private fun onLoveShareClick(view: View) {
        showLoveShareDialog()
    }

    private fun onCommentDialogDismiss(dialog: DialogInterface) {
        commentDialog = null
    }

    private fun onLoveShareIconClick(view: View) {
        showLoveShareDialog()
    }

    private fun showPhotoAlbum() {
        val activity = activity ?: return

        // Any open album dialog is dismissed first so only one is tracked. The new dialog's
        // dismiss listener clears the field when it closes.
        photoAlbumDialog?.dismiss()
        // 创建相册 Dialog
        val albumDialog2 = BribeTiaAlbumDialog(
            activity
        ) { viewModel.loadAlbums(companion.uid) }

        albumDialog2.setOnDismissListener(DialogInterface.OnDismissListener {
            photoAlbumDialog = null
        })

        albumDialog2.show()
        photoAlbumDialog = albumDialog2

        // 加载相册数据
        viewModel.loadAlbums(companion.uid)
    }

    private fun onHistoryToggleClick(view: View) {
        var mode = ChatMode.HISTORY_CHAT
        if (chatMode == mode) {
            // Leaving history mode returns to input chat only when the adapter holds more than one
            // item. With zero or one item it falls back to NONE.
            mode = if (messageAdapter.data.size > 1) {
                ChatMode.INPUT_CHAT
            } else {
                ChatMode.NONE
            }
        }
        chatMode = mode
        // In NONE mode the input must not keep focus, because gaining focus switches the mode back
        // to INPUT_CHAT.
        if (mode == ChatMode.NONE) {
            binding.searchInput.clearFocus()
        }
        applyChatMode()
    }

    /** 在光标处插入一对括号，并把光标放到括号中间 */
    private fun onBracketClick(view: View) {
        // Brackets are not inserted while in NONE mode.
        if (chatMode == ChatMode.NONE) {
            return
        }
        val text = binding.searchInput.text ?: return
        val selectionStart = binding.searchInput.selectionStart
        val selectionEnd = binding.searchInput.selectionEnd
        // A selection offset is -1 when there is no cursor. Selected text is replaced by "()" and
        // the cursor lands inside it. For example, "ab|c" with the cursor at 2 becomes "ab(|)c"
        // with the cursor at 3.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            text.replace(selectionStart, selectionEnd, "()")
            binding.searchInput.setSelection(selectionStart + 1)
        }
    }

    // ==================== 对话卡相关 ====================

    private fun showBribeTiaDialog(resp: BribeTiaHomeResp) {
        val activity = activity ?: return

        coupleDialogHelper?.dismiss()
        val coupleDialog2 = BribeTiaDialog(
            activity,
            resp,
            companion.avatar,
            viewModel.loginInfo.avatar,
            { showPhotoPicker() },
            { showPhotoAlbum() },
            { styleType, sizeType, userPhotoUrl ->
                viewModel.createBribeTia(
                    styleType, sizeType, userPhotoUrl, resp.companionUid
                )
            }
        )
        coupleDialog2.setOnDismissListener(DialogInterface.OnDismissListener {
            coupleDialogHelper = null
            // Every close of the couple photo dialog posts a REFRESH_MONEY event, whether or not a
            // photo was made.
            org.greenrobot.eventbus.EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
        })
        coupleDialog2.show()
        coupleDialogHelper = coupleDialog2
    }

    /** 空点击处理，不执行任何操作 */
    private fun onBlankClick(view: View) {}

    private fun onCompanionListClick(view: View) {
        if (AppHelper.isFastDoubleClick()) {
            return
        }
        (activity as? HomeTabActivity)?.showCompanionList()
    }

    private fun onHideKeyboardClick(view: View) {
        AppHelper.hideKeyboard(activity)
        binding.searchInput.clearFocus()
        // The visibility change is posted with a 200 ms delay.
        postVisibility(true, 200L)
    }

    private fun showPhotoPreview(s: String) {
        val appCompatActivity = activity as? FragmentActivity ?: return
        // 关闭旧 Dialog
        photoPreviewDialog?.dismiss()

        // 创建对话卡预览 Dialog
        val previewDialog2 = PhotoPreviewDialog2(
            appCompatActivity, s
        )

        previewDialog2.setOnDismissListener { photoPreviewDialog = null }

        previewDialog2.show()
        photoPreviewDialog = previewDialog2
    }

    private fun onHostStateClick(view: View) {
        updateHostState()
    }

    /** 历史模式下阻止父布局拦截触摸事件 */
    private fun onChatListTouch(view: View, event: MotionEvent): Boolean {
        if (chatMode == ChatMode.HISTORY_CHAT) {
            // This asks the parent not to intercept, so the list can scroll in history mode.
            // Returning false still lets the list handle the event.
            view.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    private fun showPhotoPicker() {
        val appCompatActivity = activity as? FragmentActivity ?: return
        val photoPickerDialog = PhotoPickDialog(appCompatActivity) { filePath ->
            coupleDialogHelper?.updateLocalPath(filePath)
            viewModel.uploadDigitalImage(filePath)
        }

        photoPickerDialog.show()
    }

    private fun onShareClick(view: View) {
        ClickHelper.showShareDialog(activity) { clickedView -> onShareChannelClick(clickedView) }
    }

    private fun onShareChannelClick(view: View) {
        when (view.id) {
            R.id.share_qq -> shareToChannel(1)
            R.id.share_qzone -> shareToChannel(11)
            R.id.share_wx -> shareToChannel(2)
            R.id.share_wxf -> shareToChannel(22)
            else -> {}
        }
    }

    // ==================== 打赏功能 ====================

    private fun showGiftDialog(str: String) {
        val appCompatActivity = activity as? FragmentActivity ?: return
        // A gift dialog that is already showing is left as is, and no second one is opened.
        if (shareDialog?.isShowing() == true) {
            return
        }

        // A uid that is not numeric opens no dialog and shows no message.
        val companionUid = companion.uid.toLongOrNull()
        if (companionUid != null) {
            val shareDialog2 = GiftDialog(appCompatActivity, { giftItem, num ->
                viewModel.sendGift(
                    companionUid,
                    giftItem.getGiftId(),
                    num,
                    str
                )
            }, { dismissGiftDialog() })
            shareDialog2.setOnDismissListener { shareDialog = null }
            shareDialog2.show()
            shareDialog = shareDialog2
            // 加载礼物商店数据
            viewModel.loadGiftShop()
        }
    }

    /**
     * Inside HomeTabActivity this switches to tab 3. From any other host it opens the home screen
     * at tab 3.
     */
    private fun onMineTabClick(view: View) {
        (activity as? HomeTabActivity)?.switchTab(3)
            ?: AppNavigator.openHomeTab(context, 3)
    }

    private fun onMineTabEntryClick(view: View) {
        (activity as? HomeTabActivity)?.switchTab(3)
            ?: AppNavigator.openHomeTab(context, 3)
    }
}
