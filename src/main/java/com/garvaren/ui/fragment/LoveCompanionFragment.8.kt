package com.garvaren.ui.fragment

import app.ui.adapter.LoveCompanionMessageAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CharacterCardHomeResp
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.ClosenessUpdateInfo
import com.garvaren.domain.resp.LargeRunwayMsgInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.ui.activity.home.HomeTabActivity
import app.binding.LoveCompanionFragmentBinding
import app.dialog.AnimationDialog
import app.dialog.ChargeSelectDialog
import app.dialog.CompanionIntroDialog
import app.dialog.BribeTiaAlbumDialog
import app.dialog.HeartbeatDiaryDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.PhotoPreviewDialog2
import host.ChatHost
import app.im.chat.ImServices
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppHelper
import app.util.UserPrefs
import videocache.ProxyCacheManager
import app.viewmodel.CompanionViewModel

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    private lateinit var mHost: ChatHost

    private var hasLoaded = false
    private var editPanelShown = false
    private var giftHolder: ChargeSelectDialog? = null
    private var backstoryDialog: CompanionIntroDialog? = null
    private var giftAdapter: HeartbeatInstructionDialog? = null
    private var albumAdapter: BribeTiaAlbumDialog? = null
    private var cardAdapter: PhotoPreviewDialog2? = null
    private var confirmDialog: AnimationDialog? = null
    private var delayHandler = Handler(Looper.getMainLooper())
    private var hasRequestedData = false
    private var isPageActive = false
    lateinit var companion: ChatCompanion
    private var commentNotice: CommentNoticeBean? = null
    private lateinit var binding: LoveCompanionFragmentBinding
    private lateinit var viewModel: CompanionViewModel
    private var position = 0
    private var messageAdapter: LoveCompanionMessageAdapter? = null
    private var chatMode = ChatMode.NONE
    private var initPosted = false
    private var hasPendingScroll = false
    private var keyboardHeight = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: LoveCompanionEvent) {
        when (event.type) {
            LoveCompanionEvent.Type.CLICK_NOTICE -> {
                // args is positional: [0] is the companion uid as String, [1] is a Boolean. Other
                // types fail the cast.
                val uid = event.args[0] as String
                val isEmpty = event.args[1] as Boolean
                if (uid == companion.uid) {
                    // The dot is shown when the Boolean is true.
                    binding.vMoreTalkDot.visibility = if (isEmpty) View.VISIBLE else View.GONE
                }

            }

            LoveCompanionEvent.Type.REFRESH_MONEY -> {
                //刷新金币
                viewModel.loadGoldCoin()
                viewModel.loadEnergyInfo()
                // Coins and energy always reload. The host balance refreshes only while this page
                // is resumed.
                if(this.isResumed){
                    mHost.getHostViewModel().refreshBalance(false)
                }
            }
            LoveCompanionEvent.Type.REFRESH_POSTER -> {
                //刷新翻牌
                binding.posterCarousel.refresh()
            }
            LoveCompanionEvent.Type.SHOW_LARGE_RUNWAY -> {
                if (event.data == null) return
                // A missing pager or item maps to -1, which matches no page index, so only the
                // page the host is currently showing plays the runway.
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

                // The animation runs only when the level changed. The companion fields and the
                // intimacy view above are already updated even when the animation is skipped.
                if (companion.intimacyLevelOld != companion.intimacyLevel) {
                    // If AppHelper.isFastClick() reports true, this upgrade's animation is dropped
                    // and not queued.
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
                                // The dialog can outlive the fragment, so the level is applied
                                // only while the fragment is still added.
                                if(isAdded){
                                    applyClosenessLevel(oldTags, tags)
                                }
                            }.show()
                        }
                    }else{
                        showAvatarDialog(oldTags, tags)
                    }
                }
            }

            LoveCompanionEvent.Type.UPDATE_COMPANION -> {
                if (event.data == null) return
                val it = event.data as ChatCompanion
                if (it.uid != companion.uid) return
                // Replaces the whole companion object, not just the intimacy fields.
                this.companion = it
                updateIntimacyView()
            }

            LoveCompanionEvent.Type.SMALL_PHONE_OPEN_TALK -> {
                if (event.data == null) return
                val it = event.data as IMMessage
                if (isResumed && it.senderId == companion.imUid) {

                    HeartbeatDiaryDialog(
                        companion.avatar,
                        companion.name,
                        companion.imUid!!,
                        it,
                        requireContext()
                    ).show()
                    // After the diary dialog, the phone is marked unlocked with imStatus 1, then
                    // the entry and input views are refreshed.
                    companion.phoneUnlocked = true
                    companion.imStatus = 1
                    refreshInput()
                    updateEntryVisibility()
                    adjustInputMode()
                }
            }

            LoveCompanionEvent.Type.UPDATE_BG -> {
                if (event.data == null) return
                val it = event.data as CharacterCardHomeResp
                // companionUid is converted to String to compare with companion.uid.
                if (it.companionUid.toString() == companion.uid) {
                    companion.videoUrl = it.equippedCardVideoUrl
                    companion.cover = it.equippedCardImageUrl
                    //头像背景
                    ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.moreImageView, 500)
                }
            }

            LoveCompanionEvent.Type.UN_COLLECTION -> {
                if (event.data == null) return
                val uid = event.data as String
                if(uid == companion.uid){
                    companion.favorited = false
                    viewModel.favoriteLive.value = false
                }
            }

            else -> {}
        }
    }


    override fun onPause() {
        super.onPause()
        dismissLoadingDialog()
        binding.videoPlayer.pause()
        if (mHost.shouldResumeVideo()) {
            hasPendingScroll = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts the list refresh only on the first resume, 200 ms later. Later resumes skip it.
        if (!initPosted) {
            initPosted = true
            delayHandler.postDelayed({ requestRefreshList(this) }, 200)
        }
        showTools()

        binding.videoPlayer.resume()

        // Set in onPause when the host asks for video resume. keyboardHeight 0 reloads the URL
        // through the cache proxy, 5 replays, and any other value leaves the player alone. The
        // flag is cleared in every case.
        if (hasPendingScroll) {
            val url = companion.videoUrl
            if (!url.isNullOrEmpty()) {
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
        binding.vMoreTalkDot.visibility = if(UserPrefs.isLoveComponyRedDot(companion.uid)) VISIBLE else GONE

        // Set by the gift dialog's dismiss callback, which also opens the charge dialog. On return
        // the pending command is sent once, then the flag is reset.
        if (editPanelShown) {
            if (hasLoaded) {
                giftAdapter?.submitCommand(true)
            } else {
                viewModel.lastCommand?.let { command ->
                    viewModel.requestCommand(command, true)
                }
            }
            editPanelShown = false
        }
    }

    // region ============ View 初始化 ============
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            EventBus.getDefault().register(this)

            // 获取伴侣数据
            val companion = arguments?.getSerializable("companion") as? ChatCompanion ?: return
            this.companion = companion

            commentNotice = arguments?.getSerializable("commentNoticeBean") as? CommentNoticeBean
            // Removed so the notice is consumed once. Fragment arguments survive recreation, so a
            // rebuilt fragment does not get it again.
            arguments?.remove("commentNoticeBean")

            position = arguments?.getInt("position",0)?:0

            // Looks for the host in the parent fragment first, then through the activity. If
            // neither is found, it fails fast.
            mHost = parentFragment as? ChatHost
                ?: LoveCompanionsFragment.findHost(requireActivity())
                ?: throw IllegalStateException("ILoveCompanionsHost not found")

            val talkInstruction = mHost.getTalkInstruction()
            val targetUid = mHost.getTargetUid()

            setupViews()
            bindCompanionInfo()
            bindClickListeners()
            observeViewModel()
            updateBackButton()

            // The pending instruction is sent only to the page whose companion matches targetUid.
            // It is then cleared so other pages do not send it again.
            if (!talkInstruction.isNullOrEmpty()
                && !targetUid.isNullOrEmpty()
                && targetUid == companion.uid
            ) {
                submitTalkText(talkInstruction)
                mHost.clearTalkInstruction()
            }
            ImServices.getMessageHistory().onCompanionOpened(companion.uid)
            isPageActive = true
        }

    // endregion

    // region ============ 浮层 & 对话框管理 ============

    fun showChatDialog(messageId: Long?, presetText: String?) {
        val ctx = context ?: return

        // The red dot is reset before the dialog is built, so the flag passed below is read after
        // the reset.
        UserPrefs.setLoveComponyRedDot(companion.uid, false)
        binding.vMoreTalkDot.visibility = GONE

        giftAdapter = HeartbeatInstructionDialog(ctx, UserPrefs.isLoveComponyRedDot(companion.uid), presetText)

        // 显示礼物对话框
        giftAdapter?.showForCompanion(companion,viewModel.loginInfo.userId.toString(),messageId)
        giftAdapter?.setDismissCallback {
            editPanelShown = true
            hasLoaded = true
            AppNavigator.openChargeDialogWithCoin(this.context, 0)
        }

        giftAdapter?.setResultCallback(MessageAppender(messageId, this))

        // 设置关闭监听器
        giftAdapter?.setOnDismissListener {
            onChatDialogDismissed(it)
        }
        adjustInputMode(true)
    }

    fun showLargeRunway(text: LargeRunwayMsgInfo,callback: (() -> Unit)? = null) {
        binding.runwayView.show(text, callback)
    }

    fun showVideoDialog(url: String, repeatCount: Int) {
        if (!isAdded || isDetached) return
        val activity = getActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            dismissLoadingDialog()
            // The repeat count is at least 1, so 0 or a negative value plays once.
            confirmDialog = AnimationDialog(activity, url, repeatCount = repeatCount.coerceAtLeast(1))
            confirmDialog!!.setOnDismissListener {
                onVideoDialogDismissed(it)
            }
            confirmDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
            // Drops the reference if building or showing the dialog failed.
            confirmDialog = null
        }
    }

    // endregion

    // region ============ 业务方法 ============

    /**
     * 按小手机是否解锁切换私聊入口视图
     */
    fun refreshInput() {
        // Exactly one entry group is visible: 1 and 3 while the phone is locked, 2 once it is
        // unlocked.
        binding.vPrivateChat1.visibility = if (!companion.phoneUnlocked) VISIBLE else GONE
        binding.vPrivateChat3.visibility = if (!companion.phoneUnlocked) VISIBLE else GONE
        binding.vPrivateChat2.visibility = if (companion.phoneUnlocked) VISIBLE else GONE
    }

    /**
     * 更新返回按钮
     */
    fun updateBackButton() {
        // May be called before onViewCreated has set up binding.
        if (!::binding.isInitialized) return
        binding.ivBack.visibility =
            (if ((activity is HomeTabActivity) && (activity as HomeTabActivity).canGoBack()) View.VISIBLE else View.GONE)
    }

    /**
     * 刷新角色（供外部调用）
     */
    fun replaceCompanion(newCompanion: ChatCompanion) {
        bindCompanion(newCompanion)

        updateIntimacyView()
        bindCompanionInfo()
        refreshInput()
        updateEntryVisibility()
        adjustInputMode()
    }


    // endregion

    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }

    // ========== 工厂方法 ==========

    companion object {
        /**
         * Shared by every instance, not per page. notifyVisibility sets it for all pages, and the
         * first page to resume clears it, so only that page runs refreshData().
         */
        private var pendingRefresh: Boolean = false

        fun newInstance(
            companion: ChatCompanion,
            bean: CommentNoticeBean? = null,
            position :Int
        ): LoveCompanionFragment {
            val fragment = LoveCompanionFragment()
            val args = Bundle().apply {
                putSerializable("companion", companion)
                bean?.let { putSerializable("commentNoticeBean", it) }
                putInt("position",position)
            }
            fragment.arguments = args
            return fragment
        }

        fun notifyVisibility(isVisible: Boolean) {
            // True marks a refresh for the next resumed page. False cancels one not yet consumed.
            pendingRefresh = isVisible
        }
    }


}
