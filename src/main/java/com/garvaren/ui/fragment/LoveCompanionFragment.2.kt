package com.garvaren.ui.fragment

import app.util.UserPrefs
import app.util.AppHelper
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.resp.CardUnlockNoticeBean
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.DailyChatProductInfo
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.domain.resp.TreasureBoxInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.EnergyState
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.ui.R
import app.ui.adapter.LoveCompanionMessageAdapter
import app.binding.LoveCompanionFragmentBinding
import app.dialog.AnimationDialog
import app.dialog.CardUnlockNoticeDialog
import app.dialog.ChargeSelectDialog
import app.dialog.CompanionCommentDialog
import app.dialog.CompanionIntroDialog
import app.dialog.BribeTiaAlbumDialog
import app.dialog.BribeTiaDialog
import app.dialog.GiftRecordDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.LoadingDialog
import app.viewmodel.CompanionViewModel
import y2.TimeFormatter
import y9.CompanionHost
import app.im.chat.ChatSessionManager
import app.im.chat.MessageKind

/**
 * Shows one companion's chat. Most screen state is driven by the LiveData observers registered in
 * observeViewModel.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    private lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private var position = 0
    private lateinit var messageAdapter: LoveCompanionMessageAdapter
    private var companionUser: ImUser? = null
    private lateinit var viewModel: CompanionViewModel
    private var chatMode = ChatMode.NONE
    private var autoScroll = true
    private var historyChatLoaded = false
    private var hasRequestedData = false
    private var selectedCharge: ChargeSelectDialog? = null
    private var confirmDialog: AnimationDialog? = null
    private var actionDialog: GiftRecordDialog? = null
    private var bribeTiaDialog: BribeTiaDialog? = null
    private var photoAlbumDialog: BribeTiaAlbumDialog? = null
    private var backstoryDialog: CompanionIntroDialog? = null
    private var commentDialog: CompanionCommentDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var scrollOffset = 0
    private var roleDetail: RoleDetailResultInfo? = null
    private lateinit var tipHandler: Handler
    private lateinit var mHost: CompanionHost

    /**
     * These are lazy and use requireContext(), so the first read must happen while the fragment is
     * attached. After that the same drawable is reused.
     */
    private val defaultBackground by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_love_default_companion_img)
    }
    private val activeBackground by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_love_active_companion_img)
    }
    private val editBackground by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_love_edit_companion_img)
    }

    enum class ChatMode {
        NONE, INPUT_CHAT, HISTORY_CHAT
    }

    private val delayHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops with the view and must be
     * registered again for each new view.
     */
    private fun observeViewModel() {
        viewModel.messageState.observe(viewLifecycleOwner) { state ->
            if (state != null && state == 1) {
                val shouldScroll: Boolean
                if (viewModel.messages.size > 0) {
                    // The newest message decides which dialogs, tips and effects are shown
                    val lastMessage = viewModel.messages.last()
                    // Scrolling after an update depends on whether the newest message passes the
                    // same isDisplayable filter used for the list.
                    shouldScroll = isDisplayable(lastMessage)
                    if (lastMessage.kind() == MessageKind.CUSTOM) {
                        val data = lastMessage.messageData()!!
                        // If this branch returns early, the list refresh, the isWaitingReply reset
                        // and markRead are all skipped for this update.
                        if ((data.type == 504 || data.type == 501) && (data.subType == 4 || data.subType == 5)) {
                            if (viewModel.isCurrent) {
                                // While the charge dialog is already showing, the whole update is
                                // dropped.
                                if (selectedCharge?.isShowing == true) return@observe
                                if (selectedCharge == null) {
                                    // The dialog is built once and reused. With no context it
                                    // stays null and nothing is shown.
                                    selectedCharge = context?.let { ChargeSelectDialog(it) }
                                }
                                selectedCharge?.setListener { updateEnergyView() }
                                selectedCharge?.showFor(false, viewModel.userInfo.userId.toString())
                                return@observe
                            }
                        }
                        val energyTip = lastMessage.energyTip()
                        if (!energyTip.isNullOrEmpty()) {
                            if (viewModel.isCurrent) {
                                EnergyState.message = lastMessage
                                // -1 counts as no value, so only a remaining energy from 0 to 3
                                // shows the tip. At 0 the first text is shown and vTopNotice is
                                // hidden. At 1, 2 or 3 the second text is shown and vTopNotice is
                                // visible.
                                if (lastMessage.remainingEnergy() != -1 && lastMessage.remainingEnergy() <= 3) {
                                    // Pending hides are cancelled so that a new tip stays up for
                                    // the full 1500 ms.
                                    tipHandler.removeCallbacksAndMessages(null)
                                    binding.blTip.visibility = View.VISIBLE
                                    if (lastMessage.remainingEnergy() == 0) {
                                        binding.tvTip.text = "\u80fd\u91cf\u5df2\u7528\u5c3d!"
                                        binding.vTopNotice.visibility = View.GONE
                                    } else {
                                        binding.tvTip.text = "\u80fd\u91cf\u503c\u5373\u5c06\u7528\u5c3d!"
                                        binding.vTopNotice.visibility = View.VISIBLE
                                    }
                                    tipHandler.postDelayed({ binding.blTip.visibility = View.GONE }, 1500L)
                                }
                            }
                            // This runs for any message with an energy tip, even when this
                            // companion is not current.
                            updateEnergyView()
                        }
                        if (data.type == 504) {
                            if (viewModel.isCurrent && (data.subType == 12 || data.subType == 13)) {
                                // Only the first content item is read. A null or empty value is
                                // skipped.
                                val value = data.data.content.firstOrNull()?.value
                                if (value != null && value.isNotEmpty()) {
                                    try {
                                        val info = GsonUtils.fromJson(value, DailyChatProductInfo::class.java)
                                        if (info != null) {
                                            // extBtn is overwritten with a fixed label before
                                            // navigating.
                                            info.extBtn = "\u5145\u80fd"
                                            AppNavigator.openDailyChatProduct(context, info)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        if (data.type == 500 && data.subType == 7) {
                            val content = data.data.content
                            if (content.isNotEmpty()) {
                                val info = GsonUtils.fromJson(content[0].value, TreasureBoxInfo::class.java)
                                if (info != null) {
                                    // The treasure box goes to the host's shared view model
                                    // whether or not this companion is current.
                                    mHost.hostViewModel.treasureBox.value = info
                                }
                            }
                        }
                        if (data.type == 500 && data.subType == 14) {
                            if (viewModel.isCurrent) {
                                // Both unlock flags are set before the isResumed check, so the
                                // unlock is recorded even when the dialog is not shown.
                                companion.characterCardUnlocked = true
                                cardUnlockChanged = true
                                if (!isResumed) return@observe
                                val item = data.data.content[0]
                                try {
                                    val bean = GsonUtils.fromJson(item.value, CardUnlockNoticeBean::class.java)
                                    if (bean != null) {
                                        CardUnlockNoticeDialog(requireContext(), requireActivity(), bean).show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        if (data.type == 500 && data.subType == 5) {
                            if (viewModel.isCurrent) {
                                // The guide is marked as shown before it appears, so it is shown
                                // at most once per uid.
                                if (!UserPrefs.isLoveComponyGuideShown(viewModel.userInfo.uid.toString())) {
                                    UserPrefs.setLoveComponyGuideShown(viewModel.userInfo.uid.toString())
                                    binding.llGuide.visibility = View.VISIBLE
                                    // Hides the guide after 3 s unless the fragment has been
                                    // detached by then.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if (!isDetached) {
                                            binding.llGuide.visibility = View.GONE
                                        }
                                    }, 3000L)
                                }
                            }
                        }
                        if (data.type == 500 && data.subType == 17) {
                            if (viewModel.isCurrent) {
                                val content = data.data.content
                                if (content.isNotEmpty()) {
                                    val url = AppHelper.getJsonString(content[0].value, "effectResourceUrl")
                                    val countText = AppHelper.getJsonString(content[0].value, "effectPlayCount")
                                    if (!url.isNullOrEmpty()) {
                                        // A missing, non-numeric or non-positive count falls back
                                        // to 1. For example "3" gives 3, while "0" or "abc" gives
                                        // 1.
                                        val playCount = countText?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                                        playEffect(url, playCount)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    shouldScroll = false
                }
                // Cleared on every successful update, whatever the newest message is.
                isWaitingReply = false
                // Captured before historyChatLoaded is set, so the branches below still see the
                // first load.
                val firstLoad = !historyChatLoaded
                if (firstLoad) {
                    initChatState()
                    historyChatLoaded = true
                }
                val visibleMessages = viewModel.messages.filter { isDisplayable(it) }
                submitMessages(visibleMessages)
                // Input chat opens only once there is something to show and the host confirms this
                // companion is current.
                if (pendingInputChat && visibleMessages.isNotEmpty()) {
                    if (mHost.isCurrentCompanion(companion.uid)) {
                        chatMode = ChatMode.INPUT_CHAT
                        enterInputChat()
                    }
                }
                // A load-more keeps the current position instead of jumping to the bottom.
                if (isLoadingMore) {
                    isLoadingMore = false
                    binding.refreshLayout.finishRefresh()
                    keepScrollPosition()
                } else {
                    // On first load nothing scrolls. Later updates scroll only for the current
                    // companion with a displayable newest message. A pending input chat always
                    // scrolls.
                    if (firstLoad) {
                        autoScroll = false
                        showLoading(false)
                    } else if (!pendingInputChat) {
                        if (viewModel.isCurrent && shouldScroll) {
                            autoScroll = false
                            scrollToBottom()
                            showLoading(false)
                        }
                    } else {
                        autoScroll = false
                        scrollToBottom()
                        showLoading(false)
                    }
                    binding.refreshLayout.finishRefresh()
                }
                // The session is marked read after every successful update that reaches this
                // point.
                ChatSessionManager.getInstance().markRead(companion.uid)
            }
            // State 3 routes to the error handling. Any state other than 1 or 3 does nothing here.
            if (state != null && state == 3) {
                handleLoadError()
            }
        }
        viewModel.reloadEvent.observe(viewLifecycleOwner) {
            // A null value throws here.
            if (it!!) {
                viewModel.reload()
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { ToastUtils.showShort(it) }
        viewModel.statusUnlockEvent.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            messageAdapter.markUnlocked(event.messageId, event.commandId)
            viewModel.refreshEnergy()
            // The event is cleared after it is handled, so the sticky LiveData value is not
            // replayed when observers are registered again.
            viewModel.clearStatusUnlockEvent()
        }
        viewModel.bribeTiaHome.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            bindBribeTiaHome(resp)
            val bribeTiaUrl = resp.bribeTiaUrl
            if (!bribeTiaUrl.isNullOrEmpty()) {
                // Shown after 1 s, and only if the fragment is still attached to an activity. The
                // URL is captured first, so clearing the LiveData below does not affect it.
                delayHandler.postDelayed({
                    if (!isDetached && activity != null) {
                        showBribeTia(bribeTiaUrl)
                    }
                }, 1000L)
            }
            viewModel.clearBribeTiaHome()
        }
        viewModel.bribeTiaUrl.observe(viewLifecycleOwner) { url ->
            if (url == null) return@observe
            bribeTiaDialog?.setPhotoUrl(url)
            viewModel.clearBribeTiaUrl()
        }
        viewModel.bribeTiaSaved.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            bribeTiaDialog?.onPhotoSaved()
            viewModel.clearBribeTiaSaved()
        }
        viewModel.bribeTiaCreated.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            viewModel.clearBribeTiaCreated()
        }
        viewModel.bribeTiaAlbums.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            photoAlbumDialog?.setAlbums(list)
            viewModel.clearBribeTiaAlbums()
        }
        viewModel.albumUpdated.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            photoAlbumDialog?.onAlbumUpdated()
            viewModel.clearAlbumUpdated()
        }
        viewModel.giftShopList.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            giftDialog?.setGiftShop(resp)
            viewModel.clearGiftShopList()
        }
        viewModel.giftShopRefreshed.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            viewModel.clearGiftShopRefreshed()
        }
        viewModel.giftSent.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            // Dropping the reference means the next gift dialog is built fresh.
            giftDialog?.dismiss()
            giftDialog = null
            viewModel.clearGiftSent()
        }
        viewModel.giftRecordList.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            // Any pageNum up to 1, including 0, counts as the first page and is passed as such.
            val isFirstPage = resp.pageNum <= 1
            actionDialog?.setRecords(resp, isFirstPage)
            viewModel.clearGiftRecordList()
        }
        viewModel.giftRecordFinished.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            actionDialog?.onRecordsFinished()
            viewModel.clearGiftRecordFinished()
        }
        viewModel.countdown.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.tvCountdown.text = TimeFormatter.format(it)
            }
        }
        viewModel.chargeRequest.observe(viewLifecycleOwner) {
            if (context != null) {
                // The panel flags are set before the charge dialog opens with a coin amount of 0.
                showMorePanel = true
                showGiftPanel = false
                AppNavigator.openChargeDialogWithCoin(context, 0L)
            }
        }
        viewModel.energyRecharge.observe(viewLifecycleOwner) {
            if (context != null) {
                AppNavigator.openChargeDialogWithCoin(context, 0L)
            }
        }
        viewModel.heartbeatInstruction.observe(viewLifecycleOwner) {
            val context = context
            if (context != null) {
                // Cleared before showing, so registering the observer again does not reopen the
                // dialog.
                viewModel.clearHeartbeatInstruction()
                HeartbeatInstructionDialog(context).show()
            }
        }
        viewModel.energyInfo.observe(viewLifecycleOwner) { info ->
            if (info != null) {
                // EnergyState.message is shared state. It is created on demand so the remaining,
                // VIP, member and battery values always have a target.
                if (EnergyState.message == null) {
                    EnergyState.message = IMMessage.create()
                }
                EnergyState.message.updateRemaining(info.totalRemaining)
                EnergyState.message.updateVip(info.isVipUser)
                EnergyState.message.updateMember(info.isMember)
                EnergyState.message.updateBatteryRemaining(info.batteryTotalRemaining)
                updateEnergyView()
            }
        }
        GlobalState.dotData.observe(viewLifecycleOwner) { data ->
            binding.vDiaryDot.visibility = if (data.diaryDot) View.VISIBLE else View.GONE
        }
        viewModel.favorited.observe(viewLifecycleOwner) {
            // A null value throws. A favorited companion gets the uncollection drawable, and a
            // non-favorited one gets the collection drawable.
            companion.favorited = it!!
            binding.ivCollect.background = if (companion.favorited) {
                ContextCompat.getDrawable(requireContext(), R.drawable.love_companion_uncollection)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.love_companion_collection)
            }
        }
    }

    /**
     * Failures while dismissing are only logged. The reference is always cleared, so a later call
     * is a no-op.
     */
    private fun dismissLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            loadingDialog = null
        }
    }

    /**
     * Arguments go through a Bundle so they survive fragment recreation.
     */
    companion object Factory {
        /**
         * This is shared by every instance because it lives in the companion object.
         */
        private var foreground = false

        fun newInstance(companion: ChatCompanion, commentNotice: CommentNoticeBean?, position: Int): LoveCompanionFragment {
            val args = Bundle().apply {
                putSerializable("companion", companion)
                // The key is left out when there is no notice, so a reader sees no entry rather
                // than a null one.
                if (commentNotice != null) putSerializable("commentNoticeBean", commentNotice)
                putInt("position", position)
            }
            return LoveCompanionFragment().apply { arguments = args }
        }

        fun notifyVisibility(isForeground: Boolean) {
            foreground = isForeground
        }
    }
}
