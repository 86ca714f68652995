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

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {

    private var focusCount = 0
    private var hasRequestedData = false
    private var position = 0
    private var backstoryDialog: CompanionIntroDialog? = null
    private var bottomScrolled = false
    private var chatMode = ChatMode.NONE
    private val defaultBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_history_back) }
    private val cameraLauncher: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_send_unenable) }
    private var keyboardHeight = 0
    private var initPosted = false
    private lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private lateinit var companionUser: ImUser
    private var confirmDialog: AnimationDialog? = null
    private var delayHandler: Handler = Handler(Looper.getMainLooper())
    private var isPageActive = false
    private var commentNotice: CommentNoticeBean? = null
    private var dialogHelper: BribeTiaDialog? = null
    private var mainHandler: Handler? = null
    private val editBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_history) }
    private var pendingRefresh = false
    private var commentDialog: CompanionCommentDialog? = null
    private val activeBackground: Drawable? by lazy { activity?.getDrawable(R.drawable.chat_send_enable) }
    private var autoScroll = true
    private var menuHelper: GiftDialog? = null
    private var giftHolder: ChargeSelectDialog? = null
    private var roleDetail: RoleDetailResultInfo? = null
    private var actionDialog: GiftRecordDialog? = null
    private var scrollOffset = 0
    private lateinit var mHost: ChatHost
    private var attached = false
    private lateinit var viewModel: CompanionViewModel
    private var hasLoaded = false
    private lateinit var messageAdapter: LoveCompanionMessageAdapter
    private var chatToolAdapter : LoveToolAdapter? = null
    private var albumAdapter : BribeTiaAlbumDialog? = null
    private var hasPendingScroll = true
    private var giftAdapter: HeartbeatInstructionDialog? = null
    private var editPanelShown = false
    private var cardAdapter: PhotoPreviewDialog2? = null

    internal fun updateHistoryMode() {
        val isHistoryMode = chatMode == ChatMode.HISTORY_CHAT
        binding.chatInputRow.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.loudspeaker.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.expandButton.visibility = if (isHistoryMode) View.GONE else View.VISIBLE
        binding.nameInput.text = if (isHistoryMode) "[已退出群聊]" else ""
        binding.chipRow.visibility = if (isHistoryMode) View.VISIBLE else View.GONE
    }

    private fun openPrivateChat() {
        // A null channel counts as not eligible, so it falls to the else branch; a null channel
        // also reads as not recharged, which opens ChargeSelectDialog rather than the shop.
        if (PageReporter.imChannel?.isEligible == true) {
            mHost.setNestedScrollEnabled(false)
            mHost.setBottomBarVisible(false)
            // The mode is set before updateHistoryMode and refreshMessages, since both read
            // chatMode.
            chatMode = ChatMode.INPUT_CHAT
            updateHistoryMode()
            refreshMessages(true)
            scrollToBottomDelayed()
        } else {
            val isRecharge = PageReporter.imChannel?.isRecharge == true
            if (!isRecharge) {
                ChargeSelectDialog().show(parentFragmentManager, "ChargeSelectDialog")
            } else {
                startActivity(Intent(context, ShopActivity::class.java))
            }
        }
    }

    private fun showTools() {
        // With no channel state, the price text is left as it was.
        val state = PageReporter.imChannel ?: return
        val isVip = state.isVipUser
        // VIP users and members see an unbounded quota: a larger "∞" shifted upward. Everyone else
        // sees the remaining quota at normal size and offset.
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

    private fun applyChatMode() {
        // History mode hides the host bottom bar, shows every loaded message and scrolls at once.
        // Pull to refresh and load more work only in this mode.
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

    private fun updateMoneyVisibility() {
        binding.llMoney.visibility = if (ResourceLookup.isGoldCoinAndEnergyNumShown()) View.VISIBLE else View.GONE
    }

    private fun layoutBottomBar() {
        binding.chipRow.setPadding(0, 0, 0, getToolsBottomMargin())
    }


    private fun refreshMessages(withScroll: Boolean) {
        val items = viewModel.messageList.filter { isDisplayableMessage(it) }
        val isHistory = chatMode == ChatMode.HISTORY_CHAT
        // Outside history mode only the last two messages are shown
        val displayItems = if (isHistory) items else items.takeLast(2)
        // In non-history mode the adapter gets the flag as true, so it is told when only the
        // trimmed tail is shown.
        messageAdapter.submitMessages(displayItems, !isHistory, viewModel.hasMore)
    }

    private fun bindCompanion(item: ChatCompanion) {
        // This is compared before companion is reassigned; a rebind with the same uid keeps the
        // current mode and scroll state. companion must already be initialised here.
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
     * Items appear in the order they are appended. GO_BACK is always first and DIARY always last.
     */
    private fun buildToolItems(canDraw: Boolean): MutableList<LoveCompanionToolItem> {
        val result = mutableListOf(
            LoveCompanionToolItem(
                type = LoveCompanionToolType.GO_BACK,
                iconRes = R.drawable.chat_go_back,
                titleRes = R.string.str_go_back
            )
        )

        // GET_CARDS shows when the card is unlocked and can be drawn or bought. canDraw adds it
        // regardless of those flags.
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
        // The private chat entry exists only when imStatus is 1. It is half transparent while the
        // phone is still locked.
        if (companion.imStatus == 1) {
            result += LoveCompanionToolItem(
                type = LoveCompanionToolType.SMALL_PHONE,
                iconRes = R.drawable.chat_small_phone_icon4,
                titleRes = R.string.str_private_chat,
                alpha = if (companion.phoneUnlocked) 1f else 0.5f
            )
        }

        result += LoveCompanionToolItem(
            type = LoveCompanionToolType.DIARY,
            iconRes = R.drawable.btn_diary2,
            titleRes = R.string.str_diary
            )

        return result
    }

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

    private fun hideKeyboardAndTools() {
        if (binding.rlTools.visibility == View.VISIBLE) {
            postVisibility(false, 0L)
        }
        // The keyboard is dismissed if anything still holds focus, as counted by focusCount, even
        // when the input itself has lost it.
        if (focusCount > 0 || binding.searchInput.hasFocus()) {
            AppHelper.hideKeyboard(activity)
            binding.searchInput.clearFocus()
        }
    }

    private fun applyRoleInfo(history: List<IMMessage>) {
        try {
            // Role updates come only from the companion's own latest message, and only for
            // category 2.
            if (history.isEmpty() || companion.category != 2) return
            val lastMessage = history.last()
            if (lastMessage.extra["isSelf"] == true) return
            val contents = lastMessage.msgData?.data?.content
            val roleInfo = contents?.firstOrNull { it.type == "roleInfo" } ?: return
            val newRole = GsonUtils.fromJson(roleInfo.value, RoleDetailResultInfo::class.java)
            // Only a change of role name swaps the media, so repeated roleInfo with the same name
            // does not restart the player.
            if (newRole != null && newRole.name != roleDetail?.name) {
                roleDetail = newRole
                companion.cover = newRole.cover
                companion.videoUrl = newRole.videoUrl
                val context = this.context
                ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.ivThumb, 500)
                if (companion.videoUrl.isNullOrEmpty()) {
                    binding.player.visibility = View.GONE
                    binding.ivThumb.visibility = View.VISIBLE
                    // The player is released when there is no video, so a previous role's stream
                    // does not keep playing behind the thumbnail.
                    binding.player.release()
                } else {
                    binding.player.visibility = View.VISIBLE
                    binding.ivThumb.visibility = View.VISIBLE
                    val proxyUrl = ProxyCacheManager.getProxy(context).getProxyUrl(companion.videoUrl)
                    // Any previous stream is released before the new proxied URL is set and
                    // started.
                    binding.player.release()
                    binding.player.setUrl(proxyUrl)
                    binding.player.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object Factory {
        private var foreground = false

        /**
         * The argument keys "companion", "commentNoticeBean" and "position" must match wherever
         * the arguments are read. The notice key is absent when noticeBean is null.
         */
        fun newInstance(param1: ChatCompanion, noticeBean: CommentNoticeBean?, position: Int): LoveCompanionFragment {
            val fragment = LoveCompanionFragment()
            val args = Bundle()
            args.putSerializable("companion", param1)
            noticeBean?.let { args.putSerializable("commentNoticeBean", it) }
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
        /**
         * The flag is held on the companion object, so it is one value shared by every instance of
         * this fragment.
         */
        fun notifyVisibility(visible: Boolean) {
            foreground = visible
        }
        @JvmStatic
        private fun onMoreClick(fragment: LoveCompanionFragment, v: View) {
            fragment.reload()
        }
        @JvmStatic
        private fun onActiveClick(fragment: LoveCompanionFragment, v: View) {
            // A fast repeated click is ignored, so "ACTIVE" is not submitted twice.
            if (AppHelper.isFastClick()) return
            fragment.submitAction("ACTIVE")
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
            AppNavigator.openCompanionPhone(fragment.context, getRealCompanionUid(fragment.companion))
        }

    }

    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }
}
