package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.binding.LoveCompanionFragmentBinding
import app.dialog.AnimationDialog
import app.dialog.ChargeSelectDialog
import app.dialog.CompanionCommentDialog
import app.dialog.CompanionIntroDialog
import app.dialog.ConfirmDialog2
import app.dialog.BribeTiaAlbumDialog
import app.dialog.BribeTiaDialog
import app.dialog.GiftRecordDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.PhotoPreviewDialog2
import app.host.ChatHost
import app.ui.adapter.LoveCompanionMessageAdapter
import app.ui.adapter.LoveToolAdapter
import app.util.AppHelper
import app.viewmodel.CompanionViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionStatusBean
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.ui.view.ClassicsFooterTexts
import com.garvaren.ui.view.video.TikTokController
import com.garvaren.unity.HRUnityActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Page for one companion: a chat list, a tool grid, an optional looping-off video with a cover
 * image, and a pull-up footer that moves to the next page.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    companion object Factory {
        /**
         * Builds the fragment with its arguments. The notice is stored only when non-null, so a
         * missing "commentNoticeBean" key means there is no notice.
         */
        fun newInstance(
            companion: ChatCompanion,
            commentNoticeBean: CommentNoticeBean?,
            index: Int
        ): LoveCompanionFragment {
            return LoveCompanionFragment().apply {
                this.arguments = Bundle().apply {
                    putSerializable("companion", companion)
                    commentNoticeBean?.let { putSerializable("commentNoticeBean", it) }
                    putInt("position", index)
                }
            }
        }

        /**
         * Declared on the companion object, so it takes no fragment instance and forwards the flag
         * to setForeground unchanged.
         */
        fun notifyVisibility(visible: Boolean) {
            setForeground(visible)
        }
    }


    private lateinit var binding: LoveCompanionFragmentBinding
    lateinit var companion: ChatCompanion
    private var position: Int = 0
    private var hasRequestedData: Boolean = false
    private var historyLoaded: Boolean = false
    private var bottomScrolled: Boolean = false
    private var isPageActive: Boolean = false
    private var commentNotice: CommentNoticeBean? = null
    private lateinit var mHost: ChatHost
    private var roleDetail: RoleDetailResultInfo? = null
    private var mainHandler: Handler? = null
    private var delayHandler: Handler? = null
    private var scrollOffset = 0
    private lateinit var chatToolAdapter: LoveToolAdapter
    private lateinit var messageAdapter: LoveCompanionMessageAdapter
    private lateinit var companionUser: ImUser
    private var confirmDialog: AnimationDialog? = null
    private lateinit var viewModel: CompanionViewModel
    private var commentDialog: CompanionCommentDialog? = null
    private var backstoryDialog: CompanionIntroDialog? = null
    private var dialogHelper: BribeTiaDialog? = null
    private var giftHolder: ChargeSelectDialog? = null
    private var cardAdapter: PhotoPreviewDialog2? = null
    private var albumAdapter: BribeTiaAlbumDialog? = null
    private var giftAdapter: HeartbeatInstructionDialog? = null
    private var actionDialog: GiftRecordDialog? = null
    private var chatMode = ChatMode.NONE
    private lateinit var activeBackground: Lazy<Drawable>
    private lateinit var defaultBackground: Lazy<Drawable>

    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }


    private fun setupViews() {
        mainHandler = Handler(Looper.getMainLooper())
        viewModel = CompanionViewModel()
        // 切换下一个
        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout2: RefreshLayout) {
                refreshLayout.post { refreshLayout.closeHeaderOrFooter() }
            }

            override fun onLoadMore(refreshLayout2: RefreshLayout) {
                val context = activity
                // When this page is the current companion and the house view is showing, the pull
                // is ended here without opening the share dialog.
                if (mHost.isCurrentCompanion(companion.uid) && viewModel.isHouseVisibleLiveData.value == true) {
                    refreshLayout.closeHeaderOrFooter()
                    return
                }
                val companionHouseLevel = companion.companionHouseLevel
                // && binds tighter than ||, so this reads (level known and above 5) or no activity
                // or activity finishing. Any of these skips the share dialog.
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
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setHeaderMaxDragRate(2.0f)
        refreshLayout.setFooterMaxDragRate(1.0f)
        refreshLayout.setDragRate(0.5f)
        refreshLayout.setRefreshFooter(classicsFooter)
        companionUser = createCompanionUser(companion)
        messageAdapter = LoveCompanionMessageAdapter(
            mHost,
            requireActivity(),
            viewModel.loginInfo,
            companionUser,
            companion,
            object : LoveCompanionMessageAdapter.ChatActionListener {
                override fun onMessageSeen(replyText: String) {
                    // The cursor goes to the end of the inserted reply so further typing appends
                    // to it.
                    binding.searchInput.setText(replyText)
                    binding.searchInput.setSelection(replyText.length)
                    binding.searchInput.requestFocus()
                    KeyboardUtils.showSoftInput(binding.searchInput)
                    AppHelper.postRequestWithParams(
                        "InspirationReply", "AiChatList", "Button", EventType.Click, hashMapOf(
                            "replyText" to replyText
                        )
                    )
                }

                override fun onIntroClick() {
                    // The intro dialog is created once and reused. Taps while it is showing are
                    // ignored.
                    if (backstoryDialog != null && backstoryDialog!!.isShowing) {
                        return
                    }
                    if (backstoryDialog == null) {
                        backstoryDialog = CompanionIntroDialog(this@LoveCompanionFragment.requireContext())
                    }
                    // backstory must be non-null here because of the !! assertion.
                    backstoryDialog?.setContent(companion.backstory!!)
                    backstoryDialog?.show()
                }

                override fun onPhotoRequest(messageId: String) {
                    submitTalkText(null)
                }

                override fun onHeartbeatCommand(message: HeartbeatInstructionBean) {
                    val context = this@LoveCompanionFragment.context
                    if (context != null) {
                        // A positive recordId opens an existing card. Any other value goes to the
                        // purchase confirmation below.
                        if (message.recordId > 0) {
                            // An empty address returns before the analytics event, so nothing is
                            // tracked for it.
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
                                // Appends with "&" when showAddress already has a query and with
                                // "?" otherwise, so an existing query is kept. The uid and
                                // recordId values are appended as they are.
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
                            // Tracked for every showType, including values that matched no branch
                            // above.
                            AppHelper.postRequestWithParams(
                                "AICommand", "CardSendCommand", "Button", EventType.Click, hashMapOf(
                                    "agentUid" to companion.uid,
                                    "commandType" to message.showType
                                )
                            )
                        } else {
                            // costType 2 charges memberPrice, 3 and 4 are free, and any other type
                            // charges price.
                            val price = when (message.costType) {
                                2 -> message.memberPrice.toLong()
                                3, 4 -> 0L
                                else -> message.price.toLong()
                            }
                            // A null balance falls back to the recharge label. Once the balance is
                            // known, costType 4 always gets the generate label.
                            val buttonText: String = viewModel.goldCoinLive.value?.let {
                                if (it < price && message.costType != 4) "充值并购买" else "立即生成"
                            } ?: "充值并购买"
                            ConfirmDialog2(
                                context,
                                "确认" + (message.name + "？"),
                                if (message.costType == 4) "" else ("消耗${price}玉米" + "/余额${viewModel.goldCoinLive.value}玉米"),
                                "取消",
                                buttonText
                            ) {
                                // A new dialog replaces the old one only when none is showing, so
                                // repeated confirms cannot stack dialogs.
                                val existingDialog = actionDialog
                                if (existingDialog == null || !existingDialog.isShowing) {
                                    actionDialog = GiftRecordDialog(requireContext(), 1)
                                    actionDialog?.setSelectTagData(roleDetail?.listQuestion?.get(0))
                                    actionDialog?.setAgentUid(companion.uid)
                                    actionDialog?.show()
                                }
                            }.show()
                        }
                    }
                }

                override fun onReTalkClick(message: IMMessage) {
                    // The sending state is set before the request so the UI reflects it while the
                    // regeneration runs.
                    setSendingState(true)
                    viewModel.regenerateMessage(message.messageId)
                }

                override fun onNoticeClick(houseInfo: Map<String, Any>) {
                    // The house info is stored in a static field on HRUnityActivity before the
                    // dialog opens. The cast keeps the map instance as it is.
                    HRUnityActivity.sharedParams =
                        houseInfo as MutableMap<String, Any>?
                    showLoveShareDialog()
                }

                override fun onContinueClick(message: IMMessage) {
                    // The sending state is set before advancing, as in onReTalkClick.
                    setSendingState(true)
                    viewModel.advancePlot()
                }

                override fun onUnlockRequest(messageId: String, status: CompanionStatusBean) {
                    viewModel.unlockStatusBar(messageId, status.commandId)
                }

                override fun onHeartbeatTimeClick() {
                    // Repeated taps inside the fast-click window are dropped.
                    if (AppHelper.isFastClick()) {
                        return
                    }
                    showGift("REPLY")
                }

            })
        binding.companionList.adapter = messageAdapter
        val layoutManager = LinearLayoutManager(context)
        // stackFromEnd makes the list fill from the bottom, so the newest messages show first.
        layoutManager.setStackFromEnd(true)
        binding.companionList.layoutManager = layoutManager
        chatToolAdapter = LoveToolAdapter(
            requireContext()
        )
        chatToolAdapter.setOnItemClickListener { item, _ ->
            handleToolItem(item)
        }
        binding.tagList.layoutManager = GridLayoutManager(context, 4)
        binding.tagList.adapter = chatToolAdapter
        buildToolItems()

        viewModel.bindOffsetUser(companionUser)
        if (mHost.isCurrentCompanion(companion.uid)) {
            binding.refreshLayout.setEnableLoadMore(false)
        }
        binding.heartAnimation.setAnimation("lottie/duihua.json")
        val tikTokController = TikTokController(
            requireContext()
        )
        binding.player.setVideoController(tikTokController)
        binding.player.setScreenScaleType(5)
        // Video is used only for a non-null, non-empty URL. Otherwise the player is hidden and
        // only the cover image shows.
        if (companion.videoUrl != null && companion.videoUrl != "") {
            binding.player.visibility = View.VISIBLE
            binding.ivThumb.visibility = View.VISIBLE
            binding.player.setLooping(false)
            binding.player.addOnStateChangeListener(object :
                BaseVideoView.OnStateChangeListener {
                override fun onPlayStateChanged(state: Int) {
                    scrollOffset = state
                    if (scrollOffset == 1 || scrollOffset == 2 || scrollOffset == 5) {
                        binding.ivThumb.visibility = View.VISIBLE
                    } else if (scrollOffset == 3) {
                        // The cover fades out over 150 ms. Its alpha is then reset to 1 so the
                        // next time it becomes visible it is opaque.
                        binding.ivThumb.animate().alpha(0f)
                            .setDuration(150)
                            .withEndAction {
                                binding.ivThumb.visibility = View.GONE
                                binding.ivThumb.alpha = 1f
                            }.start()
                    }
                }

                override fun onPlayerStateChanged(playerState: Int) {}
            })
        } else {
            binding.player.visibility = View.GONE
            binding.ivThumb.visibility = View.VISIBLE
        }
        // 创建需要的自定义字体
        val typeface = Typeface.createFromAsset(activity?.assets, "Oswald-Regular.ttf")
// 设置字体
        binding.priceText.typeface = typeface
        binding.ageText.typeface = typeface
        updateMoneyVisibility()
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        if (!mHost.isCurrentCompanion(companion.uid)) {
            // Pages that are not the current companion start with the chat list fully transparent.
            binding.companionList.alpha = 0f
        }

        updateIntimacyView()
        refreshInput()
        // The notice is shown once and then cleared, so a later setup does not show it again.
        if (commentNotice != null) {
            showCommentDialog(commentNotice!!)
            commentNotice = null
        }
        val agentName = viewModel.loginInfo.agentName
        if (!agentName.isNullOrEmpty()) {
            // Characters above U+00FF count 1.5, others 1; keep them up to a total width of 6
            val formatted = StringBuilder()
            var count = 0.0
            for (char in agentName) {
                // Any character above U+00FF weighs 1.5 and the rest weigh 1. Four such characters
                // total exactly 6 and are all kept. With "abcde" plus one such character the total
                // would be 6.5, so the loop stops at that character. Anything after it is dropped
                // even if it would still fit.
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

        buildToolItems()
        ImageLoader.loadCircleImage(
            context,
            viewModel.loginInfo.avatar,
            binding.closeImageView
        )
        ImageLoader.loadLottieAnimation(
            viewModel.loginInfo.avatarFrameUrl,
            binding.loadingAnimation
        )
        // The level badge shows only for a level above 0. A null level or one of 0 or less hides
        // it.
        if (companion.companionHouseLevel != null) {
            if (companion.companionHouseLevel!! > 0) {
                binding.rlHouseLevel.visibility = View.VISIBLE
                binding.tagThreeText.text = "Lv." + companion.companionHouseLevel
            } else {
                binding.rlHouseLevel.visibility = View.GONE
            }
        } else {
            binding.rlHouseLevel.visibility = View.GONE
        }

        binding.ringView.background =
            if (companion.favorited) ContextCompat.getDrawable(
                requireContext(),
                com.garvaren.ui.R.drawable.love_companion_uncollection
            ) else ContextCompat.getDrawable(
                requireContext(),
                com.garvaren.ui.R.drawable.love_companion_collection
            )

        // Seeds the favorite state from the companion so observers start from the same value as
        // the icon set above.
        viewModel.favoriteLive.value = companion.favorited

        layoutBottomBar()

        updateEntryVisibility()
    }

}
