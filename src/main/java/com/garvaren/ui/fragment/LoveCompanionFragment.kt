/*
 * Runs one companion chat page inside a pager. It binds the ChatCompanion from its arguments and
 * turns CompanionViewModel LiveData into list updates, tips, dialogs and effects. onViewCreated
 * must call setupViews first, because setupViews creates the view model and message adapter that
 * bindCompanionInfo, initViewListeners and observeViewModel use. Each load result with state 1 is
 * filtered by isDisplayableMessage and handed to the adapter by refreshMessages. chatMode decides
 * how much history shows, and applyChatMode must follow every change to it. Energy values are
 * shared through PageReporter.imChannel, and cross-page updates arrive as EventBus events in
 * onGetEvent.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.LoveCompanionMessageAdapter
import app.ui.adapter.LoveToolAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.bean.LoveCompanionToolItem
import com.garvaren.domain.bean.LoveCompanionToolType
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.domain.resp.getRealCompanionUid
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.PageReporter
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.ui.R
import app.binding.LoveCompanionFragmentBinding
import app.dialog.AnimationDialog
import app.dialog.ChargeSelectDialog
import app.dialog.CompanionCommentDialog
import app.dialog.CompanionIntroDialog
import app.dialog.BribeTiaAlbumDialog
import app.dialog.BribeTiaDialog
import app.dialog.GiftDialog
import app.dialog.GiftRecordDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.PhotoPreviewDialog2
import host.ChatHost
import app.util.AppHelper
import videocache.ProxyCacheManager
import app.viewmodel.CompanionViewModel
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activityresult.ShareDispatcher
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.dialog.BacktrackDialog
import app.dialog.CardUnlockNoticeDialog
import app.dialog.ClickHelper
import app.dialog.ConfirmDialog2
import app.dialog.ConfirmDialog3
import app.dialog.HeartbeatDiaryDialog
import app.dialog.IconAnimationDialog
import app.dialog.LoadingDialog
import app.dialog.PhotoPickDialog
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import app.im.chat.MessageType
import app.overlay.OverlayLottiePlayer
import app.share.AuthParams
import app.share.ShareCallback
import app.ui.adapter.CompanionPagerAdapter
import app.util.UserPrefs
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.BribeTiaHomeResp
import com.garvaren.domain.resp.CardUnlockNoticeBean
import com.garvaren.domain.resp.CharacterCardHomeResp
import com.garvaren.domain.resp.ClosenessUpdateInfo
import com.garvaren.domain.resp.CompanionStatusBean
import com.garvaren.domain.resp.DailyChatProductInfo
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.domain.resp.LargeRunwayMsgInfo
import com.garvaren.domain.resp.TreasureBoxInfo
import com.garvaren.ui.activity.home.HomeTabActivity
import com.garvaren.ui.view.ClassicsFooterTexts
import com.garvaren.ui.view.video.TikTokController
import com.garvaren.unity.HRUnityActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import dialog.AvatarDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtil
import xyz.doikki.videoplayer.player.BaseVideoView
import app.util.TimeFormat

/**
 * Expects the arguments "companion", "commentNoticeBean" and "position" as Factory.newInstance
 * writes them. onViewCreated returns before any setup when the companion argument is missing or
 * has another type. The lateinit fields binding, companion, mHost, viewModel and messageAdapter
 * are all assigned during onViewCreated, so they cannot be used before it runs.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {

    /**
     * Holds the bottom IME inset in pixels, as onApplyKeyboardInsets writes it. adjustInputMode
     * and hideKeyboardAndTools treat any value above zero as an open keyboard. Example: an inset
     * of 0 means the keyboard is closed, so adjustInputMode takes its restore branch.
     */
    private var focusCount = 0
    private var hasRequestedData = false
    /**
     * The pager index read from the "position" argument, defaulting to 0. refreshCompanionState
     * looks up the adapter's companion at this index. A SHOW_LARGE_RUNWAY event is handled only
     * while the host pager's current item equals it.
     */
    private var position = 0
    private var backstoryDialog: CompanionIntroDialog? = null
    private var bottomScrolled = false
    /**
     * Stays NONE until focus, a tool or the history toggle changes it. Any code that assigns it
     * must then call applyChatMode, so that the list, the input row, the refresh switches and the
     * toggle label follow the new mode.
     */
    internal var chatMode = ChatMode.NONE
    private val defaultBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_history_back) }
    private val cameraLauncher: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_send_unenable) }
    /**
     * Read only in onResume, which reloads the video when the value is 0 and replays it when the
     * value is 5. The field starts at 0.
     */
    private var keyboardHeight = 0
    /**
     * Makes sure the delayed first refreshData is posted only once per fragment instance, on the
     * first onResume. Later resumes skip that post.
     */
    private var initPosted = false
    internal lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private lateinit var companionUser: ImUser
    private var confirmDialog: AnimationDialog? = null
    /**
     * Bound to the main looper, so delayed scrolls and tool toggles run on the UI thread.
     */
    private var delayHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set true as the last step of onViewCreated. Until then refreshCompanionState returns at
     * once, so the pager cannot swap companions into a page whose views and view model are not yet
     * set up.
     */
    private var isPageActive = false
    /**
     * A comment notice waiting to be shown. setupViews shows it and clears it. showCommentDialog
     * uses it as a fallback when no notice is passed, then clears it in every case.
     */
    private var commentNotice: CommentNoticeBean? = null
    private var dialogHelper: BribeTiaDialog? = null
    private var mainHandler: Handler? = null
    private val editBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_history) }
    internal var commentDialog: CompanionCommentDialog? = null
    private val activeBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_send_enable) }
    private val inactiveBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_send_unenable) }
    private var autoScroll = true
    private var menuHelper: GiftDialog? = null
    private var giftHolder: ChargeSelectDialog? = null
    private var roleDetail: RoleDetailResultInfo? = null
    private var actionDialog: GiftRecordDialog? = null
    private var scrollOffset = 0
    internal lateinit var mHost: ChatHost
    private var attached = false
    internal lateinit var viewModel: CompanionViewModel
    /**
     * Becomes true once showChatList has run or the instruction dialog's dismiss callback has
     * fired. A second call to showChatList then returns at once. onResume reads it to choose
     * between resubmitting through the open dialog and re-requesting the view model's last
     * command.
     */
    private var hasLoaded = false
    internal lateinit var messageAdapter: LoveCompanionMessageAdapter
    private lateinit var chatToolAdapter: LoveToolAdapter
    private var albumAdapter : BribeTiaAlbumDialog? = null
    /**
     * Set by onPause when the host pager is being dragged. The next onResume restarts or replays
     * the companion video and then clears it.
     */
    private var hasPendingScroll = false
    private var giftAdapter: HeartbeatInstructionDialog? = null
    /**
     * Set by the instruction dialog's dismiss callback just before the coin charge page opens. On
     * the next onResume the pending command is submitted again and the flag is cleared.
     */
    private var editPanelShown = false
    private var cardAdapter: PhotoPreviewDialog2? = null
    /**
     * False until the first state-1 load result arrives. That first result reveals the list
     * through showChatList and takes the first-load branch of the observer.
     */
    private var historyLoaded = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * A handler kept apart from delayHandler, so the energy tip's hide can be cancelled on its own
     * with removeCallbacksAndMessages(null), without dropping pending scrolls or tool toggles.
     */
    private val tipHandler: Handler = Handler(Looper.getMainLooper())
    private var isHostVisible = false
    private var isPendingHostVisible = false
    private var hasChipTranslationApplied = false
    private var lastKeyboardHeight = 0
    /**
     * Guards sendMessage against a second send while one is in flight. Both the success callback
     * and the failure callback reset it.
     */
    private var isSending = false
    private var cardUnlockChanged = false
    /**
     * Mirrors the reply indicator: setInputSending writes it together with the heart animation's
     * visibility.
     */
    private var isWaitingReply = false
    private var pendingInputChat = false
    /**
     * When true, the next state-1 result ends the refresh and scrolls to the first message instead
     * of the bottom. That result and handleLoadError both reset it to false.
     */
    internal var isLoadingMore = false
    private var showMorePanel = false
    private var showGiftPanel = false

    /**
     * In history mode the input row, loudspeaker and expand button are hidden and chipRow is
     * shown, and nameInput shows a fixed label. In every other mode the label is emptied and
     * chipRow is hidden.
     */
    internal fun updateHistoryMode() {
        val isHistoryMode = chatMode == ChatMode.HISTORY_CHAT
        binding.chatInputRow.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.loudspeaker.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.expandButton.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.nameInput.text = if (isHistoryMode) "[已退出群聊]" else ""
        binding.chipRow.visibility = if (isHistoryMode) View.VISIBLE else View.GONE
    }

    /**
     * Enters input chat only when the shared imChannel reports eligibility; input chat disables
     * host paging, hides the host bottom bar and scrolls to the latest message. Otherwise it sends
     * the user to recharge: a non-recharge channel, or a null channel, opens ChargeSelectDialog,
     * and a recharge channel opens the mall.
     */
    private fun openPrivateChat() {
        if (PageReporter.imChannel?.isEligible == true) {
            mHost.setUserInputEnabled(false)
            mHost.setBottomBarVisible(false)
            chatMode = ChatMode.INPUT_CHAT
            updateHistoryMode()
            refreshMessages(true)
            scrollToBottomDelayed()
        } else {
            val isRecharge = PageReporter.imChannel?.isRecharge == true
            if (!isRecharge) {
                ChargeSelectDialog(requireContext()).loadAndShow(false, viewModel.loginInfo.userId.toString())
            } else {
                AppNavigator.openMall(context)
            }
        }
    }

    /**
     * Does nothing while PageReporter.imChannel is null. A VIP user or a member sees a large
     * infinity sign lifted by 5dp. Anyone else sees remainingQuota at 14sp with the offset reset,
     * so switching between the two states never leaves the lift behind.
     */
    private fun showTools() {
        val state = PageReporter.imChannel ?: return
        val isVip = state.isVipUser
        if (isVip || state.isMember) {
            binding.priceText.textSize = 23f
            binding.priceText.translationY = com.blankj.utilcode.util.SizeUtils.dp2px(-5f).toFloat()
            binding.priceText.text="∞"
        } else {
            binding.priceText.textSize = 14f
            binding.priceText.translationY = 0f
            binding.priceText.text= state.remainingQuota.toString()
        }
    }

    /**
     * Makes the page match chatMode. The host bottom bar shows outside history mode; the list is
     * rebuilt without scrolling; in history mode it jumps to the bottom at once with delay 0. Pull
     * to refresh and load more work only in history mode, and the toggle's background and label
     * swap between their two states.
     */
    internal fun applyChatMode() {
        val historyMode = chatMode == ChatMode.HISTORY_CHAT
        mHost.setBottomBarVisible(!historyMode)
        updateHistoryMode()
        refreshMessages(false)
        if (historyMode) {
            scrollToBottomDelayed(0L)
        }
        binding.refreshLayout.setEnableLoadMore(historyMode)
        binding.refreshLayout.setEnableRefresh(historyMode)
        binding.dotLeft.background = if (chatMode == ChatMode.HISTORY_CHAT) defaultBackground else editBackground
        binding.tagOneText.text = if (chatMode == ChatMode.HISTORY_CHAT) "返回" else "历史"
    }

    /**
     * The banner card is shown only when the resource config says gold coin and energy numbers are
     * shown.
     */
    private fun updateMoneyVisibility() {
        binding.bannerCard.visibility = if (ResourceLookup.isGoldCoinAndEnergyNumShown()) View.VISIBLE else View.GONE
    }

    /**
     * Pads chipRow's bottom by the tools margin, which is 10dp with a host bottom bar and 32dp
     * without one.
     */
    private fun layoutBottomBar() {
        binding.chipRow.setPadding(0, 0, 0, getToolsBottomMargin())
    }


    /**
     * Builds the list from viewModel.messageList on each call, keeping only messages that
     * isDisplayableMessage accepts. Example: with five displayable messages, history mode shows
     * all five and the other modes show the last two; with one, both show that one.
     */
    private fun refreshMessages(withScroll: Boolean) {
        val items = viewModel.messageList.filter { isDisplayableMessage(it) }
        val isHistory = chatMode == ChatMode.HISTORY_CHAT
        // Outside history mode only the last two messages are shown
        val displayItems = if (isHistory) items else items.takeLast(2)
        // The second argument is true outside history mode, and the view model's hasMore flag goes
        // along so the adapter knows whether older pages exist.
        messageAdapter.submitMessages(displayItems, !isHistory, viewModel.hasMore)
    }

    /**
     * Switches the page to another companion. The uid comparison has to happen before companion is
     * reassigned, otherwise it would always compare the new companion with itself. A different uid
     * resets auto-scroll and, unless history mode is active, drops back to NONE. Messages reload
     * in every case.
     */
    private fun bindCompanion(item: ChatCompanion) {
        val shouldRefresh = companion.uid != item.uid
        companion = item
        companionUser = createCompanionUser(item)
        viewModel.bindOffsetUser(companionUser)
        messageAdapter.updateChatContext(companionUser, item)
        if (shouldRefresh) {
            autoScroll = true
            // 保持历史模式状态，不强制退出
            if (chatMode != ChatMode.HISTORY_CHAT) {
                chatMode = ChatMode.NONE
                applyChatMode()
            }
        }
        refreshData()
    }

    /**
     * Builds the tool grid in a fixed order: go back, then cards when allowed, then group photo,
     * player setting and heartbeat, then the private phone when imStatus is 1, and diary last. The
     * list holds 5 to 7 items, which fills the 4-column grid set in setupViews.
     */
    private fun buildToolItems(canDraw: Boolean): MutableList<LoveCompanionToolItem> {
        val result = mutableListOf(
            LoveCompanionToolItem(
                type = LoveCompanionToolType.GO_BACK,
                iconRes = R.drawable.chat_go_back,
                titleRes = R.string.str_go_back
            )
        )

        // Cards appear when the character card is unlocked and drawing or buying is enabled, or
        // when the caller passes canDraw. updateChatToolList passes false unless told otherwise.
        if (
            (companion.characterCardUnlocked &&
                    (companion.characterCardDrawEnabled || companion.characterCardBuyEnabled)) || canDraw
        ) {
            result += LoveCompanionToolItem(
                type = LoveCompanionToolType.GET_CARDS,
                iconRes = R.drawable.chat_get_cards,
                titleRes = R.string.str_get_cards
            )
        }

        result += listOf(
            LoveCompanionToolItem(
                type = LoveCompanionToolType.GROUP_PHOTO,
                iconRes = R.drawable.chat_group_photo,
                titleRes = R.string.str_group_photo
            ),
            LoveCompanionToolItem(
                type = LoveCompanionToolType.PLAYER_SETTING,
                iconRes = R.drawable.chat_player_setting,
                titleRes = R.string.str_player_setting
            ),
            LoveCompanionToolItem(
                type = LoveCompanionToolType.HEART_BEAT,
                iconRes = R.drawable.chat_heart_beat_icon,
                titleRes = R.string.str_heartbeat_instruction
            )
        )
        // The private phone tool is listed only for imStatus 1, and it is drawn at half alpha
        // until the phone is unlocked.
        if (companion.imStatus == 1) {
            result += LoveCompanionToolItem(
                type = LoveCompanionToolType.SMALL_PHONE,
                iconRes = R.drawable.chat_small_phone_icon4,
                titleRes = R.string.str_private_chat,
                iconAlpha = if (companion.phoneUnlocked) 1f else 0.5f
            )
        }

        result += LoveCompanionToolItem(
            type = LoveCompanionToolType.DIARY,
            iconRes = R.drawable.btn_diary2,
            titleRes = R.string.str_diary
            )

        return result
    }

    /**
     * Wraps the companion as an IM user with a null group id and a zero time. bindOffsetUser hands
     * this user to the view model, and sendMessage later reads uid and groupId from
     * viewModel.offsetUser.
     */
    private fun createCompanionUser(item: ChatCompanion): ImUser {
        return ImUser(
            uid = item.uid,
            groupId = null,
            userAvatar = item.avatar,
            userName = item.name,
            laseMsg = null,
            time = 0L,
            type = 0,
            noReadNo = 1
        )
    }

    /**
     * Hides the tool panel immediately when it is visible. It closes the keyboard when the IME
     * inset is above zero or the search input has focus, and it also clears focus so
     * onInputFocusChange re-runs the layout.
     */
    private fun hideKeyboardAndTools() {
        if (binding.titleContainer.visibility == View.VISIBLE) {
            postVisibility(false, 0L)
        }
        if (focusCount > 0 || binding.searchInput.hasFocus()) {
            AppHelper.hideKeyboard(activity)
            binding.searchInput.clearFocus()
        }
    }

    /**
     * For category 2 companions only, the newest message can carry a role switch. When the last
     * message is not the user's own and holds a "roleInfo" content item, its JSON becomes the new
     * RoleDetailResultInfo.
     */
    private fun applyRoleInfo(history: List<IMMessage>) {
        try {
            if (history.isEmpty() || companion.category != 2) return
            val lastMessage = history.last()
            if (lastMessage.extra["isSelf"] == true) return
            val contents = lastMessage.msgData?.data?.content
            val roleInfo = contents?.firstOrNull { it.type == "roleInfo" } ?: return
            val newRole = GsonUtils.fromJson(roleInfo.value, RoleDetailResultInfo::class.java)
            // Updates only when the parsed role's name differs from the current one, so repeated
            // messages for the same role do not reload the cover or restart the video.
            if (newRole != null && newRole.name != roleDetail?.name) {
                roleDetail = newRole
                companion.cover = newRole.cover
                companion.videoUrl = newRole.videoUrl
                val context = this.context
                ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.moreImageView, 500)
                // With no video URL the player is released and hidden and only the cover remains.
                // Otherwise the cover stays visible underneath while the player restarts on the
                // proxied URL.
                if (companion.videoUrl.isNullOrEmpty()) {
                    binding.videoPlayer.visibility = View.GONE
                    binding.moreImageView.visibility = View.VISIBLE
                    binding.videoPlayer.release()
                } else {
                    binding.videoPlayer.visibility = View.VISIBLE
                    binding.moreImageView.visibility = View.VISIBLE
                    val proxyUrl = ProxyCacheManager.getProxy(context).getProxyUrl(companion.videoUrl)
                    binding.videoPlayer.release()
                    binding.videoPlayer.setUrl(proxyUrl)
                    binding.videoPlayer.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // ---- part 2: observers ----


    private fun observeViewModel() {
        // State 1 means a load finished and state 3 means it failed. Any other value, and null, is
        // ignored.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state != null && state == 1) {
                val shouldScroll: Boolean
                // Only the newest message is checked for side effects, so older messages in the
                // same result never trigger dialogs. An empty list sets shouldScroll to false.
                if (viewModel.messageList.size > 0) {
                    // The newest message decides which dialogs, tips and effects are shown
                    val lastMessage = viewModel.messageList.last()
                    shouldScroll = isDisplayableMessage(lastMessage)
                    if (lastMessage.messageType() == MessageType.CUSTOM) {
                        val data = lastMessage.messageData()!!
                        // A 504 or 501 message with subType 4 or 5 shows the charge dialog while
                        // the page is resumed. Returning here skips the rest of this result's
                        // handling, including setInputSending(false) and the list refresh.
                        if ((data.type == 504 || data.type == 501) && (data.subType == 4 || data.subType == 5)) {
                            if (isResumed) {
                                if (giftHolder?.isShowing == true) return@observe
                                if (giftHolder == null) {
                                    giftHolder = context?.let { ChargeSelectDialog(it) }
                                }
                                giftHolder?.onChestClickListener = { showTools() }
                                giftHolder?.loadAndShow(false, viewModel.loginInfo.userId.toString())
                                return@observe
                            }
                        }
                        // Any message that carries energy info becomes the shared
                        // PageReporter.imChannel while resumed, and the quota display is refreshed
                        // in all cases.
                        val energyTip = lastMessage.energyInfo()
                        if (!energyTip.isNullOrEmpty()) {
                            if (isResumed) {
                                PageReporter.imChannel = lastMessage
                                // The tip shows only for energy 0 to 3, and -1 is excluded. Energy
                                // 0 hides ornamentNine and shows one text; energy 1 to 3 shows it
                                // with another text. Pending hides are removed first so an earlier
                                // 1500ms hide cannot cut the new tip short.
                                if (lastMessage.energy() != -1 && lastMessage.energy() <= 3) {
                                    tipHandler.removeCallbacksAndMessages(null)
                                    binding.headerContainer.visibility = View.VISIBLE
                                    if (lastMessage.energy() == 0) {
                                        binding.actionText.text = "\u80fd\u91cf\u5df2\u7528\u5c3d!"
                                        binding.ornamentNine.visibility = View.GONE
                                    } else {
                                        binding.actionText.text = "\u80fd\u91cf\u503c\u5373\u5c06\u7528\u5c3d!"
                                        binding.ornamentNine.visibility = View.VISIBLE
                                    }
                                    tipHandler.postDelayed({ binding.headerContainer.visibility = View.GONE }, 1500L)
                                }
                            }
                            showTools()
                        }
                        if (data.type == 504) {
                            // A 504 message with subType 12 or 13 carries a DailyChatProductInfo
                            // as JSON in its first content value. While resumed, the product page
                            // opens with a fixed button text. A parse error is printed and
                            // skipped.
                            if (isResumed && (data.subType == 12 || data.subType == 13)) {
                                val value = data.data.content.firstOrNull()?.value
                                if (value != null && value.isNotEmpty()) {
                                    try {
                                        val info = GsonUtils.fromJson(value, DailyChatProductInfo::class.java)
                                        if (info != null) {
                                            info.extBtn = "\u5145\u80fd"
                                            AppNavigator.openDailyChatProduct(context, info)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // A 500 message with subType 7 holds a TreasureBoxInfo, which goes to the
                        // host's shared LoveCompanionViewModel and not to this page's view model.
                        if (data.type == 500 && data.subType == 7) {
                            val content = data.data.content
                            if (content.isNotEmpty()) {
                                val info = GsonUtils.fromJson(content[0].value, TreasureBoxInfo::class.java)
                                if (info != null) {
                                    mHost.getLoveCompanionViewModel().treasureBoxData.value = info
                                }
                            }
                        }
                        // The unlock flags are set even when the page is not resumed, so later
                        // tool builds can list cards. The notice dialog is shown only while
                        // resumed.
                        if (data.type == 500 && data.subType == 14) {
                            companion.characterCardUnlocked = true
                            cardUnlockChanged = true
                            if (isResumed) {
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
                        // The guide row shows once per logged-in uid, because the preference is
                        // written before the row is shown. It hides after 3 seconds unless the
                        // fragment has been detached by then.
                        if (data.type == 500 && data.subType == 5) {
                            if (isResumed) {
                                if (!UserPrefs.isLoveComponyGuideShown(viewModel.loginInfo.uid.toString())) {
                                    UserPrefs.setLoveComponyGuideShown(viewModel.loginInfo.uid.toString())
                                    binding.infoRow.visibility = View.VISIBLE
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if (!isDetached) {
                                            binding.infoRow.visibility = View.GONE
                                        }
                                    }, 3000L)
                                }
                            }
                        }
                        // The effect's URL and play count come from JSON keys in the first content
                        // value. Example: a count text of "3" plays three times, while "0", "abc"
                        // or a missing count falls back to 1.
                        if (data.type == 500 && data.subType == 17) {
                            if (isResumed) {
                                val content = data.data.content
                                if (content.isNotEmpty()) {
                                    val url = AppHelper.getJsonString(content[0].value, "effectResourceUrl")
                                    val countText = AppHelper.getJsonString(content[0].value, "effectPlayCount")
                                    if (!url.isNullOrEmpty()) {
                                        val playCount = countText?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                                        showVideoDialog(url, playCount)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    shouldScroll = false
                }
                // Any finished load clears the reply indicator that sendMessage, regeneration or
                // plot advance switched on.
                setInputSending(false)
                // Captured before historyLoaded is set, so the branches below still see the
                // first load.
                val firstLoad = !historyLoaded
                if (firstLoad) {
                    showChatList()
                    historyLoaded = true
                }
                // Collected before refreshMessages so the input chat check below can see whether
                // any message is displayable.
                val visibleMessages = viewModel.messageList.filter { isDisplayableMessage(it) }
                refreshMessages(false)
                // Switches to input chat only when this page's companion is the host's current
                // one, so a page loading off-screen keeps its mode.
                if (pendingInputChat && visibleMessages.isNotEmpty()) {
                    if (mHost.isCurrentCompanion(companion.uid)) {
                        chatMode = ChatMode.INPUT_CHAT
                        applyChatMode()
                    }
                }
                // A load-more result keeps the viewport at the first message. A first load only
                // closes the loading state, and the layout manager's stackFromEnd already starts
                // at the bottom. A later result scrolls down only while resumed and when the
                // newest message is displayable.
                if (isLoadingMore) {
                    isLoadingMore = false
                    binding.refreshLayout.finishRefresh()
                    scrollToFirstMessage()
                } else {
                    if (firstLoad) {
                        autoScroll = false
                        showLoading(false)
                    } else if (!pendingInputChat) {
                        if (isResumed && shouldScroll) {
                            autoScroll = false
                            scrollToBottomDelayed()
                            showLoading(false)
                        }
                    } else {
                        autoScroll = false
                        scrollToBottomDelayed()
                        showLoading(false)
                    }
                    binding.refreshLayout.finishRefresh()
                }
                // Every finished load marks the companion's C2C conversation as read.
                ImServices.messageHistory.markC2CAsRead(companion.uid)
            }
            // A failed load ends both the refresh and the load more, and closes the loading
            // dialog.
            if (state != null && state == 3) {
                handleLoadError()
            }
        }
        // A true value from the delete observer reloads the messages with the true argument that
        // refreshData also uses.
        viewModel.getChatHistoryDeletedLive().observe(viewLifecycleOwner) {
            if (it!!) {
                viewModel.loadMessages(true)
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { ToastUtils.showShort(it) }
        // An unlock event marks that message's command as generating in the adapter and reloads
        // energy. Clearing the event afterwards keeps LiveData from delivering it again to a new
        // observer, for example after the view is recreated.
        viewModel.getUnlockEventLive().observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            messageAdapter.markGenerating(event.messageId, event.commandId)
            viewModel.loadEnergyInfo()
            viewModel.clearUnlockEvent()
        }
        // The couple photo dialog opens for each response. When a photo URL came with it, that URL
        // is applied a second later, but only if the fragment is still attached to an activity.
        viewModel.getBribeTiaHomeLive().observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            showBribeTiaDialog(resp)
            val bribeTiaUrl = resp.bribeTiaUrl
            if (!bribeTiaUrl.isNullOrEmpty()) {
                delayHandler.postDelayed({
                    if (!isDetached && activity != null) {
                        showBribeTia(bribeTiaUrl)
                    }
                }, 1000L)
            }
            viewModel.clearBribeTiaHome()
        }
        // A finished upload fills the user photo URL in the open couple photo dialog. It is
        // dropped when no dialog is open.
        viewModel.getUploadUrlLive().observe(viewLifecycleOwner) { url ->
            if (url == null) return@observe
            dialogHelper?.updateUserPhotoUrl(url)
            viewModel.clearUploadUrl()
        }
        // A failed upload resets the open couple photo dialog, and then the failure flag is reset
        // so it fires only once.
        viewModel.getUploadFailedLive().observe(viewLifecycleOwner) {
            if (it != true) return@observe
            dialogHelper?.reset()
            viewModel.resetUploadFailure()
        }
        viewModel.getBribeTiaCreateLive().observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            viewModel.clearCreateResult()
        }
        // Album results and album errors go to the album dialog when it is open, and both are
        // cleared after handling.
        viewModel.getAlbumsLive().observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            albumAdapter?.showAlbums(list)
            viewModel.clearAlbums()
        }
        viewModel.getAlbumsErrorLive().observe(viewLifecycleOwner) {
            if (it != true) return@observe
            albumAdapter?.finishLoading()
            viewModel.resetAlbumError()
        }
        viewModel.getGiftShopLive().observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            menuHelper?.updateData(resp)
            viewModel.clearGiftShop()
        }
        viewModel.getGiftShopErrorLive().observe(viewLifecycleOwner) {
            if (it != true) return@observe
            viewModel.resetGiftShopError()
        }
        // A retry signal closes the gift dialog and forgets it, so the next showGiftDialog builds
        // a new one.
        viewModel.getGiftShopLiveRetry().observe(viewLifecycleOwner) {
            if (it != true) return@observe
            menuHelper?.dismiss()
            menuHelper = null
            viewModel.resetGiftRetry()
        }
        // A page number of 1 or less replaces the record list, and any higher page is appended.
        viewModel.getGiftRecordLive().observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            val isFirstPage = resp.pageNum <= 1
            actionDialog?.updateRecords(resp, isFirstPage)
            viewModel.clearGiftRecord()
        }
        viewModel.getGiftRecordErrorLive().observe(viewLifecycleOwner) {
            if (it != true) return@observe
            actionDialog?.resetLoadingState()
            viewModel.resetGiftRecordError()
        }
        // The countdown text is updated only for non-null values.
        viewModel.countdown.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.tvCountdown.text = TimeFormat.format(it)
            }
        }
        // Sets the panel flags and opens coin charging with an amount of 0. The request-count
        // observer below opens the same page without touching the flags.
        viewModel.getInsufficientCoinLiveView().observe(viewLifecycleOwner) {
            if (context != null) {
                showMorePanel = true
                showGiftPanel = false
                AppNavigator.openChargeDialogWithCoin(context, 0L)
            }
        }
        viewModel.getRequestCountLive().observe(viewLifecycleOwner) {
            if (context != null) {
                AppNavigator.openChargeDialogWithCoin(context, 0L)
            }
        }
        // The instruction event is cleared before the dialog opens. The dialog receives the
        // companion's red-dot preference.
        viewModel.getInstructionLive().observe(viewLifecycleOwner) {
            val context = context
            if (context != null) {
                viewModel.clearHeartbeatInstruction()
                HeartbeatInstructionDialog(context, UserPrefs.isLoveComponyRedDot(companion.uid), null).show()
            }
        }
        viewModel.getEnergyLive().observe(viewLifecycleOwner) { info ->
            if (info != null) {
                // PageReporter.imChannel is shared state. It is created on demand so the remaining,
                // VIP, member and battery values always have a target.
                if (PageReporter.imChannel == null) {
                    PageReporter.imChannel = IMMessage.createDefault()
                }
                PageReporter.imChannel.remainingQuota = info.totalRemaining
                PageReporter.imChannel.isVipUser = info.isVipUser
                PageReporter.imChannel.isMember = info.isMember
                PageReporter.imChannel.batteryTotalRemaining = info.batteryTotalRemaining
                showTools()
            }
        }
        // The diary highlight follows the global dot state for every page.
        GlobalState.dotData.observe(viewLifecycleOwner) { data ->
            binding.highlightBg.visibility = if (data.diaryDot) View.VISIBLE else View.GONE
        }
        // Each favorite value updates the companion and the ring icon. A favorited companion shows
        // the "uncollection" drawable, and any other companion shows the "collection" drawable.
        viewModel.getFavoriteLive().observe(viewLifecycleOwner) {
            companion.favorited = it!!
            binding.ringView.background = if (companion.favorited) {
                ContextCompat.getDrawable(requireContext(), R.drawable.love_companion_uncollection)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.love_companion_collection)
            }
        }
    }

    /**
     * The reference is nulled in finally even when dismiss throws, so the next showLoading builds
     * a fresh dialog.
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

    // ---- part 3: view setup ----


    private fun setupViews() {
        // Creates the handler and the view model. Everything below, and every method that runs
        // after onViewCreated, depends on these being assigned here.
        mainHandler = Handler(Looper.getMainLooper())
        viewModel = CompanionViewModel()
        // 切换下一个
        val refreshLayout = binding.refreshLayout
        // Pull down hands off to RefreshListener after posting a close of the header. Pull up is
        // repurposed: its footer texts describe switching pages.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout2: RefreshLayout) {
                refreshLayout.post { refreshLayout.closeHeaderOrFooter() }
                RefreshListener(refreshLayout, this@LoveCompanionFragment).onRefresh(refreshLayout2)
            }

            // Load more closes at once when this is the host's current companion and its house is
            // visible. Because && binds before ||, it also closes for a house level above 5, a
            // null activity or a finishing activity. Any other case opens the share flow.
            override fun onLoadMore(refreshLayout2: RefreshLayout) {
                val context = activity
                if (mHost.isCurrentCompanion(companion.uid) && viewModel.isHouseVisibleLiveData.value == true) {
                    refreshLayout.closeHeaderOrFooter()
                    return
                }
                val companionHouseLevel = companion.companionHouseLevel
                if (companionHouseLevel != null && companionHouseLevel > 5 || context == null || context.isFinishing) {
                    refreshLayout.closeHeaderOrFooter()
                } else {
                    showLoveShareDialog()
                }
            }

        })
        refreshLayout.setPrimaryColorsId(com.garvaren.ui.R.color.transparent)
        val classicsFooter = ClassicsFooter(context)
        ClassicsFooterTexts.setTexts(
            classicsFooter,
            mapOf(
                "mTextPulling" to "上拉切换下一个页面",
                "mTextRelease" to "释放立即切换",
                "mTextLoading" to "正在切换中...",
                "mTextFinish" to "切换完成",
                "mTextNothing" to "没有更多数据了"
            )
        )
        // Auto load more is off, so the share flow opens only on an explicit pull. The drag rates
        // limit how far the header and footer can be pulled.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setHeaderMaxDragRate(2.0f)
        refreshLayout.setFooterMaxDragRate(1.0f)
        refreshLayout.setDragRate(0.5f)
        refreshLayout.setRefreshFooter(classicsFooter)
        companionUser = createCompanionUser(companion)
        // The listener below connects adapter actions in message rows back to this fragment's
        // dialogs, input and view model.
        messageAdapter = LoveCompanionMessageAdapter(
            mHost,
            requireActivity(),
            viewModel.loginInfo,
            companionUser,
            companion,
            object : LoveCompanionMessageAdapter.ChatActionListener {
                // Puts the suggested reply into the input with the cursor at its end, shows the
                // keyboard, and reports the click with the reply text.
                override fun onMessageSeen(replyText: String) {
                    binding.searchInput.setText(replyText)
                    binding.searchInput.setSelection(replyText.length)
                    binding.searchInput.requestFocus()
                    KeyboardUtils.showSoftInput(binding.searchInput)
                    AppHelper.postRequestWithParams(
                        "InspirationReply", "AiChatList", "Button", EventType.Click, hashMapOf<String, Any>(
                            "replyText" to replyText
                        )
                    )
                }

                override fun onIntroClick() {
                    // Reuses one intro dialog, and a second tap while it is showing is ignored.
                    if (backstoryDialog != null && backstoryDialog!!.isShowing) {
                        return
                    }
                    if (backstoryDialog == null) {
                        backstoryDialog = CompanionIntroDialog(this@LoveCompanionFragment.requireContext())
                    }
                    backstoryDialog?.setContent(companion.backstory!!)
                    backstoryDialog?.show()
                }

                override fun onPhotoRequest(messageId: String) {
                    submitTalkText(null)
                }

                override fun onHeartbeatCommand(message: HeartbeatInstructionBean) {
                    val context = this@LoveCompanionFragment.context
                    if (context != null) {
                        // A positive recordId means the command result already exists. It opens by
                        // showType: 1 is the diary note, 2 is a web page with agent, owner and
                        // record parameters, 3 is the address as given. An empty address does
                        // nothing, and other types only send the report.
                        if (message.recordId > 0) {
                            if (message.showAddress.isEmpty()) {
                                return
                            }
                            if (message.showType == 1) {
                                AppNavigator.fetchDiaryNote(
                                    this@LoveCompanionFragment.context,
                                    "" + message.recordId
                                )
                                EventTracker.getInstance().track(
                                    AnalyticsEventBuilder.create()
                                        .withCategory("MossieNote")
                                        .withPage("heartCard")
                                        .withAction("Button")
                                        .withType(EventType.Click)
                                        .putParam("noteId", message.showAddress)
                                        .build()
                                )
                            } else if (message.showType == 2) {
                                // Example: an address "page" becomes
                                // "page?agentUid=A&ownerUid=O&recordId=5", while "page?x=1" gets
                                // "&agentUid=…" instead.
                                val url: String = (message.showAddress
                                        + (if (message.showAddress.contains("?")) "&" else "?") + "agentUid=" + companion.uid
                                        + "&ownerUid=" + viewModel.loginInfo.uid + "&recordId=" + message.recordId)
                                AppNavigator.openNewHtml(this@LoveCompanionFragment.context, url)
                            } else if (message.showType == 3) {
                                AppNavigator.openNewHtml(
                                    this@LoveCompanionFragment.context,
                                    message.showAddress
                                )
                            }
                            AppHelper.postRequestWithParams(
                                "AICommand", "CardSendCommand", "Button", EventType.Click, hashMapOf<String, Any>(
                                    "agentUid" to companion.uid,
                                    "commandType" to message.showType
                                )
                            )
                        } else {
                            // costType 2 charges the member price, 3 and 4 are free, and any other
                            // value charges the normal price. Example: price 50 with 30 known
                            // coins and costType 1 gives the first button label; 80 coins gives
                            // the second. Unknown coins always give the first label.
                            val price = when (message.costType) {
                                2 -> message.memberPrice.toLong()
                                3, 4 -> 0L
                                else -> message.price.toLong()
                            }
                            val buttonText: String = viewModel.getGoldCoinLive().value?.let {
                                if (it < price && message.costType != 4) "充值并购买" else "立即生成"
                            } ?: "充值并购买"
                            // For costType 4 the cost line is empty. Confirming opens the gift
                            // record dialog unless one is already showing.
                            ConfirmDialog2(
                                context,
                                "确认" + (message.name + "？"),
                                if (message.costType == 4) "" else ("消耗${price}玉米" + "/余额${viewModel.getGoldCoinLive().value}玉米"),
                                "取消",
                                buttonText
                            ) {
                                val existingDialog = actionDialog
                                if (existingDialog == null || !existingDialog.isShowing) {
                                    showActionDialog()
                                }
                            }.show()
                        }
                    }
                }

                // Both regeneration and plot advance switch the reply indicator on. The next
                // state-1 result switches it off.
                override fun onReTalkClick(message: IMMessage) {
                    setInputSending(true)
                    viewModel.regenerateMessage(message.messageId)
                }

                // The house info map is stored on HRUnityActivity as a mutable map before the
                // share flow opens.
                override fun onNoticeClick(houseInfo: Map<String, Any?>) {
                    HRUnityActivity.sharedParams =
                        houseInfo as MutableMap<String, Any>?
                    showLoveShareDialog()
                }

                override fun onContinueClick(message: IMMessage) {
                    setInputSending(true)
                    viewModel.advancePlot()
                }

                override fun onUnlockRequest(messageId: String, status: CompanionStatusBean) {
                    viewModel.unlockStatusBar(messageId, status.commandId)
                }

                override fun onHeartbeatTimeClick() {
                    if (AppHelper.isFastClick()) {
                        return
                    }
                    showGiftDialog("REPLY")
                }

            })
        // stackFromEnd makes a short list sit at the bottom, next to the input.
        binding.companionList.adapter = messageAdapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setStackFromEnd(true)
        binding.companionList.layoutManager = layoutManager
        chatToolAdapter = LoveToolAdapter(
            requireContext()
        )
        chatToolAdapter.setOnItemClickListener { item, _ ->
            dispatchToolAction(item)
        }
        // The tools are laid out in four columns, and a click on an item goes to
        // dispatchToolAction.
        binding.tagList.layoutManager = GridLayoutManager(context, 4)
        binding.tagList.adapter = chatToolAdapter
        updateChatToolList()

        viewModel.bindOffsetUser(companionUser)
        // The companion that the host currently shows starts with load more off; the same is done
        // for all pages a few lines below.
        if (mHost.isCurrentCompanion(companion.uid)) {
            binding.refreshLayout.setEnableLoadMore(false)
        }
        binding.heartAnimation.setAnimation("lottie/duihua.json")
        // The player does not loop. Play states 1, 2 and 5 show the cover image, and state 3 fades
        // it out over 150ms, then hides it and restores its alpha to 1 for the next time it is
        // shown.
        val tikTokController = TikTokController(
            requireContext()
        )
        binding.videoPlayer.setVideoController(tikTokController)
        binding.videoPlayer.setScreenScaleType(5)
        if (companion.videoUrl != null && companion.videoUrl != "") {
            binding.videoPlayer.visibility = View.VISIBLE
            binding.moreImageView.visibility = View.VISIBLE
            binding.videoPlayer.setLooping(false)
            binding.videoPlayer.addOnStateChangeListener(object :
                BaseVideoView.OnStateChangeListener {
                override fun onPlayStateChanged(state: Int) {
                    scrollOffset = state
                    if (scrollOffset == 1 || scrollOffset == 2 || scrollOffset == 5) {
                        binding.moreImageView.visibility = View.VISIBLE
                    } else if (scrollOffset == 3) {
                        binding.moreImageView.animate().alpha(0f)
                            .setDuration(150)
                            .withEndAction {
                                binding.moreImageView.visibility = View.GONE
                                binding.moreImageView.alpha = 1f
                            }.start()
                    }
                }

                override fun onPlayerStateChanged(playerState: Int) {}
            })
        } else {
            binding.videoPlayer.visibility = View.GONE
            binding.moreImageView.visibility = View.VISIBLE
        }
        // 创建需要的自定义字体
        val typeface = Typeface.createFromAsset(activity?.assets, "Oswald-Regular.ttf")
// 设置字体
        binding.priceText.typeface = typeface
        binding.ageText.typeface = typeface
        updateMoneyVisibility()
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        // Pages that are not the current companion start with an invisible list, and showChatList
        // makes it visible on the first load.
        if (!mHost.isCurrentCompanion(companion.uid)) {
            binding.companionList.alpha = 0f
        }

        updateIntimacyView()
        refreshInput()
        // A notice from the arguments is shown once, then forgotten.
        if (commentNotice != null) {
            showCommentDialog(commentNotice!!)
            commentNotice = null
        }
        val agentName = viewModel.loginInfo.agentName
        if (!agentName.isNullOrEmpty()) {
            // Characters above U+00FF count 1.5, others 1; keep them up to a total width of 6
            val formatted = StringBuilder()
            var count = 0.0
            // Example: "AB" plus two wide characters gives 1 + 1 + 1.5 + 1.5 = 5.0, which is kept.
            // A further wide character would reach 6.5, so the loop stops there.
            for (char in agentName) {
                val weight = (if (char.code > 0x00FF) 1.5 else 1.0).toDouble()
                if (count + weight <= 6.0) {
                    formatted.append(char)
                    count += weight
                } else {
                    break
                }
            }
            binding.tagTwoText.text = formatted.toString()
        } else {
            binding.tagTwoText.text = "精灵"
        }
        binding.posterCarousel.setHostActivity(requireActivity())
        binding.posterCarousel.loadPosters(1)
        binding.posterCarousel.startAutoScroll()

        updateChatToolList()
        ImageLoader.loadCircleImage(
            context,
            viewModel.loginInfo.avatar,
            binding.closeImageView
        )
        ImageLoader.loadLottieAnimation(
            viewModel.loginInfo.avatarFrameUrl,
            binding.loadingAnimation
        )
        // The level label shows only for a house level above 0, and a null or zero level hides the
        // panel.
        if (companion.companionHouseLevel != null) {
            if (companion.companionHouseLevel!! > 0) {
                binding.infoPanel.visibility = View.VISIBLE
                binding.tagThreeText.text = "Lv." + companion.companionHouseLevel
            } else {
                binding.infoPanel.visibility = View.GONE
            }
        } else {
            binding.infoPanel.visibility = View.GONE
        }

        binding.ringView.background =
            if (companion.favorited) ContextCompat.getDrawable(
                requireContext(),
                com.garvaren.ui.R.drawable.love_companion_uncollection
            ) else ContextCompat.getDrawable(
                requireContext(),
                com.garvaren.ui.R.drawable.love_companion_collection
            )

        // Seeds the favorite LiveData with the companion's current value, so its observer draws
        // the same icon set just above.
        viewModel.getFavoriteLive().value = companion.favorited

        layoutBottomBar()

        updateEntryVisibility()
    }


    // ---- part 4: lists, share, tools, listeners ----

    private fun setEditPanelVisible(visible: Boolean) {
        if (visible) {
            binding.inputBar.visibility = View.VISIBLE
            adjustInputMode(false)
        } else {
            binding.inputBar.visibility = View.GONE
            adjustInputMode(false)
        }
    }

    private fun refreshViewModel() {
        viewModel.loadMessages(true)
    }

    /**
     * Returns quietly until setupViews has created the tool adapter; it rebuilds the whole list
     * with canDraw set to the argument.
     */
    private fun updateChatToolList(hasInput: Boolean = false) {
        if (!this::chatToolAdapter.isInitialized) return
        chatToolAdapter.setItems(buildToolItems(hasInput))
    }

    /**
     * Builds the H5 share parameters for the current companion, or null when no share URL is configured.
     */
    private fun buildShareParams(): AuthParams? {
        val shareUrl = ResourceLookup.getStringConstant("ai.companion.share.h5.url")
        var params: AuthParams? = null
        if (!shareUrl.isNullOrEmpty()) {
            // Example: a configured URL "page" becomes "page?aiCompanionUid=42&shareUid=7", while
            // "page?a=1" becomes "page?a=1&aiCompanionUid=42&shareUid=7".
            val companionUrl = if (shareUrl.contains("?")) {
                shareUrl + "&aiCompanionUid=" + companion.uid
            } else {
                shareUrl + "?aiCompanionUid=" + companion.uid
            }
            val url = companionUrl + "&shareUid=" + viewModel.loginInfo.uid
            params = AuthParams()
            params.description = companion.backstory
            params.title = companion.name
            params.url = url
            params.imageUrl = companion.avatar
        }
        return params
    }

    /**
     * Does nothing while the adapter is empty. A positive delay posts the scroll on the
     * main-thread handler so it runs after the list has laid out the new items; a delay of 0 runs
     * it at once. The item count is read when the runnable runs, not when it is posted.
     */
    private fun scrollToBottomDelayed(delay: Long = 100L) {
        if (messageAdapter.itemCount == 0) return
        val runnable = Runnable {
            val lastPosition = messageAdapter.itemCount - 1
            val layoutManager = binding.companionList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(lastPosition, 0)
        }
        if (delay > 0) {
            delayHandler.postDelayed(runnable, delay)
        } else {
            runnable.run()
        }
    }

    /**
     * Routes a tool grid click. Most tools are throttled by isFastClick, and several hide the tool
     * panel first. Going back offers two paths: finding a message opens the companion, and
     * starting from the beginning asks for confirmation before hiding the panel.
     */
    private fun dispatchToolAction(item: LoveCompanionToolItem) {
        when (item.type) {
            LoveCompanionToolType.GO_BACK -> {
                val context = requireContext()
                val dialog = BacktrackDialog(context)
                dialog.setFindMsgListener {
                    AppNavigator.navigateToCompanion(requireContext(), companion)
                    postVisibility(false, 0L)
                }
                dialog.setFromFirstListener {
                    val backtrackConfirm = ConfirmDialog3(requireContext())
                    backtrackConfirm.onConfirm = { postVisibility(false, 0L) }
                    backtrackConfirm.show()
                }
                dialog.show()
            }
            LoveCompanionToolType.GET_CARDS -> {
                AppNavigator.openCardCollection(context, companion.getRealCompanionUid(), 0L)
            }
            LoveCompanionToolType.GROUP_PHOTO -> {
                if (AppHelper.isFastClick()) return
                submitTalkText(null)
            }
            LoveCompanionToolType.PLAYER_SETTING -> {
                if (AppHelper.isFastClick()) return
                val context = context
                if (context != null) {
                    AppNavigator.openPlayerSetting(context, companion)
                }
            }
            LoveCompanionToolType.HEART_BEAT -> {
                if (AppHelper.isFastClick()) return
                postVisibility(false, 0L)
                showChatDialog(null, null)
            }
            LoveCompanionToolType.SMALL_PHONE -> {
                if (AppHelper.isFastClick()) return
                postVisibility(false, 0L)
                openPrivateChat()
            }
            LoveCompanionToolType.DIARY -> {
                if (AppHelper.isFastClick()) return
                postVisibility(false, 0L)
                AppNavigator.openDiary(context)
            }
            else -> {}
        }
    }

    /**
     * Loads the cover and avatar, and shows the last part of the name after splitting it on the
     * separator character; a name without the separator is shown whole. It also starts an energy
     * load. A comment count of 0 shows a fixed label instead of the number.
     */
    private fun bindCompanionInfo() {
        ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.moreImageView, 500)
        ImageLoader.loadCircleImage(context, companion.avatar, binding.iconImageView)
        val nameParts = companion.name.split("\u00b7")
        binding.labelText.text = nameParts[nameParts.size - 1]
        viewModel.loadEnergyInfo()
        binding.nameText.text = if (companion.commentCount == 0) "\u8bc4\u8bba" else companion.commentCount.toString()
    }

    /**
     * Wires every page control to its handler. Several handlers live in the companion object and
     * receive this fragment as an argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViewListeners() {
        binding.ivMore.setOnClickListener { onMoreClick(this, it) }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets -> onApplyKeyboardInsets(view, insets) }
        binding.tvActive.setOnClickListener { onActiveClick(this, it) }
        binding.ivSettings.setOnClickListener { onSettingsClick(this, it) }
        binding.spaceView.setOnClickListener { onToolsClick(this, it) }
        binding.guideLine.setOnClickListener { showGiftDialog("REPLY") }
        binding.tvInput.setOnClickListener { onInputClick(this, it) }
        binding.closeImageView.setOnClickListener { onAvatarClick(this, it) }
        binding.tvDetail.setOnClickListener {
            if (AppHelper.isFastClick()) return@setOnClickListener
            AppNavigator.openCompanionDetail(context, companion.getRealCompanionUid())
        }
        binding.ivHelp.setOnClickListener { AppNavigator.openHelp(context) }
        binding.searchInput.setOnFocusChangeListener { view, hasFocus -> onInputFocusChange(view, hasFocus) }
        // The send button's background switches between active and inactive with the input's
        // emptiness. It is reassigned only when it actually changes.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val drawable = if (!editable.isNullOrEmpty()) activeBackground else inactiveBackground
                if (binding.ornamentFive.background != drawable) {
                    binding.ornamentFive.background = drawable
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ornamentFive.setOnClickListener { onSendClick(it) }
        binding.tvPlus.setOnClickListener { onPlusClick(it) }
        binding.ivClose.setOnClickListener { onHostStateClick(it) }
        binding.arrowImageView.setOnClickListener { onCompanionListClick(it) }
        binding.bottomRow.setOnClickListener { onHistoryToggleClick(it) }
        binding.dividerView.setOnClickListener { onBracketClick(it) }
        binding.vEmpty.setOnClickListener { onBlankClick(it) }
        binding.ivKeyboardHide.setOnClickListener { onHideKeyboardClick(it) }
        binding.ivRefresh.setOnClickListener { onRechargeClick(it) }
        // A tap on an empty area of the list closes the open tool panel.
        binding.tagList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_UP) {
                    if (binding.titleContainer.visibility == View.VISIBLE && rv.findChildViewUnder(e.x, e.y) == null) {
                        postVisibility(false, 0L)
                        return true
                    }
                }
                return false
            }
        })
        // Returns false so the list still scrolls. onChatListTouch only stops the parent from
        // intercepting the touch in history mode.
        binding.companionList.setOnTouchListener { view, event -> onChatListTouch(view, event) }
        binding.ornamentSix.setOnClickListener { onShareClick(it) }
        binding.tvChatTab.setOnClickListener { onMineTabClick(it) }
        binding.tvCompanionTab.setOnClickListener { onMineTabEntryClick(it) }
        binding.rippleView.setOnClickListener { onChargeEnergyClick(it) }
        binding.shadowLeft.setOnClickListener { onCommentNoticeClick(it) }
        binding.nameText.setOnClickListener { onCommentClick(it) }
        binding.priceText.setOnClickListener { onRemainingQuotaClick(it) }
        binding.shadowRight.setOnClickListener { onGoldCoinIconClick(it) }
        binding.ageText.setOnClickListener { onGoldCoinClick(it) }
        binding.iconImageView.setOnClickListener { onCompanionHomeClick(it) }
        binding.loadingAnimation.setOnClickListener { onMyAvatarClick(it) }
        binding.ivCloseImage.setOnClickListener { onMyCardClick(it) }
        binding.cityText.setOnClickListener { onToolbarClick(it) }
        binding.highlightView.setOnClickListener { onToolbarClick(it) }
        binding.ringView.setOnClickListener { onActionClick(it) }
        binding.ivMenu.setOnClickListener { onLoveShareIconClick(it) }
    }

    /**
     * Posted so that it runs after the list has laid out a newly loaded older page; an empty
     * adapter is skipped.
     */
    private fun scrollToFirstMessage() {
        if (messageAdapter.itemCount == 0) return
        binding.companionList.post {
            val layoutManager = binding.companionList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    private fun getToolsBottomMargin(): Int {
        // The bottom margin is smaller while the host's bottom tab bar sits below the page.
        return if (mHost.getBottomBarHeight() > 0) SizeUtils.dp2px(10f) else SizeUtils.dp2px(32f)
    }

    /**
     * Parses a comma-separated config of ids. Example: "0, 2,x,4" gives {0, 2, 4}. A missing
     * config becomes "", which parses to an empty set, so every entry view is hidden.
     */
    private fun getPageButtonIds(): Set<Int> {
        val configString = ResourceLookup.getStringConstant("companion.chat.page.button.ids") ?: ""
        return configString.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
    }


    // ---- part 5: sending, sharing, dialogs ----

    // ==================== 消息发送 ====================

    private fun sendMessage(message: String) {
        // Only one send can be in flight; a second tap shows a toast and returns.
        if (isSending) {
            ToastUtil.show("消息正在发送中哦!")
            return
        }

        isSending = true

        val host = ImServices.conversationCallback

        // The text goes to the view model's offset user with fixed type and subtype values, and
        // the callback reports the result.
        host.sendText(
            viewModel.offsetUser.uid,
            viewModel.offsetUser.groupId,
            message,
            501,
            2,
            object : ImMessageCallback() {
                override fun onFailure(errno: Int, errmsg: String) {
                    isSending = false
                    ToastUtil.show(errmsg)
                }

                override fun onSuccess(message: IMMessage) {
                    isSending = false

                    if (chatMode == ChatMode.INPUT_CHAT) {
                        mHost.setBlockAutoRefresh(true)
                    }

                    // The sent message takes the chat bubble of the user's latest own message when
                    // there is one. It is then appended locally, so it shows before the next load.
                    // The input is cleared and the list scrolls down.
                    message?.let {
                        val lastUser = viewModel.messageList
                            .lastOrNull { msg -> msg.senderId == viewModel.loginInfo.userId.toString() }

                        if (lastUser != null) {
                            it.msgData?.bubble = lastUser.msgData?.bubble
                        }

                        viewModel.messageList.add(it)
                        refreshMessages(true)

                        binding.searchInput.setText("")

                        scrollToBottomDelayed()
                    }
                    // The reply indicator starts after a successful send and stays until the next
                    // state-1 load result.
                    setInputSending(true)
                }
            })
    }

    // ==================== 点击事件处理 ====================

    private fun onInputFocusChange(view: View, hasFocus: Boolean) {
        // Focus enters input chat only from NONE, and only while the input panel has not been
        // translated. The layout is re-run when focus is gained and also when it is lost.
        if (hasFocus) {
            if (binding.inputPanel.translationY == 0.0f) {
                if (chatMode == ChatMode.NONE) {
                    chatMode = ChatMode.INPUT_CHAT
                    applyChatMode()
                }
                binding.root.requestLayout()
            }
        }
        adjustInputMode()
    }

    /**
     * Rejects an empty input with a toast; the text is sent as typed.
     */
    private fun onSendClick(view: View) {
        if (AppHelper.isFastClick()) {
            return
        }
        if (binding.searchInput.text.toString() == "") {
            ToastUtil.show("请输入内容!")
            return
        }
        sendMessage(binding.searchInput.text.toString())
    }

    // ==================== 分享功能 ====================

    private fun shareToChannel(type: Int) {
        // Without a configured share URL it only shows a toast. A successful share is reported to
        // the view model with the companion uid.
        val authParams = buildShareParams()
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

    /**
     * Only one album dialog exists at a time: the old one is dismissed and the dismiss listener
     * forgets the new one. Albums load at once, and the dialog's callback loads them again.
     */
    private fun showPhotoAlbum() {
        val activity = activity ?: return

        albumAdapter?.dismiss()
        // 创建相册 Dialog
        val albumDialog2 = BribeTiaAlbumDialog(
            activity
        ) { viewModel.loadAlbums(companion.uid) }

        albumDialog2.setOnDismissListener(DialogInterface.OnDismissListener {
            albumAdapter = null
        })

        albumDialog2.show()
        albumAdapter = albumDialog2

        // 加载相册数据
        viewModel.loadAlbums(companion.uid)
    }

    /**
     * Example: from history mode with more than one adapter item it goes to input chat, and with
     * one or none it goes to NONE and the input loses focus. From any other mode it goes to
     * history mode.
     */
    private fun onHistoryToggleClick(view: View) {
        var mode = ChatMode.HISTORY_CHAT
        if (chatMode == mode) {
            mode = if (messageAdapter.getItems().size > 1) {
                ChatMode.INPUT_CHAT
            } else {
                ChatMode.NONE
            }
        }
        chatMode = mode
        if (mode == ChatMode.NONE) {
            binding.searchInput.clearFocus()
        }
        applyChatMode()
    }

    /** 在光标处插入一对括号，并把光标放到括号中间 */
    private fun onBracketClick(view: View) {
        if (chatMode == ChatMode.NONE) {
            return
        }
        val text = binding.searchInput.text ?: return
        val selectionStart = binding.searchInput.selectionStart
        val selectionEnd = binding.searchInput.selectionEnd
        // Example: with "ab|cd" and the cursor at 2, the text becomes "ab()cd" and the cursor
        // moves to 3. A selection is replaced by the brackets.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            text.replace(selectionStart, selectionEnd, "()")
            binding.searchInput.setSelection(selectionStart + 1)
        }
    }

    // ==================== 对话卡相关 ====================

    private fun showBribeTiaDialog(resp: BribeTiaHomeResp) {
        // Replaces any open couple photo dialog. When it is dismissed, a REFRESH_MONEY event makes
        // every page reload its coins and energy.
        val activity = activity ?: return

        dialogHelper?.dismiss()
        val coupleDialog2 = BribeTiaDialog(
            activity,
            resp,
            companion.avatar,
            viewModel.loginInfo.avatar,
            { showPhotoPicker() },
            { showPhotoAlbum() },
            { styleType, sizeType, userPhotoUrl ->
                viewModel.createBribeTia(
                    styleType, sizeType, userPhotoUrl.orEmpty(), resp.companionUid
                )
            }
        )
        coupleDialog2.setOnDismissListener(DialogInterface.OnDismissListener {
            dialogHelper = null
            org.greenrobot.eventbus.EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
        })
        coupleDialog2.show()
        dialogHelper = coupleDialog2
    }

    /** 空点击处理，不执行任何操作 */
    private fun onBlankClick(view: View) {}

    private fun onCompanionListClick(view: View) {
        if (AppHelper.isFastClick()) {
            return
        }
        (activity as? HomeTabActivity)?.restoreTab()
    }

    /**
     * Closes the keyboard and clears focus, then shows the tool panel after 200ms.
     */
    private fun onHideKeyboardClick(view: View) {
        AppHelper.hideKeyboard(activity)
        binding.searchInput.clearFocus()
        postVisibility(true, 200L)
    }

    /**
     * Only one photo preview is open at a time: the old one is dismissed before the new one is
     * built.
     */
    private fun showPhotoPreview(s: String) {
        val appCompatActivity = activity as? FragmentActivity ?: return
        // 关闭旧 Dialog
        cardAdapter?.dismiss()

        // 创建对话卡预览 Dialog
        val previewDialog2 = PhotoPreviewDialog2(
            appCompatActivity, s
        )

        previewDialog2.setOnDismissListener { cardAdapter = null }

        previewDialog2.show()
        cardAdapter = previewDialog2
    }

    private fun onHostStateClick(view: View) {
        updateHostState()
    }

    /** 历史模式下阻止父布局拦截触摸事件 */
    private fun onChatListTouch(view: View, event: MotionEvent): Boolean {
        if (chatMode == ChatMode.HISTORY_CHAT) {
            view.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    /**
     * The picked file goes to the open couple photo dialog as a local path and is uploaded. The
     * upload observers deliver the URL or the failure later.
     */
    private fun showPhotoPicker() {
        val appCompatActivity = activity as? FragmentActivity ?: return
        val photoPickerDialog = PhotoPickDialog(appCompatActivity) { filePath ->
            dialogHelper?.updateLocalPath(filePath)
            viewModel.uploadDigitalImage(filePath)
        }

        photoPickerDialog.show()
    }

    private fun onShareClick(view: View) {
        ClickHelper.showShareDialog(activity) { clickedView -> onShareChannelClick(clickedView) }
    }

    /**
     * Each share button id maps to a channel type for shareToChannel, and other ids are ignored.
     */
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
        // Skipped while a gift dialog is showing. A non-numeric companion uid opens nothing. The
        // string argument goes with each gift sent, and the gift shop loads once the dialog is
        // open.
        val appCompatActivity = activity as? FragmentActivity ?: return
        if (menuHelper?.isShowing() == true) {
            return
        }

        val companionUid = companion.uid.toLongOrNull()
        if (companionUid != null) {
            val shareDialog2 = GiftDialog(appCompatActivity, { giftItem, num ->
                viewModel.sendGift(
                    companionUid,
                    giftItem.giftId,
                    num,
                    str
                )
            }, { dismissGiftDialog() })
            shareDialog2.setOnDismissListener { menuHelper = null }
            shareDialog2.show()
            menuHelper = shareDialog2
            // 加载礼物商店数据
            viewModel.loadGiftShop()
        }
    }

    private fun onMineTabClick(view: View) {
        (activity as? HomeTabActivity)?.switchToTab(3)
            ?: AppNavigator.openHomeTab(context, 3)
    }

    private fun onMineTabEntryClick(view: View) {
        (activity as? HomeTabActivity)?.switchToTab(3)
            ?: AppNavigator.openHomeTab(context, 3)
    }

    // ---- part 6: dialogs, insets, input layout ----

    private fun showActionDialog() {
        // Needs a numeric companion uid and no open record dialog. The first page loads right
        // away, and the dialog's callbacks reload it or ask for the next page only while more
        // gifts exist.
        val host = activity as? FragmentActivity ?: return
        if (actionDialog?.isShowing == true) return

        val loveUid = companion.uid.toLongOrNull() ?: return

        val dialog = GiftRecordDialog(
            host,
            { viewModel.loadGiftRecords(loveUid, true) },
            {
                if (viewModel.hasMoreGifts()) {
                    viewModel.loadGiftRecords(loveUid, false)
                }
            }
        )
        dialog.setOnDismissListener { actionDialog = null }
        dialog.show()
        actionDialog = dialog
        viewModel.loadGiftRecords(loveUid, true)
    }

    private fun onChargeEnergyClick(view: View) {
        AppNavigator.openChargeEnergy(context)
        AppHelper.postRequestWithParams(
            "SingleChargeProp",
            "remainingQuota",
            "Button",
            EventType.Click,
            mapOf("agentUid" to companion.uid)
        )
    }

    private fun onCommentClick(view: View) {
        showCommentDialog(commentNotice)
    }

    private fun onCommentNoticeClick(view: View) {
        showCommentDialog(commentNotice)
    }

    // Keeps the keyboard and system bar heights and re-lays out the input area
    private fun onApplyKeyboardInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Both values are raw bottom inset pixels, and the forced layout pass recomputes the
        // keyboard margin from them.
        focusCount = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        scrollOffset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        adjustInputMode(true)
        return insets
    }

    /**
     * When the instruction dialog closes, the red dot is restored if the preference is still set,
     * energy is reloaded, and the dialog reference is dropped.
     */
    private fun onMoreTalkDialogDismiss(dialog: DialogInterface) {
        if (UserPrefs.isLoveComponyRedDot(companion.uid)) {
            binding.haloBg.isVisible = true
        }
        viewModel.loadEnergyInfo()
        giftAdapter = null
    }

    private fun onRemainingQuotaClick(view: View) {
        AppNavigator.openChargeEnergy(context)
        AppHelper.postRequestWithParams(
            "SingleChargeProp",
            "remainingQuota",
            "Button",
            EventType.Click,
            mapOf("agentUid" to companion.uid)
        )
    }

    /**
     * Shows both avatars. The two integers are passed to AvatarDialog exactly as received.
     */
    private fun showAvatarDialog(
        avatarX: Int,
        avatarY: Int
    ) {
        val ctx = context ?: return
        val avatar = companion.avatar
        val myAvatar = viewModel.loginInfo.avatar
        AvatarDialog(ctx, avatar, myAvatar, avatarX, avatarY).show()
    }

    private fun onGoldCoinIconClick(view: View) {
        AppNavigator.openChargeDialogWithCoin(context, 0L)
        AppHelper.postRequestWithParams(
            "RechargeGoldCoin",
            "goldCoinIcon",
            "Button",
            EventType.Click,
            mapOf("agentUid" to companion.uid)
        )
    }

    private fun onGoldCoinClick(view: View) {
        AppNavigator.openChargeDialogWithCoin(context, 0L)
        AppHelper.postRequestWithParams(
            "RechargeGoldCoin",
            "goldCoinIcon",
            "Button",
            EventType.Click,
            mapOf("agentUid" to companion.uid)
        )
    }

    private fun onConfirmDialogDismiss(dialog: DialogInterface) {
        confirmDialog = null
    }

    /**
     * Does nothing while the tool panel is visible. Otherwise it places the input bar, floating
     * panel and shadow for an open or closed keyboard. extraMargin adds 62dp while the input bar
     * is showing.
     */
    private fun adjustInputMode(force: Boolean = false) {
        if (binding.titleContainer.isVisible) return

        val extraMargin = if (binding.inputBar.isVisible) 62.0f else 0.0f
        binding.titleContainer.isVisible = false
        Log.e(" binding.titleContainer", " adjustInputMode $force")

        // Example: a 900px IME inset minus 60 for scrollOffset and a bottom bar height of 0 gives
        // 840. A keyboard smaller than those two values gives 0 because of coerceAtLeast. After
        // that the input bar's params are read again, and its bottom margin is set to 15dp.
        if (focusCount > 0) {
            // Keyboard open: lift the input bar above it
            if (force) {
                val params = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin =
                    (focusCount - scrollOffset - mHost.getBottomBarHeight()).coerceAtLeast(0)
                binding.inputBar.layoutParams = params
            }
            val floatParams = binding.floatingPanel.layoutParams as ConstraintLayout.LayoutParams
            floatParams.bottomMargin = SizeUtils.dp2px(extraMargin + 17.5f)
            floatParams.bottomToTop = binding.inputBar.id
            binding.floatingPanel.layoutParams = floatParams

            val gradientParams = binding.shadowView.layoutParams as ConstraintLayout.LayoutParams
            gradientParams.bottomToBottom = binding.inputBar.id
            gradientParams.bottomMargin = 0
            binding.shadowView.layoutParams = gradientParams

            val editParams = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
            editParams.bottomMargin = SizeUtils.dp2px(15.0f)
            editParams.bottomToBottom = binding.inputBar.id
            binding.inputBar.layoutParams = editParams

            // Posted 100ms later so the scroll to the last item runs after the relayout caused by
            // the keyboard.
            binding.companionList.postDelayed({
                binding.companionList.scrollToPosition(messageAdapter.itemCount - 1)
            }, 100L)
            binding.topRow.isVisible = false
            binding.shadowView.isVisible = true
            binding.inputBar.setPadding(0, 0, 0, SizeUtils.dp2px(15.0f))
        } else {
            // Keyboard closed: restore the bottom buttons
            val params = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
            // The margin is reset only when forced or when it is not already 0, which avoids a
            // needless relayout.
            if (force || params.bottomMargin != 0) {
                params.bottomMargin = 0
                binding.inputBar.layoutParams = params
            }
            val floatParams = binding.floatingPanel.layoutParams as ConstraintLayout.LayoutParams
            // Example: with the input bar visible the floating panel sits at 62 + 77.5 = 139.5dp,
            // and with it hidden at 77.5dp.
            floatParams.bottomMargin = SizeUtils.dp2px(extraMargin + 77.5f)
            floatParams.bottomToTop = binding.inputBar.id
            binding.floatingPanel.layoutParams = floatParams

            val editParams = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
            editParams.bottomMargin = SizeUtils.dp2px(85.0f)
            editParams.bottomToBottom = binding.inputBar.id
            binding.inputBar.layoutParams = editParams

            binding.topRow.isVisible = true
            binding.shadowView.isVisible = false
            updateEntryVisibility()
        }
        layoutBottomBar()
    }

    private fun onCompanionHomeClick(view: View) {
        context?.let { AppNavigator.openCompanionHome(it, companion) }
    }

    // Shows the chat list once and scrolls it to the latest message
    private fun showChatList() {
        if (hasLoaded) return
        hasLoaded = true
        binding.companionList.alpha = 1.0f
        // The list is revealed with the adapter's scroll animation, and the input layout is
        // applied once the animation reports back.
        messageAdapter.startScrollAnimation(binding.companionList) {
            adjustInputMode(false)
        }
    }

    private fun onMyAvatarClick(view: View) {
        AppNavigator.openCard(context, viewModel.loginInfo.uid)
    }

    private fun onMyCardClick(view: View) {
        AppNavigator.openCard(context, viewModel.loginInfo.uid)
    }

    /**
     * Holds the last posted tool toggle, so a newer request can cancel it.
     */
    private var pendingToolToggle: Runnable? = null

    /**
     * Only the newest request wins. Example: postVisibility(true, 200) followed at once by
     * postVisibility(false, 0) cancels the show, so the panel ends hidden.
     */
    internal fun postVisibility(visibility: Boolean, delayMs: Long) {
        pendingToolToggle?.let { delayHandler.removeCallbacks(it) }
        val toggle = Runnable {
            adjustToolShow(visibility)
        }
        pendingToolToggle = toggle
        delayHandler.postDelayed(toggle, delayMs)
    }

    private fun onRechargeClick(view: View) {
        AppNavigator.openCharge(context)
    }

    // ---- part 7: lifecycle, intimacy, comments ----


    private fun adjustToolShow(show: Boolean) {
        // Shows or hides the tool panel and lifts chipRow above it. The top row and the shadow are
        // always in opposite states.
        val toolVisibility = if (show) View.VISIBLE else View.GONE
        binding.titleContainer.visibility = toolVisibility

        Log.e(" binding.titleContainer", " adjustToolShow $show")

        val cdlChat = binding.chipRow
        val layoutParams = cdlChat.layoutParams as ConstraintLayout.LayoutParams
        // Example: with a host bottom bar the lift is 281dp - 10dp = 271dp, and without one it is
        // 281dp - 32dp = 249dp.
        layoutParams.bottomMargin = if (show) SizeUtils.dp2px(281f) - getToolsBottomMargin() else 0
        cdlChat.layoutParams = layoutParams


        val vShadow = binding.shadowView
        val layoutParamsvShadow = vShadow.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsvShadow.bottomToBottom = binding.chipRow.id
        layoutParamsvShadow.bottomMargin = if (show) SizeUtils.dp2px(15f) else 0
        vShadow.layoutParams = layoutParamsvShadow


        binding.topRow.visibility = if (!show) View.VISIBLE else View.GONE
        binding.shadowView.visibility = if (!show) View.GONE else View.VISIBLE



        // Re-applies the mask so it appears or disappears together with the panel.
        updateHostState()

    }

    private fun onToolbarClick(v: View) {
        AppNavigator.openDiaryList(context)
    }

    // Shows the tools mask while the tools panel is visible and keeps both on top
    private fun updateHostState() {
        val toolbarVisible = binding.titleContainer.visibility == View.VISIBLE
        binding.ornamentEight.visibility = if (toolbarVisible) View.VISIBLE else View.GONE
        if (!toolbarVisible) return
        val lp = binding.ornamentEight.layoutParams as ConstraintLayout.LayoutParams
        // In ConstraintLayout, -1 clears the bottom-to-top link and 0 is the parent id, so the
        // mask is anchored to the parent's bottom.
        lp.bottomToTop = -1
        lp.bottomToBottom = 0
        binding.ornamentEight.layoutParams = lp
        binding.ornamentEight.bringToFront()
        binding.titleContainer.bringToFront()
    }

    private fun onActionClick(v: View) {
        if (AppHelper.isFastClick()) return
        viewModel.toggleFavorite()
    }

    /**
     * Float division keeps the fraction. Example: intimacy 30 of 120 gives 0.25 × 100 = 25. Level
     * 0 hides the bar. Every call also posts UPDATE_INTIMACY, which onGetEvent does not handle.
     */
    fun updateIntimacyView() {

        binding.progressBar.progress =
            (companion.intimacyValue.toFloat() / companion.intimacyMax * 100).toInt()
        binding.bottomBar.visibility =
            if (companion.intimacyLevel == 0) View.GONE else View.VISIBLE
        binding.titleText.text = companion.intimacyLevel.toString()
        EventBus.getDefault().post(
            LoveCompanionEvent(
                LoveCompanionEvent.Type.UPDATE_INTIMACY, companion
            )
        )
    }

    /**
     * Decides what the list shows. Status 3 and messages with no data are settled first: status 3
     * is hidden and missing data is shown. A message whose only content item is audio is hidden.
     * Then comes a fixed list of type 500 and 504 combinations that always show, and everything
     * else needs type 501–504 and subType 1–5 or 8.
     */
    fun isDisplayableMessage(msg: IMMessage): Boolean {
        if (msg.status == 3) return false

        val msgData = msg.msgData ?: return true
        if (msgData.data.content.size == 1 && msgData.data.content[0].type == "audio") {
            return false
        }

        fun isValidMessageType(): Boolean {
            return when (msgData.type) {
                501, 502, 503, 504 -> true
                else -> false
            }
        }

        fun isValidMessageSubType(): Boolean {
            return when (msgData.subType) {
                1, 2, 3, 4, 5, 8 -> true
                else -> false
            }
        }

        // Type/subtype combinations that are always shown
        if (msgData.type == 500 && msgData.subType == 5) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 16) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 17) {
            val data = msgData.data.content
            // A 500/17 message is hidden only when its first content's JSON "type" is "3". Empty
            // content is shown.
            return if (data.isEmpty()) true else {
                val content = data[0].value
                val subType = AppHelper.getJsonString(content, "type")
                subType != "3"
            }
        }
        if (msgData.type == 504 && msgData.subType == 14) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 18) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 20) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 21) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 23) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 25) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 24) {
            return true
        }
        if (msgData.type == 500 && msgData.subType == 28) {
            return true
        }

        // Example: 503 with subType 8 is shown, 501 with subType 6 is hidden, and 500 with subType
        // 1 is hidden because 500 is not in the type range.
        return isValidMessageType() && isValidMessageSubType()
    }


    /**
     * Forwards a new intent to the share dispatcher.
     */
    fun handleActivityIntent(intent: Intent?) {
        ShareDispatcher.handleNewIntent(intent)
    }

    /**
     * Before onViewCreated finishes it does nothing. Otherwise it swaps in the pager adapter's
     * companion for this position when the uid differs, then updates the red dot, the history mode
     * views and the back button.
     */
    fun refreshCompanionState() {
        if (!isPageActive) return

        mHost.getViewPager()?.adapter?.let { adapter ->
            if (adapter is CompanionPagerAdapter) {
                adapter.getCompanion(position)?.let { newCompanion ->
                    if (newCompanion.uid != companion.uid) {
                        replaceCompanion(newCompanion)
                    }
                }
            }
        }
        binding.haloBg.visibility = if (UserPrefs.isLoveComponyRedDot(companion.uid)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateHistoryMode()
        updateBackButton()
    }

    /**
     * Always reloads with true; the result arrives through the state observer.
     */
    fun refreshData() {
        viewModel.loadMessages(true)
    }

    /**
     * Reports the click, then plays the overlay. Unity opens 1 second after a successful overlay,
     * or at once when it fails.
     */
    fun showLoveShareDialog() {
        val context = context ?: return

        AppHelper.postRequestWithParams(
            "MossieAILove",
            "aiLoveList",
            "Button",
            EventType.Click,
            mapOf(
                "agentUid" to companion.uid,
            )
        )
        val player = OverlayLottiePlayer.getOrCreate(context)
        player.show(requireActivity()) { success ->
            val delayMillis = if (success) 1000L else 0L

            delayHandler.postDelayed({
                AppNavigator.openHrUnityWithParams(
                    viewModel.loginInfo,
                    viewModel.loginInfo.uid.toString(),
                    viewModel.loginInfo.avatar,
                    viewModel.loginInfo.agentId.toString(),
                    companion.uid
                )
            }, delayMillis)
        }
    }

    /**
     * One comment dialog at a time. A new dialog takes the notice or the stored one and updates
     * the count label as comments change; an open dialog only gets the notice. The stored notice
     * is cleared either way.
     */
    fun showCommentDialog(notice: CommentNoticeBean?) {
        val notice = notice ?: commentNotice

        if (commentDialog == null || !commentDialog!!.isShowing) {
            commentDialog = CompanionCommentDialog(
                context = requireContext(),
                companionUid = companion.uid,
                lifecycleOwner = this,
                commentCount = companion.commentCount,
                pendingNotice = notice,
                onCountChanged = { newCount ->
                    companion.commentCount = newCount
                    binding.nameText.text =
                        if (newCount == 0) "评论" else newCount.toString()
                }
            )

            commentDialog!!.setOnDismissListener { onCommentDialogDismiss(it) }
            commentDialog?.show()
        } else {
            commentDialog?.showNotice(notice)
        }
        commentNotice = null

    }

    /**
     * The text goes with the home request, and the response opens the couple photo dialog through
     * the observer in observeViewModel.
     */
    fun submitTalkText(text: String?) {
        viewModel.loadBribeTiaHome(companion.uid, text)
    }

    fun showIconPreview(iconUrl: String) {
        context?.let { ctx ->
            IconAnimationDialog(
                ctx,
                viewLifecycleOwner,
                null,
                iconUrl
            ).show()
        }
    }


    /**
     * Opens the instruction dialog with no message and no preset text.
     */
    fun reload() {

        showChatDialog(null, null)
    }


    /**
     * Share results are forwarded only while resumed, so a paused page does not handle another
     * page's result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isResumed) {
            ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LoveCompanionFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }


    /**
     * Clears both handlers so no delayed scroll, toggle or tip touches views afterwards. It also
     * tells the other pages the companion's final state, unregisters from EventBus, and releases
     * the player.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
        delayHandler.removeCallbacksAndMessages(null)
        tipHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault()
            .post(LoveCompanionEvent(LoveCompanionEvent.Type.UPDATE_COMPANION, companion))
        EventBus.getDefault().unregister(this)
        binding.videoPlayer.release()
    }


    /**
     * Each id in the config set reveals one view, from 0 to 6. Id 1 also needs imStatus 1.
     */
    private fun updateEntryVisibility() {
        val enabled = getPageButtonIds()
        binding.tagRow.visibility =
            if (0 in enabled) View.VISIBLE else View.GONE
        binding.rightPanel.visibility =
            if (1 in enabled && companion.imStatus == 1) View.VISIBLE else View.GONE
        binding.footerRow.visibility =
            if (2 in enabled) View.VISIBLE else View.GONE
        binding.leftPanel.visibility =
            if (3 in enabled) View.VISIBLE else View.GONE
        binding.midRow.visibility =
            if (4 in enabled) View.VISIBLE else View.GONE
        binding.stepRow.visibility =
            if (5 in enabled) View.VISIBLE else View.GONE
        binding.bottomRow.visibility =
            if (6 in enabled) View.VISIBLE else View.GONE
    }


    // ---- part 8: events, resume, view creation ----


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: LoveCompanionEvent) {
        // Events are delivered on the main thread, and each branch checks that the event belongs
        // to this companion or this page.
        when (event.type) {
            LoveCompanionEvent.Type.CLICK_NOTICE -> {
                // args[0] must be the uid String and args[1] a Boolean; a different shape throws a
                // ClassCastException.
                val uid = event.args[0] as String
                val isEmpty = event.args[1] as Boolean
                if (uid == companion.uid) {
                    binding.haloBg.visibility = if (isEmpty) View.VISIBLE else View.GONE
                }

            }

            LoveCompanionEvent.Type.REFRESH_MONEY -> {
                //刷新金币
                viewModel.loadGoldCoin()
                viewModel.loadEnergyInfo()
                if(this.isResumed){
                    mHost.getLoveCompanionViewModel().loadGoldCoin()
                }
            }
            LoveCompanionEvent.Type.REFRESH_POSTER -> {
                //刷新翻牌
                binding.posterCarousel.reload()
            }
            LoveCompanionEvent.Type.SHOW_LARGE_RUNWAY -> {
                if (event.data == null) return
                // Only the page at the pager's current item shows the runway. A missing pager
                // gives -1, which matches no position.
                if((mHost.getViewPager()?.currentItem?:-1) != position) return
                val it = event.data as LargeRunwayMsgInfo
                showLargeRunway(it)

            }
            LoveCompanionEvent.Type.CLOSENESS_UPDATE -> {
                if (event.data == null) return
                val it = event.data as ClosenessUpdateInfo
                if (it.agentUid != companion.uid) return
                companion.intimacyLevel = it.intimacyLevel
                companion.intimacyValue = it.intimacyValue
                companion.intimacyMax = it.intimacyMax
                companion.intimacyLevelOld = it.intimacyLevelOld
                companion.videoUrl = it.upgradeMp4
                updateIntimacyView()

                // A level change is throttled by isFastClick. With an upgrade video, the avatar
                // dialog follows once the video dialog calls back and only if the fragment is
                // still added; without a video it shows at once.
                if (companion.intimacyLevelOld != companion.intimacyLevel) {
                    if(AppHelper.isFastClick()){
                        return
                    }

                    //亲密度升级
                    val oldTags = companion.intimacyLevelOld
                    val tags = it.intimacyLevel
                    //展示动画
                    val videoUrl = companion.videoUrl
                    if (!videoUrl.isNullOrEmpty()) {
                        this.context?.let { it1 ->
                            AnimationDialog(it1, videoUrl){
                                if(isAdded){
                                    showAvatarDialog(oldTags, tags)
                                }
                            }.show()
                        }
                    }else{
                        showAvatarDialog(oldTags, tags)
                    }
                }
            }

            // Takes the whole object from the event when the uid matches.
            LoveCompanionEvent.Type.UPDATE_COMPANION -> {
                if (event.data == null) return
                val it = event.data as ChatCompanion
                if (it.uid != companion.uid) return
                this.companion = it
                updateIntimacyView()
            }

            LoveCompanionEvent.Type.SMALL_PHONE_OPEN_TALK -> {
                if (event.data == null) return
                val it = event.data as IMMessage
                // Only the resumed page of the sender's companion reacts: it shows the diary
                // dialog and marks the phone as unlocked. The input, entry visibility and layout
                // are refreshed to match.
                if (isResumed && it.senderId == companion.imUid) {

                    HeartbeatDiaryDialog(
                        companion.avatar,
                        companion.name,
                        companion.imUid!!,
                        it,
                        requireContext()
                    ).show()
                    companion.phoneUnlocked = true
                    companion.imStatus = 1
                    refreshInput()
                    updateEntryVisibility()
                    adjustInputMode()
                }
            }

            // The uid is compared as a string. A match loads the new cover and stores the video
            // URL without restarting the player.
            LoveCompanionEvent.Type.UPDATE_BG -> {
                if (event.data == null) return
                val it = event.data as CharacterCardHomeResp
                if (it.companionUid.toString() == companion.uid) {
                    companion.videoUrl = it.equippedCardVideoUrl
                    companion.cover = it.equippedCardImageUrl
                    //头像背景
                    ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.moreImageView, 500)
                }
            }

            // Setting the LiveData lets the favorite observer redraw the ring icon.
            LoveCompanionEvent.Type.UN_COLLECTION -> {
                if (event.data == null) return
                val uid = event.data as String
                if(uid == companion.uid){
                    companion.favorited = false
                    viewModel.getFavoriteLive().value = false
                }
            }

            else -> {}
        }
    }


    /**
     * Closes the loading dialog and pauses the video. A drag in progress marks the video for a
     * restart on resume.
     */
    override fun onPause() {
        super.onPause()
        dismissLoadingDialog()
        binding.videoPlayer.pause()
        if (mHost.isDragging()) {
            hasPendingScroll = true
        }
    }

    /**
     * The first resume posts a data load 200ms later. Every resume refreshes the quota display,
     * resumes the video, loads coins and updates the red dot. A pending refresh flag set from
     * outside is consumed here.
     */
    override fun onResume() {
        super.onResume()
        if (!initPosted) {
            initPosted = true
            delayHandler.postDelayed({ refreshData() }, 200)
        }
        showTools()

        binding.videoPlayer.resume()

        if (hasPendingScroll) {
            val url = companion.videoUrl
            if (!url.isNullOrEmpty()) {
                // With keyboardHeight 0 the video restarts from the proxied URL, with 5 it
                // replays, and any other value leaves the player as it is.
                when(keyboardHeight) {
                    0 -> {
                        val proxyUrl = ProxyCacheManager.getProxy(this.context).getProxyUrl(url)
                        binding.videoPlayer.setUrl(proxyUrl)
                        binding.videoPlayer.start()
                    }
                    5 -> {
                        binding.videoPlayer.replay(true)
                    }
                }
            }
            hasPendingScroll = false
        }


        if (pendingRefresh) {
            refreshData()
            pendingRefresh = false
        }

        viewModel.loadGoldCoin()

        //小红点
        binding.haloBg.visibility = if(UserPrefs.isLoveComponyRedDot(companion.uid)) VISIBLE else GONE

        // After the instruction dialog's charge detour, a loaded page resubmits through the
        // dialog. Otherwise it re-requests the view model's last command, if there is one.
        if (editPanelShown) {
            if (hasLoaded) {
                giftAdapter?.submitCommand(true)
            } else {
                viewModel.getLastCommand()?.let { command ->
                    viewModel.requestCommand(command, true)
                }
            }
            editPanelShown = false
        }
    }

    // region ============ View 初始化 ============
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Registers for events before anything else, so events that arrive during setup reach
            // onGetEvent.
            super.onViewCreated(view, savedInstanceState)
            EventBus.getDefault().register(this)

            // 获取伴侣数据
            val companion = arguments?.getSerializable("companion") as? ChatCompanion ?: return
            this.companion = companion

            commentNotice = arguments?.getSerializable("commentNoticeBean") as? CommentNoticeBean
            arguments?.remove("commentNoticeBean")

            position = arguments?.getInt("position",0)?:0

            // The host is the parent fragment, or the one LoveCompanionsFragment finds in the
            // activity; when neither exists, an exception is thrown.
            mHost = parentFragment as? ChatHost
                ?: LoveCompanionsFragment.findFragment(requireActivity())
                ?: throw IllegalStateException("ILoveCompanionsHost not found")

            val talkInstruction = mHost.getBribeTiaUrl()
            val targetUid = mHost.getAgentUid()

            setupViews()
            bindCompanionInfo()
            initViewListeners()
            observeViewModel()
            updateBackButton()

            // A pending couple photo request from the host is sent only for the companion it
            // targets, and then the host's target is cleared so it runs once.
            if (!talkInstruction.isNullOrEmpty()
                && !targetUid.isNullOrEmpty()
                && targetUid == companion.uid
            ) {
                submitTalkText(talkInstruction)
                mHost.clearAgentUid()
            }
            ImServices.messageHistory.markC2CAsRead(companion.uid)
            isPageActive = true
        }

    // endregion

    // region ============ 浮层 & 对话框管理 ============

    fun showChatDialog(messageId: Long?, presetText: String?) {
        // The red dot is cleared before the dialog is built, so the dialog always receives false.
        // Its dismiss callback marks a pending command and opens coin charging.
        val ctx = context ?: return

        UserPrefs.setLoveComponyRedDot(companion.uid, false)
        binding.haloBg.visibility = GONE

        giftAdapter = HeartbeatInstructionDialog(ctx, UserPrefs.isLoveComponyRedDot(companion.uid), presetText)

        // 显示礼物对话框
        giftAdapter?.showForCompanion(companion,viewModel.loginInfo.userId.toString(),messageId)
        giftAdapter?.dismissCallback = {
            editPanelShown = true
            hasLoaded = true
            AppNavigator.openChargeDialogWithCoin(this.context, 0)
        }

        // Results from the dialog go through MessageAppender, which gets the message id and this
        // fragment.
        giftAdapter?.resultCallback = MessageAppender(messageId, this)

        // 设置关闭监听器
        giftAdapter?.setOnDismissListener {
            onMoreTalkDialogDismiss(it)
        }
        adjustInputMode(true)
    }

    /**
     * Runway messages are queued on the view, so several arrive one after another. The callback is
     * passed to the view together with the message.
     */
    fun showLargeRunway(text: LargeRunwayMsgInfo,callback: (() -> Unit)? = null) {
        binding.runwayView.enqueue(text, callback)
    }

    /**
     * Returns unless the fragment is added and its activity is alive. The loading dialog closes
     * first, and a failure to show clears the reference.
     */
    fun showVideoDialog(url: String, repeatCount: Int) {
        if (!isAdded || isDetached) return
        val activity = getActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            dismissLoadingDialog()
            confirmDialog = AnimationDialog(activity, url, repeatCount = repeatCount.coerceAtLeast(1))
            confirmDialog!!.setOnDismissListener {
                onConfirmDialogDismiss(it)
            }
            confirmDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
            confirmDialog = null
        }
    }

    // endregion

    // region ============ 业务方法 ============

    /**
     * 按小手机是否解锁切换私聊入口视图
     */
    fun refreshInput() {
        binding.ornamentTwo.visibility = if (!companion.phoneUnlocked) VISIBLE else GONE
        binding.ornamentFour.visibility = if (!companion.phoneUnlocked) VISIBLE else GONE
        binding.ornamentThree.visibility = if (companion.phoneUnlocked) VISIBLE else GONE
    }

    /**
     * 更新返回按钮
     */
    fun updateBackButton() {
        // Safe to call before the view exists. The arrow shows only when the activity is a
        // HomeTabActivity with a pending tab.
        if (!::binding.isInitialized) return
        binding.arrowImageView.visibility =
            (if ((activity is HomeTabActivity) && (activity as HomeTabActivity).hasPendingTab()) View.VISIBLE else View.GONE)
    }

    /**
     * 更新星球建筑图标（IM 推送的新 buildingIcon），显示在房屋等级旁的 v_house 上
     */
    fun updateBuildingIcon(icon: String) {
        // Returns before the binding exists, so early pushes are dropped.
        if (!::binding.isInitialized) return
        ImageLoader.loadBackgroundDrawable(context, icon, binding.haloView, null)
    }

    /**
     * 刷新角色（供外部调用）
     */
    fun replaceCompanion(newCompanion: ChatCompanion) {
        // bindCompanion must run first, because the steps that follow read the new companion.
        bindCompanion(newCompanion)

        updateIntimacyView()
        bindCompanionInfo()
        refreshInput()
        updateEntryVisibility()
        adjustInputMode()
    }


    // endregion

    // ---- helpers the parts call ----

    private fun showLoading(show: Boolean) {
        // Hiding always goes through dismissLoadingDialog. Showing reuses the existing dialog and
        // needs a context.
        if (!show) {
            dismissLoadingDialog()
            return
        }
        val ctx = context ?: return
        if (loadingDialog == null) loadingDialog = LoadingDialog(ctx)
        loadingDialog?.show()
    }

    /** A failed load ends the pull and the loading state, so the list can be pulled again. */
    private fun handleLoadError() {
        isLoadingMore = false
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        showLoading(false)
    }

    /** The reply indicator shows while a message or a regeneration waits for the companion. */
    private fun setInputSending(sending: Boolean) {
        isWaitingReply = sending
        binding.heartAnimation.visibility = if (sending) View.VISIBLE else View.GONE
        if (sending) binding.heartAnimation.playAnimation() else binding.heartAnimation.cancelAnimation()
    }

    /**
     * Closing the gift dialog through its callback opens the gift record dialog.
     */
    private fun dismissGiftDialog() {
        menuHelper?.dismiss()
        showActionDialog()
    }

    /**
     * A photo for the couple photo: it goes to the open dialog, or opens the dialog with it.
     */
    fun showBribeTia(url: String?) {
        val dialog = dialogHelper
        // A non-empty URL goes to the dialog only while one is showing; otherwise a new home
        // request is made with the URL, which may be null.
        if (dialog != null && dialog.isShowing && !url.isNullOrEmpty()) {
            dialog.updateUserPhotoUrl(url)
        } else {
            submitTalkText(url)
        }
    }

    // ========== 工厂方法 ==========

    companion object Factory {
        /**
         * Shared by every page in the process. It is set through needRefresh or notifyVisibility,
         * and the next page to resume consumes it.
         */
        private var pendingRefresh: Boolean = false

        /**
         * Set from outside (SelectHistoryActivity after a history delete) to flag the next resumed
         * page for refreshData(); the same flag as pendingRefresh.
         */
        @JvmStatic
        var needRefresh: Boolean
            get() = pendingRefresh
            set(value) { pendingRefresh = value }

        /**
         * The argument keys "companion", "commentNoticeBean" and "position" must match wherever
         * the arguments are read. The notice key is absent when bean is null.
         */
        @JvmStatic
        fun newInstance(
            companion: ChatCompanion,
            bean: CommentNoticeBean? = null,
            position :Int
        ): LoveCompanionFragment {
            // Builds the fragment with serialized arguments; a null bean leaves its key out.
            val fragment = LoveCompanionFragment()
            val args = Bundle().apply {
                putSerializable("companion", companion)
                bean?.let { putSerializable("commentNoticeBean", it) }
                putInt("position",position)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets the same process-wide flag as needRefresh, so the next resumed page reloads when it
         * is true.
         */
        @JvmStatic
        fun notifyVisibility(isVisible: Boolean) {
            pendingRefresh = isVisible
        }
        /**
         * The click handlers are static but act on the fragment they receive. Several of them lead
         * to the same action: two open the instruction dialog and three call openPrivateChat.
         */
        @JvmStatic
        private fun onMoreClick(fragment: LoveCompanionFragment, v: View) {
            fragment.reload()
        }
        @JvmStatic
        private fun onActiveClick(fragment: LoveCompanionFragment, v: View) {
            if (AppHelper.isFastClick()) return
            fragment.showGiftDialog("ACTIVE")
        }
        @JvmStatic
        private fun onSettingsClick(fragment: LoveCompanionFragment, v: View) {
            fragment.reload()
        }
        @JvmStatic
        private fun onToolsClick(fragment: LoveCompanionFragment, v: View) {
            fragment.openPrivateChat()
        }
        @JvmStatic
        private fun onSendClick(fragment: LoveCompanionFragment, v: View) {
            fragment.openPrivateChat()
        }
        @JvmStatic
        private fun onInputClick(fragment: LoveCompanionFragment, v: View) {
            fragment.openPrivateChat()
        }

        @JvmStatic
        private fun onAvatarClick(fragment: LoveCompanionFragment, v: View) {
            if (AppHelper.isFastClick()) return
            AppNavigator.openCompanionPhone(fragment.context, fragment.companion.getRealCompanionUid())
        }

    }

    /**
     * NONE and INPUT_CHAT show the last two messages, and HISTORY_CHAT shows the full list with
     * pull to refresh and load more. INPUT_CHAT also keeps the input row and host bottom bar in
     * their chat state.
     */
    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }
}
