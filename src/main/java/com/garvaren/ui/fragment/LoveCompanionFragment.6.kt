package com.garvaren.ui.fragment

import adapter.ChatMessageAdapter
import app.analytics.EventType
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.ImChatUser
import app.util.AppHelper
import common.TalkDotHelper
import databinding.FragmentLoveCompanionBinding
import dialog.AvatarDialog
import dialog.ConfirmDialog
import dialog.DressUpDialog
import dialog.GiftPanel
import app.dialog.GiftRecordDialog
import dialog.MoreTalkDialog
import host.CompanionHost
import toast.ToastUtil
import viewmodel.LoveCompanionViewModel

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {

    private lateinit var binding: FragmentLoveCompanionBinding
    private lateinit var viewModel: LoveCompanionViewModel
    private lateinit var mHost: CompanionHost
    private lateinit var messageAdapter: ChatMessageAdapter
    /**
     * Bound to the main looper, so delayed tool toggles run on the UI thread.
     */
    private var delayHandler = Handler(Looper.getMainLooper())

    private var autoScroll = true
    private var scrollOffset = 0
    private var focusCount = 0
    private var commentNotice: CommentNoticeBean? = null

    private var giftHolder: GiftPanel? = null

    private var actionDialog: GiftRecordDialog? = null

    private var confirmDialog: ConfirmDialog? = null

    private var albumAdapter: DressUpDialog? = null

    private var giftAdapter: MoreTalkDialog? = null

    private var hasLoaded = false

    private var roleDetail: RoleDetailResultInfo? = null

    private var position = 0

    private var bottomScrolled = false

    private var historyLoaded = false

    private var chatMode = ChatMode.NONE

    lateinit var companion: ChatCompanion

    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }

    private fun showActionDialog() {
        val host = activity as? FragmentActivity ?: return
        // Prevents stacking a second records dialog over one already showing.
        if (actionDialog?.isShowing == true) return

        // A non-numeric uid means no dialog is opened and no records are loaded.
        val loveUid = companion.uid.toLongOrNull() ?: return

        val dialog = GiftRecordDialog(
            host,
            { viewModel.loadGiftRecords(loveUid, true) },
            {
                // Further pages are only requested while the view model reports more records.
                if (viewModel.hasMoreGiftRecords()) {
                    viewModel.loadGiftRecords(loveUid, false)
                }
            }
        )
        // Clearing the reference on dismiss lets the next call open a fresh dialog.
        dialog.setOnDismissListener { actionDialog = null }
        dialog.show()
        actionDialog = dialog
        // The first page is requested after show, with true marking a reload from the start.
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
        // Holds the IME inset bottom. Any value above 0 is treated as "keyboard open" in
        // adjustInputMode.
        focusCount = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        scrollOffset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        adjustInputMode(true)
        return insets
    }

    private fun onMoreTalkDialogDismiss(dialog: DialogInterface) {
        // The dot is only switched on here, never hidden.
        if (TalkDotHelper.shouldShowDot(companion.uid)) {
            binding.vMoreTalkDot.isVisible = true
        }
        viewModel.refreshCompanion()
        // Dropping the reference allows a new dialog to be created next time.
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

    private fun showAvatarDialog(
        avatarX: Int,
        avatarY: Int
    ) {
        val ctx = context ?: return
        val avatar = companion.avatar
        val myAvatar = viewModel.getLoginInfo().avatar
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

    private fun adjustInputMode(force: Boolean) {
        // While the tool panel is visible, the input layout is left untouched.
        if (binding.rlTools.isVisible) return

        // The floating panel sits 62 higher while the edit row is shown, for example 17.5 + 62 =
        // 79.5 with the keyboard open.
        val extraMargin = if (binding.rlEdit.isVisible) 62.0f else 0.0f
        binding.rlTools.isVisible = false
        Log.e(" binding.rlTools", " adjustInputMode $force")

        if (focusCount > 0) {
            // Keyboard open: lift the input bar above it
            if (force) {
                val params = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
                // Lifts the input bar by the keyboard height minus the system bar and host bottom
                // bar, never below 0. For example, 900 - 48 - 150 = 702; if the bars are taller
                // than the keyboard, the margin stays 0.
                params.bottomMargin =
                    (focusCount - scrollOffset - mHost.getBottomBarHeight()).coerceAtLeast(0)
                binding.inputBar.layoutParams = params
            }
            val floatParams = binding.floatingPanel.layoutParams as ConstraintLayout.LayoutParams
            floatParams.bottomMargin = SizeUtils.dp2px(extraMargin + 17.5f)
            floatParams.k = binding.inputBar.id
            binding.floatingPanel.layoutParams = floatParams

            val gradientParams = binding.bottomGradient2.layoutParams as ConstraintLayout.LayoutParams
            gradientParams.l = binding.inputBar.id
            gradientParams.bottomMargin = 0
            binding.bottomGradient2.layoutParams = gradientParams

            val editParams = binding.rlEdit.layoutParams as ConstraintLayout.LayoutParams
            editParams.bottomMargin = SizeUtils.dp2px(15.0f)
            editParams.l = binding.inputBar.id
            binding.rlEdit.layoutParams = editParams

            // The delay lets the new margins take effect before jumping to the last message.
            binding.rcChat.postDelayed({
                binding.rcChat.scrollToPosition(messageAdapter.itemCount - 1)
            }, 100L)
            binding.llBottomBtns.isVisible = false
            binding.bottomGradient2.isVisible = true
            binding.inputBar.setPadding(0, 0, 0, SizeUtils.dp2px(15.0f))
        } else {
            // Keyboard closed: restore the bottom buttons
            val params = binding.inputBar.layoutParams as ConstraintLayout.LayoutParams
            // Layout params are only reassigned when forced or the margin is not already 0, which
            // avoids a relayout on every inset pass.
            if (force || params.bottomMargin != 0) {
                params.bottomMargin = 0
                binding.inputBar.layoutParams = params
            }
            val floatParams = binding.floatingPanel.layoutParams as ConstraintLayout.LayoutParams
            floatParams.bottomMargin = SizeUtils.dp2px(extraMargin + 77.5f)
            floatParams.k = binding.inputBar.id
            binding.floatingPanel.layoutParams = floatParams

            val editParams = binding.rlEdit.layoutParams as ConstraintLayout.LayoutParams
            editParams.bottomMargin = SizeUtils.dp2px(85.0f)
            editParams.l = binding.inputBar.id
            binding.rlEdit.layoutParams = editParams

            binding.llBottomBtns.isVisible = true
            binding.bottomGradient2.isVisible = false
            refreshBottomButtons()
        }
        updateInputLayout()
    }

    private fun onShareClick(view: View) {
        context?.let { AppNavigator.openCompanionHome(it, companion) }
    }

    // Shows the chat list once and scrolls it to the latest message
    private fun showChatList() {
        // Runs once per fragment instance. The scroll callback passes false, so an open keyboard
        // does not re-apply the input bar margin.
        if (hasLoaded) return
        hasLoaded = true
        binding.rcChat.alpha = 1.0f
        messageAdapter.scrollToBottom(binding.rcChat) {
            adjustInputMode(false)
        }
    }

    private fun onMyAvatarClick(view: View) {
        AppNavigator.openCard(context, viewModel.getLoginInfo().uid)
    }

    private fun updateHistoryMode() {
        mHost.setHistoryMode(chatMode == ChatMode.HISTORY_CHAT)
    }

    private fun onMyCardClick(view: View) {
        AppNavigator.openCard(context, viewModel.getLoginInfo().uid)
    }

    private fun openPrivateChat() {
        // Private chat needs an IM uid, and the phone must be unlocked. Otherwise a toast explains
        // why nothing opens.
        if (companion.imUid == null) return
        if (!companion.phoneUnlocked) {
            ToastUtil.show(ResourceLookup.getStringConstant("companion.phone.unlock.alter.text"))
            return
        }
        val chatUser = ImChatUser(
            companion.imUid,
            null,
            companion.avatar,
            companion.name,
            null,
            0L,
            0,
            type = 3
        )
        AppNavigator.openChat(context, chatUser)
    }

    private fun postVisibility(visibility: Boolean, delayMs: Long) {
        // Drops any pending toggle on this shared handler, so only the latest request runs after
        // its delay.
        delayHandler.removeCallbacksAndMessages(null)
        delayHandler.postDelayed({
            adjustToolShow(visibility)
        }, delayMs)
    }

    private fun onRechargeClick(view: View) {
        AppNavigator.openCharge(context)
    }
}
