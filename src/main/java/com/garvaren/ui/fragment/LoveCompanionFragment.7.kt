package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.activityresult.ShareDispatcher
import app.ui.adapter.CompanionPagerAdapter
import app.ui.adapter.LoveCompanionMessageAdapter
import app.analytics.EventType
import app.binding.LoveCompanionFragmentBinding
import app.dialog.CompanionCommentDialog
import app.dialog.BribeTiaAlbumDialog
import app.dialog.IconAnimationDialog
import app.dialog.PhotoPreviewDialog2
import app.host.ChatHost
import app.overlay.OverlayLottiePlayer
import app.util.AppHelper
import app.util.UserPrefs
import app.viewmodel.CompanionViewModel
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.im.IMMessage
import org.greenrobot.eventbus.EventBus

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    private var isPageActive = false
    private var hasRequestedData = false
    private var roleDetailInfo: RoleDetailResultInfo? = null

    private var delayHandler = Handler(Looper.getMainLooper())
    private var hasLoaded = false


    private var albumAdapter: BribeTiaAlbumDialog? = null
    private var cardAdapter: PhotoPreviewDialog2? = null
    private var commentNotice: CommentNoticeBean? = null

    private var commentDialog: CompanionCommentDialog? = null

    private lateinit var mHost: ChatHost

    private lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private var position = 0

    private var messageAdapter: LoveCompanionMessageAdapter? = null
    private lateinit var viewModel: CompanionViewModel
    private var historyLoaded = false
    private lateinit var tipHandler: Handler
    private var scrollOffset = 0

    private lateinit var cameraLauncher: Lazy<Any>


    private fun adjustToolShow(show: Boolean) {
        val toolVisibility = if (show) View.VISIBLE else View.GONE
        binding.rlTools.visibility = toolVisibility

        Log.e(" binding.rlTools", " adjustToolShow $show")

        val cdlChat = binding.chipRow
        val layoutParams = cdlChat.layoutParams as ConstraintLayout.LayoutParams
        // The chip row is lifted while the tools panel is open and sits at the bottom when it is
        // closed.
        layoutParams.bottomMargin = if (show) SizeUtils.dp2px(281f) - getToolsBottomMargin() else 0
        cdlChat.layoutParams = layoutParams


        val vShadow = binding.bottomGradient2
        val layoutParamsvShadow = vShadow.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsvShadow.l = binding.chipRow.id
        layoutParamsvShadow.bottomMargin = if (show) SizeUtils.dp2px(15f) else 0
        vShadow.layoutParams = layoutParamsvShadow


        // The bottom buttons and the gradient always take opposite visibility, and the buttons
        // follow the opposite of show.
        binding.llBottomBtns.visibility = if (!show) View.VISIBLE else View.GONE
        binding.bottomGradient2.visibility = if (!show) View.GONE else View.VISIBLE



        // Must run after rlTools visibility is set, because updateHostState reads it.
        updateHostState()

    }

    private fun onToolbarClick(v: View) {
        AppNavigator.openDiaryList(context)
    }

    // Shows the tools mask while the tools panel is visible and keeps both on top
    private fun updateHostState() {
        val toolbarVisible = binding.rlTools.visibility == View.VISIBLE
        binding.vToolsMask.visibility = if (toolbarVisible) View.VISIBLE else View.GONE
        if (!toolbarVisible) return
        val lp = binding.vToolsMask.layoutParams as ConstraintLayout.LayoutParams
        lp.k = -1
        lp.l = 0
        binding.vToolsMask.layoutParams = lp
        // Order matters: the mask is raised first so rlTools ends up above it.
        binding.vToolsMask.bringToFront()
        binding.rlTools.bringToFront()
    }

    private fun onActionClick(v: View) {
        // The fast-click guard stops a double tap from toggling the favorite twice.
        if (AppHelper.isFastClick()) return
        viewModel.toggleFavorite()
    }

    fun updateIntimacyView() {

        // Float division keeps fractions, e.g. 30 of 120 gives 25. If intimacyMax is 0, the result
        // is Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        binding.progressBar.progress =
            (companion.intimacyValue.toFloat() / companion.intimacyMax * 100).toInt()
        binding.rlClosenessIcon.visibility =
            if (companion.intimacyLevel == 0) View.GONE else View.VISIBLE
        binding.titleText.text = companion.intimacyLevel.toString()
        EventBus.getDefault().post(
            LoveCompanionEvent(
                LoveCompanionEvent.Type.UPDATE_INTIMACY, companion
            )
        )
    }

    /**
     * Filters what the message list shows: status 3 is hidden, a message without msgData is shown,
     * and a message whose only content item is audio is hidden.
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
            // Empty content is shown; otherwise only the first item's JSON "type" is checked, and
            // "3" hides the message.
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

        // Both must match, e.g. 502/3 is shown but 502/6 and 505/3 are not.
        return isValidMessageType() && isValidMessageSubType()
    }


    fun handleActivityIntent(intent: Intent?) {
        ShareDispatcher.handleNewIntent(intent)
    }

    fun refreshCompanionState() {
        // Does nothing while the page is inactive.
        if (!isPageActive) return

        mHost.getPager()?.adapter?.let { adapter ->
            if (adapter is CompanionPagerAdapter) {
                adapter.getCompanion(position)?.let { newCompanion ->
                    if (newCompanion.uid != companion.uid) {
                        replaceCompanion(newCompanion)
                    }
                }
            }
        }
        binding.vMoreTalkDot.visibility = if (UserPrefs.isLoveComponyRedDot(companion.uid)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateHistoryMode()
        updateBackButton()
    }

    fun refreshData() {
        viewModel.loadData(true)
    }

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
                AppNavigator.openUnityAfterLogin(
                    context = viewModel.loginInfo,
                    uid = viewModel.loginInfo.uid.toString(),
                    head = viewModel.loginInfo.avatar,
                    token = viewModel.loginInfo.agentId.toString(),
                    agentId = companion.uid
                )
            }, delayMillis)
        }
    }

    fun showCommentDialog(notice: CommentNoticeBean?) {
        // An explicit notice takes priority over the stored one.
        val notice = notice ?: commentNotice

        // A dialog that is already showing is reused and only gets the notice, so the count
        // callback is never attached twice.
        if (commentDialog == null || !commentDialog!!.isShowing) {
            commentDialog = CompanionCommentDialog(
                context = requireContext(),
                companionUid = companion.uid,
                lifecycleOwner = this,
                commentCount = companion.commentCount,
                notice = notice,
                onCommentChanged = { newCount ->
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
        // Cleared on both paths so a stored notice is delivered only once.
        commentNotice = null

    }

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


    fun reload() {

        showChatDialog(null, null)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while the fragment is resumed.
        if (isResumed) {
            ShareDispatcher.handleActivityResult(requestCode, resultCode, activity?.intent)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LoveCompanionFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }


    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
        // Clears pending delayed work so no callback touches the fragment after destroy.
        delayHandler.removeCallbacksAndMessages(null)
        tipHandler.removeCallbacksAndMessages(null)
        // Posted before unregistering so listeners get the final companion state.
        EventBus.getDefault()
            .post(LoveCompanionEvent(LoveCompanionEvent.Type.UPDATE_COMPANION, companion))
        EventBus.getDefault().unregister(this)
        binding.videoPlayer.release()
    }


    /**
     * Button ids 0–6 each map to one entry; private chat also requires imStatus 1.
     */
    private fun updateEntryVisibility() {
        val enabled = getPageButtonIds()
        binding.llCollectHouse.visibility =
            if (0 in enabled) View.VISIBLE else View.GONE
        binding.llPrivateChat.visibility =
            if (1 in enabled && companion.imStatus == 1) View.VISIBLE else View.GONE
        binding.llHeartBeat.visibility =
            if (2 in enabled) View.VISIBLE else View.GONE
        binding.llPhoneChat.visibility =
            if (3 in enabled) View.VISIBLE else View.GONE
        binding.llComment.visibility =
            if (4 in enabled) View.VISIBLE else View.GONE
        binding.llDiary.visibility =
            if (5 in enabled) View.VISIBLE else View.GONE
        binding.llHistory.visibility =
            if (6 in enabled) View.VISIBLE else View.GONE
    }

}
