/*
 * Hosts the chat overlay over the Unity scene by feeding AiDiscussionViewModel's message list into
 * a MessageAdapter. The newest message can open dialogs, show energy hints and send commands to
 * Unity objects through sendToUnity. initView builds the handlers, list, refresh layout and insets
 * listener, and initListener wires the input, send, menu and navigation buttons. observeData then
 * consumes stateLiveData, where 1 rebuilds the list and 3 attaches the adapter. Keyboard state is
 * tracked twice, by window insets in applyInsets and by a global layout listener registered on
 * each onResume, and both end in scrollToBottom; the sending flag is shared by the send button,
 * image uploads, their callbacks and updateSendButtonStyle.
 */
package com.garvaren.unity.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.domain.resp.DailyChatProductInfo
import com.garvaren.domain.resp.LargeRunwayMsgInfo
import com.garvaren.domain.resp.LoveCompanionCard
import com.garvaren.domain.resp.TreasureBoxInfo
import com.garvaren.manager.AppState
import com.garvaren.manager.PageReporter
import com.garvaren.manager.PictureSelectorHelper
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.IntentRouter
import com.garvaren.manager.im.IMMessage
import app.im.chat.ImMessageCallback
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.garvaren.ui.R
import com.garvaren.ui.view.logic.OpenNoticeView
import com.garvaren.unity.HRUnityActivity
import com.unity3d.player.UnityPlayer

import app.ui.adapter.MessageAdapter

import app.binding.UnityChatViewBinding

import app.dialog.PicturePreviewDialog
import app.dialog.TreasureBoxDialog
import app.dialog.TreasureBoxDialog2
import app.dialog.LottieDialog
import dialog.charge.NoEnergyDialog

import app.house.HouseDialog

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlin.math.max

import app.viewmodel.AiDiscussionViewModel
import app.viewmodel.PlanetHouseViewModel

import toast.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.im.chat.ImServices
import app.im.chat.MessageType

import app.analytics.EventType

import app.overlay.TransitionAnimManager

import format.CountFormatter

import app.util.UserPrefs
import app.util.AppHelper

/**
 * This is the chat overlay drawn above the Unity scene. It drives Unity only through
 * UnitySendMessage, and its layout follows loginInfo.finishTest: the personality test before,
 * planet exploration after.
 */
class UChatFragment : BaseUMVVMFragment<UnityChatViewBinding, AiDiscussionViewModel>() {
    /**
     * Cleared when the newest custom message before the test ends has subType 2 and set on subType
     * 6; while false the see-result button only shows a toast.
     */
    private var resultReady = false
    /**
     * Last IME visibility seen by applyInsets; Unity transform commands there are sent only when
     * this flips, not on every insets pass.
     */
    private var keyboardVisible = false
    /**
     * Kept apart from keyboardVisible because onGlobalLayout measures the visible window frame on
     * its own, so neither detector suppresses the other's change handling.
     */
    private var layoutKeyboardVisible = false
    /**
     * True from a text send tap or an uploaded image until a result callback or
     * updateSendButtonStyle(true) clears it; while true the send button shows a toast instead of
     * sending.
     */
    private var sending = false
    /**
     * Both drawables are loaded in initView and swapped by the input's afterTextChanged and by
     * updateSendButtonStyle.
     */
    private lateinit var enableSendDrawable: Drawable
    private lateinit var unEnableSendDrawable: Drawable
    private lateinit var adapter: MessageAdapter
    /**
     * Each main-looper handler owns one group of delayed tasks so that group can be cancelled
     * alone with removeCallbacksAndMessages(null): handler for animation and click delays,
     * editHandler for the edit row's auto-hide, listScrollHandler for scrolls, tipHandler for the
     * energy banner, topTipHandler for the topic tip.
     */
    private lateinit var handler: Handler
    private lateinit var editHandler: Handler
    private lateinit var listScrollHandler: Handler
    private lateinit var tipHandler: Handler
    private lateinit var topTipHandler: Handler
    /**
     * Stored with contentView so registerKeyboardListener and onDestroyView can remove exactly the
     * listener that was added, from the view it was added to.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var contentView: View? = null
    private var picturePreviewDialog: PicturePreviewDialog? = null
    private var treasureBoxDialog: TreasureBoxDialog? = null
    private var companionDialog: TreasureBoxDialog2? = null
    private lateinit var transitionManager: TransitionAnimManager
    /**
     * Height of the system navigation bar read from the framework's own dimension, or 0 when the
     * resource is missing; onGlobalLayout uses it as clBottom's bottom margin while no keyboard is
     * shown.
     */
    private val defaultBottomMargin: Int by lazy {
        val res = Resources.getSystem()
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * dp2px of 0 gives 0 px, so with the keyboard up clBottom has no bottom margin and is lifted
     * only by its translationY.
     */
    private val keyboardBottomMargin: Int by lazy {
        SizeUtils.dp2px(0f)
    }

    // 状态保存
    private var firstEntry = true
    /**
     * Starts true so applyInsets leaves insets alone; the first state-1 list update clears it,
     * marks the conversation read and forces a scroll to the bottom.
     */
    private var insetsPaused = true
    /**
     * Recomputed on every scroll-state change: with 10 items the last index is 9, so a last
     * visible item of 8 or 9 counts as bottom and 7 does not; an empty list is never at the
     * bottom.
     */
    private var atBottom = true // 标记当前列表是否在底部

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attach: Boolean
    ): UnityChatViewBinding {
        return UnityChatViewBinding.inflate(inflater, container, attach)
    }

    override fun createViewModel(): AiDiscussionViewModel {
        return AiDiscussionViewModel()
    }

    /**
     * Moves the fragment from the personality test to exploration: finishTest is set and saved,
     * the list is emptied and the agent reloaded, and the bottom buttons appear. A NoEnergyDialog
     * is then built from AppState.energyStr parsed as a JSON map; clearing energyStr afterwards
     * keeps it from being shown again. The poster carousel starts last, as it does in loadData
     * once the test is done.
     */
    fun finishTestFlow() {
        binding.tvSkip.visibility = View.GONE
        viewModel.loginInfo.finishTest = true
        UserPrefs.saveLoginInfo(viewModel.loginInfo)
        adapter.updateMessages(ArrayList())
        binding.blSeeResult.visibility = View.GONE
        viewModel.loadAgent()
        binding.llBtn.visibility = View.VISIBLE
        updateGuide(true, true)
        updateGuide(true, false)
        val energyStr = AppState.energyStr
        if (energyStr?.isNotEmpty() == true) {
            NoEnergyDialog(requireActivity(), GsonUtils.fromJson<Map<String, Any>>(energyStr, Map::class.java)).show()
            AppState.energyStr = null
        }
        binding.posterCarousel.loadPosters(2)
        binding.posterCarousel.startAutoScroll()
    }

    /**
     * The test is started on every load; the poster carousel only runs after the test is finished
     * and is hidden before it.
     */
    override fun loadData() {
        viewModel.startTest()
        if (viewModel.loginInfo.finishTest) {
            binding.posterCarousel.loadPosters(2)
            binding.posterCarousel.startAutoScroll()
        } else {
            binding.posterCarousel.visibility = View.GONE
        }
    }

    override fun observeData() {
        // State 1 means the message list changed: the newest message drives side effects, then the
        // whole list is filtered and shown. State 3 sets the chat partner on the adapter and
        // attaches it if the list has none yet.
        viewModel.stateLiveData.observe(this) {
            when (it) {
                1 -> {
                    // Only the last entry of viewModel.messageList is checked for side effects;
                    // earlier entries only pass through isVisibleMessage below.
                    val size = viewModel.messageList.size
                    if (size > 0) {
                        val messages = viewModel.messageList[size - 1]
                        if (messages.msgType() == MessageType.CUSTOM) {
                            // For CUSTOM messages messageData() is asserted non-null, so a custom
                            // message without data throws here.
                            val data = messages.messageData()!!
                            if (data.subType == 2 && !viewModel.loginInfo.finishTest) {
                                resultReady = false
                                showPersonalityDemand()
                            }

                            // Returning here skips the list refresh, finishRefresh and the read
                            // marking for this update; the result button simply becomes usable.
                            if (data.subType == 6 && !viewModel.loginInfo.finishTest) {
                                resultReady = true
                                return@observe
                            }

                            // Types 504 or 501 with subType 4 or 5 open the companion box dialog
                            // only while viewModel.loading; otherwise the checks below still run.
                            // The dialog is created once and reused, and both an already-showing
                            // dialog and a fresh show end the observer without refreshing the
                            // list.
                            if ((data.type == 504 || data.type == 501) &&
                                (data.subType == 4 || data.subType == 5)
                            ) {
                                context?.run {
                                    if (!viewModel.loading) return@run
                                    companionDialog?.run {
                                        if (isShowing) return@observe
                                    }
                                    if (companionDialog == null) {
                                        companionDialog = TreasureBoxDialog2(this)
                                    }
                                    // The chest listener is set again on each show, always to a
                                    // TipCallback bound to this fragment.
                                    companionDialog?.onChestClickListener = TipCallback(this@UChatFragment)
                                    companionDialog?.loadAndShow(true, viewModel.loginInfo.userId.toString())
                                    return@observe
                                }
                            }

                            // SubType 9 sends the first content value to Unity's
                            // SetChatPlayAnimation and ends this update; isVisibleMessage would
                            // hide such a message from the list anyway.
                            if (data.subType == 9) {
                                val imContentValue = data.data.content
                                if (imContentValue.isNotEmpty()) {
                                    sendToUnity(
                                        "LoadingCtr",
                                        "SetChatPlayAnimation",
                                        imContentValue.first().value
                                    )
                                }
                                return@observe
                            }

                            // Type 504 with subType 12 or 13 while loading opens the daily chat
                            // charge screen from the first content value parsed as
                            // DailyChatProductInfo, with extBtn set; a parse exception is printed
                            // and the update continues.
                            if (data.type == 504 &&
                                viewModel.loading &&
                                ((data.subType == 12) ||
                                        (data.subType == 13))
                            ) {
                                val imContentValue =
                                    data.data.content.firstOrNull()?.value
                                if (imContentValue?.isNotEmpty() == true) {
                                    try {
                                        val productInfo =
                                            GsonUtils.fromJson(imContentValue, DailyChatProductInfo::class.java)
                                        productInfo?.run {
                                            extBtn = "充能"
                                            IntentRouter.openDailyChatCharge(context, this)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            // A message carrying energy info is stored in AppState.energyMessage
                            // only while loading, which updateEnergy and onResume read. Energy 0
                            // shows "能量已用尽!" with vTopNotice hidden, energy 1 to 3 the other text
                            // with it shown, and -1 or above 3 shows nothing. The banner appears
                            // only while the chat list is visible.
                            if (messages.energyInfo()?.isNotEmpty() == true) {
                                if (viewModel.loading) {
                                    AppState.energyMessage = messages
                                    if (messages.energy() != -1 && messages.energy() <= 3) {
                                        if (binding.refreshLayout.visibility == View.VISIBLE) {
                                            // Clearing the pending hide first restarts the 1500 ms
                                            // timer, so a second low-energy message keeps the
                                            // banner up for a full 1.5 s.
                                            tipHandler.removeCallbacksAndMessages(null)
                                            binding.blTip.visibility = View.VISIBLE
                                            if (messages.energy() == 0) {
                                                binding.tvTopNotice.text = "能量已用尽!"
                                                binding.vTopNotice.visibility = View.GONE
                                            } else {
                                                binding.tvTopNotice.text = "能量值即将用尽!"
                                                binding.vTopNotice.visibility = View.VISIBLE
                                            }
                                            tipHandler.postDelayed({
                                                binding.blTip.visibility = View.GONE
                                            }, 1500)
                                        }
                                    }
                                }
                                // Runs even when not loading, so it shows whatever energy message
                                // AppState last held.
                                updateEnergy()
                            }

                            // Type 500 subType 7 publishes the first content value, parsed as
                            // TreasureBoxInfo, to treasureBoxData; a null parse result is ignored.
                            if (data.type == 500 && data.subType == 7) {
                                val content = data.data.content
                                if (content.isNotEmpty()) {
                                    val treasureBox = GsonUtils.fromJson(
                                        content[0].value,
                                        TreasureBoxInfo::class.java
                                    )
                                    if (treasureBox != null) {
                                        viewModel.treasureBoxData.value = treasureBox
                                    }
                                }
                            }
                        }

                        // These two checks use messageData() with safe calls, so they apply to any
                        // message type. Type 500 subType 3 hides the edit row and cancels its
                        // pending auto-hide.
                        if (messages.messageData()?.type == 500 && messages.messageData()?.subType == 3) {
                            setEditVisible(false)
                        }

                        // Type 500 subType 1 hands the first content value, as JSON, to Unity's
                        // task list.
                        if (messages.messageData()?.type == 500 && messages.messageData()?.subType == 1) {
                            val rewardContent = messages.messageData()!!.data.content
                            if (rewardContent.isNotEmpty()) {
                                sendToUnity("LoadingCtr", "PushNewRewardToTaskListByJson", rewardContent[0].value)
                            }
                        }
                    }

                    // After the test, while the chat list is visible, the character stops thinking
                    // and speaks; 3 s later speaking stops and Float starts only if the list is
                    // still visible. The delay sits on handler, so onDestroy cancels it.
                    if (viewModel.loginInfo.finishTest) {
                        if (binding.refreshLayout.visibility == View.VISIBLE) {
                            sendToUnity("LoadingCtr", "SetCharacterAnimation", "FloatThink:false")
                            sendToUnity("LoadingCtr", "SetCharacterAnimation", "FloatSpeak:true")
                            handler.postDelayed({
                                sendToUnity(
                                    "LoadingCtr",
                                    "SetCharacterAnimation",
                                    "FloatSpeak:false"
                                )
                                if (binding.refreshLayout.visibility == View.VISIBLE) {
                                    sendToUnity("LoadingCtr", "SetCharacterAnimation", "Float:true")
                                }
                            }, 3000)
                        }
                    }
                    // The adapter always receives a list rebuilt from the full message list rather
                    // than only new items.
                    val finalMessage = viewModel.messageList.filter {
                        isVisibleMessage(it)
                    }

                    adapter.updateMessages(finalMessage)
                    // The first update after creation, or any update while loading, marks the
                    // agent's C2C conversation read and forces a scroll. Clearing insetsPaused
                    // here is what lets applyInsets start adjusting the bottom bar.
                    if (insetsPaused || viewModel.loading) {
                        insetsPaused = false
                        ImServices.messageHistory.markC2CAsRead(viewModel.loginInfo.agentId.toString())
                        scrollToBottom(true)
                    }

                    // Stops the pull-to-refresh spinner; pulling stays enabled only while the view
                    // model reports more history.
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.setEnableRefresh(viewModel.hasMore)
                }

                3 -> {
                    adapter.setOffsetUser(viewModel.offsetUser)
                    if (binding.rcChat.adapter == null) {
                        binding.rcChat.adapter = adapter
                    }
                }

                else -> {

                }
            }
        }

        viewModel.toastMessage.observe(this) {
        }

        // The value is asserted non-null. On success the chat is closed by simulating a vCloseTalk
        // tap, the appearance screen opens and the gift box becomes visible.
        viewModel.skipSucceeded.observe(this) {
            if (it!!) {
                binding.vCloseTalk.performClick()
                IntentRouter.openOurAppearance(context, true)
                binding.clGiftBox.visibility = View.VISIBLE
            }
        }

        // Once the agent exists, Unity switches to exploration, the demand panel returns to MidBig
        // and Unity's top view is shown.
        viewModel.agentCreated.observe(this) {
            sendToUnity("LoadingCtr", "SetLoadingType", "PlanetExploration")
            sendToUnity("LoadingCtr", "SetPersonalityDemandTransform", "MidBig")
            sendToUnity("TopView", "ControlTopViewShow", "1")
        }

        // The uploaded image value is sent as an image message with type 504 and subType 3 after
        // the test or 1 before, the same split as text sends. sending is set here and cleared by
        // TopicResultCallback.
        viewModel.uploadResult.observe(this) {
            if (it?.isNotEmpty() == true) {
                sending = true
                ImServices.conversationCallback.sendImage(
                    viewModel.offsetUser.uid,
                    null,
                    it,
                    504,
                    if (viewModel.loginInfo.finishTest) 3 else 1,
                    TopicResultCallback(this)
                )
            }
        }

        // The topic text is asserted non-null; it opens the input and runs it in the 30 s top tip.
        viewModel.topicText.observe(this) {
            showTopTip(it!!)
        }

        viewModel.goldCoins.observe(this) {
            if(null == it){
                return@observe
            }
            binding.tvCorn.text = CountFormatter.format(it)
        }

        // Progress is a whole percentage: freeProgress 3 of freeProgressMax 12 gives 3f / 12 * 100
        // = 25, animated from the bar's current value over 500 ms. The count badge hides at 0 or
        // below.
        viewModel.treasureBoxState.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            val progress =
                (it.freeProgress.toFloat() / it.freeProgressMax * 100).toInt()
            val animator =
                ObjectAnimator.ofInt(
                    binding.pbGift,
                    "progress",
                    binding.pbGift.progress,
                    progress
                )
            animator.duration = 500
            animator.interpolator = DecelerateInterpolator()
            animator.start()
            binding.tvGiftCount.text = it.freeBoxCount.toString()
            binding.tvGiftCount.visibility =
                if (it.freeBoxCount <= 0) View.GONE else View.VISIBLE
            // PageReporter.lastReportedType holds the previous freeBoxCount. A rise shakes
            // loadingDot through shrinking angles for 3 s and shows a LottieDialog: stored 1 and
            // new 2 shakes, while stored 2 and new 2, or a stored -1, does not. The new count is
            // stored either way.
            if (it.freeBoxCount > PageReporter.lastReportedType && PageReporter.lastReportedType != -1) {
                val shakeAnimator = ObjectAnimator.ofFloat(
                    binding.loadingDot, "rotation",
                    0f, -45f, 45f, -40f, 40f, -35f, 35f, -30f, 30f,
                    -25f, 25f, -20f, 20f, -15f, 15f, -10f, 10f, -5f, 5f, 0f
                )
                shakeAnimator.duration = 3000
                shakeAnimator.start()
                LottieDialog(requireContext()).show()
            }
            PageReporter.lastReportedType = it.freeBoxCount
            // A dialog opens only when isShowDialog is set and none is already showing; each one
            // is built from this state, and its dismissal runs onTreasureDismissed, which drops
            // the reference.
            if (!it.isShowDialog)
                return@observe
            context?.run {
                treasureBoxDialog?.run {
                    if (isShowing)
                        return@observe
                }
                treasureBoxDialog = TreasureBoxDialog(this, it)
                treasureBoxDialog?.setOnDismissListener {
                    onTreasureDismissed()
                }
                treasureBoxDialog?.show()
            }
        }

        GlobalState.dotData.observe(viewLifecycleOwner) {
            binding.vDiaryDot.visibility = if (it.diaryDot) View.VISIBLE else View.GONE
        }
    }


    /**
     * Hiding only hides the type dot; showing reveals clBottom, plus llBtn after the test. Both
     * paths reload the gold coin count.
     */
    fun setBottomVisible(isVisible: Boolean) {
        if(!isVisible){
            binding.rlTypeDot.visibility = View.GONE
        }
        if (isVisible) {
            if (viewModel.loginInfo.finishTest) {
                binding.llBtn.visibility = View.VISIBLE
            }
            binding.clBottom.visibility = View.VISIBLE
        }
        viewModel.loadGoldCoins()
    }

    private fun updateGuide(show: Boolean, forLogin: Boolean) {
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(rootView: View) {
        adjustVerticalOffset()
        EventBus.getDefault().register(this)
        transitionManager = TransitionAnimManager.getInstance(requireContext())
        (binding.rightMenu.layoutParams as ConstraintLayout.LayoutParams).rightMargin = SizeUtils.dp2px(28f)
        UserPrefs.syncCache()
        UserPrefs.syncConfig()
        handler = Handler(Looper.getMainLooper())
        editHandler = Handler(Looper.getMainLooper())
        listScrollHandler = Handler(Looper.getMainLooper())
        tipHandler = Handler(Looper.getMainLooper())
        topTipHandler = Handler(Looper.getMainLooper())
        enableSendDrawable = this@UChatFragment.resources.getDrawable(R.drawable.chat_send_enable)
        unEnableSendDrawable =
            this@UChatFragment.resources.getDrawable(R.drawable.chat_send_unenable)
        val myLinearLayoutManager = LinearLayoutManager(context)
        // The list lays out top-down without stacking from the end; scrollToBottom positions the
        // last item explicitly.
        myLinearLayoutManager.setStackFromEnd(false)
        myLinearLayoutManager.setReverseLayout(false)
        binding.rcChat.layoutManager = myLinearLayoutManager
        adapter =
            MessageAdapter(viewModel.loginInfo, object : MessageAdapter.MessageActionListener {
                override fun onItemClick(message: IMMessage) {
                    AppHelper.hideKeyboard(activity)
                }

                override fun onAvatarClick(message: IMMessage) {
                }

                override fun onImageClick(url: String) {
                    if (url == null) return
                    picturePreviewDialog = context?.let { PicturePreviewDialog(it) }
                    picturePreviewDialog?.showImage(url)
                    picturePreviewDialog = null
                }

                override fun onCardClick(loveCompanionCard: LoveCompanionCard) {
                    showTransition(loveCompanionCard.agentUid)
                }
            }, false)
        binding.rcChat.adapter = adapter
        binding.rcChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isScrolling is true only while the user drags; unforced scrollToBottom calls are
                // skipped during a drag.
                isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisiableItemPosition = layoutManager.findLastVisibleItemPosition()
                val lastPosition = adapter.itemCount - 1
                atBottom = lastPosition >= 0 && lastVisiableItemPosition >= (lastPosition - 1)
            }
        })
        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        // Load-more is off; pulling down loads older pages through loadMessages(false), and only
        // while hasMore is true.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                if (viewModel.hasMore) {
                    viewModel.loadMessages(false)
                }
            }

        })

        // applyInsets returns the insets unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsets(v, insets)
        }

        val login: Boolean = UserPrefs.isLogin()
        val needInit: Boolean = UserPrefs.hasInit()
        // A missing login or init shows guides. A logged-in, initialised user who finished the
        // test gets Unity's top view here, while an unfinished test hides it 300 ms later below.
        if (!login || !needInit) {
            if (!needInit) {
                updateGuide(true, false)
            }
            if (!login) {
                updateGuide(true, true)
            }
        } else {
            if (viewModel.loginInfo.finishTest) {
                switchTopView(true)
            }
        }

        // Unity is told which loading mode to run, exploration after the test and the personality
        // test before it.
        if (viewModel.loginInfo.finishTest) {
            sendToUnity("LoadingCtr", "SetLoadingType", "PlanetExploration")
        } else {
            sendToUnity("LoadingCtr", "SetLoadingType", "PersonalityTest")
        }
        (activity as HRUnityActivity).sendUserInfoToUnity(
            viewModel.loginInfo,
            "updateUserInfo"
        )

        if (!viewModel.loginInfo.finishTest) {
            handler.postDelayed({
                switchTopView(false)
            }, 300)
            binding.llBtn.visibility = View.GONE
        }
        binding.loveCompanionAnim.setAnimation("lottie/duihua.json")
        binding.marqueeTip.setText("aa")
        binding.marqueeTip.startAnimation()
        // The top tip started above is hidden again 500 ms after the view is set up.
        Handler(Looper.getMainLooper()).postDelayed({ binding.blTopTip.visibility = View.GONE }, 500)
        if (!viewModel.loginInfo.finishTest) {
            binding.tvSkip.visibility = View.VISIBLE
        }
        binding.tvSkip.setOnClickListener {
            viewModel.skipTest()
        }
        showOpenNotice()
        // The font is loaded from assets once and applied to both the energy and coin counters.
        Typeface.createFromAsset(activity?.assets, "Oswald-Regular.ttf")
            .also { binding.tvEnergy.typeface = it }
            .also { binding.tvCorn.typeface = it }
        // A config value of "true" shows the gift box and any other value hides it; a missing
        // value keeps the layout's visibility. Before the test it is hidden regardless.
        val enable = ResourceLookup.getStringConstant("lucky.box.enable")
        if (null != enable) {
            binding.clGiftBox.visibility = if (enable.toBoolean()) View.VISIBLE else View.GONE
        }
        if (!viewModel.loginInfo.finishTest) {
            binding.clGiftBox.visibility = View.GONE
        }
    }

    /**
     * A message is shown only if its status is not 3 and it is not a lone audio item. It must also
     * have type 501–504 and subType 1, 2, 3, 4, 5 or 8. Messages without messageData are always shown.
     * Type 504 with subType 9, for example, is hidden.
     */
    fun isVisibleMessage(message: IMMessage): Boolean {
        if (message.status == 3) return false
        val data = message.messageData() ?: return true
        data.data.content.also {
            // Only a content list holding exactly one audio item is hidden; audio next to other
            // items passes this check.
            if (it.size == 1 && it[0].type == "audio") return false
        }
        val typeCondition = when (data.type) {
            501, 502, 503, 504 -> true
            else -> false
        }

        val acceptTypeCondition =
            when (data.subType) {
                1, 2, 3, 4, 5, 8 -> true
                else -> false
            }
        return typeCondition && acceptTypeCondition
    }

    private fun showOpenNotice() {
        // The container is made visible first; OpenNoticeView decides, per uid, whether a notice
        // is actually shown in it.
        binding.flContainer.visibility = View.VISIBLE
        OpenNoticeView.showIfNeeded(binding.flContainer, viewModel.loginInfo.uid.toString())
    }

    private var isScrolling = false
    override fun initListener() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The send button's look follows whether the input is empty; updateSendButtonStyle can
            // change it again independently.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.vSend.background = unEnableSendDrawable
                } else {
                    binding.vSend.background = enableSendDrawable

                }
            }
        })
        // Gaining focus enters chat mode: the tap is logged, and juvenile mode refuses it by
        // clearing focus, which fires this listener again with false. Otherwise Unity hides the
        // reward view, pauses music and clears the building action, the chat list and money show,
        // the bottom buttons and top view hide, and the chat starts. Only the first entry forces a
        // scroll, 100 ms later.
        binding.etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.vCloseTalk.visibility = View.VISIBLE
                AppHelper.postRequest("MossieTalk", "main", "Button", EventType.Click)
                binding.rlTypeDot.visibility = View.GONE
                if (UserPrefs.isJuvenileEnabled()) {
                    ToastUtil.show("青少年模式已开启，该功能暂不可用")
                    binding.etInput.clearFocus()
                    return@setOnFocusChangeListener
                }
                updateGuide(false, true)
                //隐藏奖励入口
                sendToUnity("ShowRewardBtn", "HideRewardView", "")
                sendToUnity("Planet(Clone)", "PauseBgm", "")
                sendToUnity("Planet(Clone)", "OuterClearBuildingAction", "")
                binding.refreshLayout.visibility = View.VISIBLE
                binding.llMoney.visibility = View.VISIBLE
                binding.tvLabel.visibility = View.VISIBLE
                binding.llBtn.visibility = View.GONE
                switchTopView(false)
                viewModel.startChat()
                handler.postDelayed({
                    if (firstEntry) {
                        firstEntry = false
                        scrollToBottom(true)
                    }
                }, 100)
            }
        }
        // Tapping an already focused field fires no focus change, so the click requests focus and
        // shows the keyboard itself.
        binding.etInput.setOnClickListener {
            showEdit()
        }
        binding.blSeeResult.setOnClickListener {
            if (!resultReady) {
                ToastUtil.show("结果生成中请稍后")
            } else {
                IntentRouter.openOurAppearance(context, true)
            }
        }
        // Leaving chat resumes music and shows the type dot after the test. It resets the chat
        // state and closes the top tip through vCloseTip's handler, and after the test taps
        // rlEarth 1 s later so Unity follows again.
        binding.vCloseTalk.setOnClickListener {
            sendToUnity("Planet(Clone)", "UnPauseBgm", "")
            binding.rlTypeDot.visibility = if (viewModel.loginInfo.finishTest) View.VISIBLE else View.GONE
            resetChatState()
            binding.vCloseTip.performClick()
            if (viewModel.loginInfo.finishTest) {
                handler.postDelayed({
                    binding.rlEarth.performClick()
                }, 1000)
            }
        }
        binding.vSend.setOnClickListener {
            // Guards run in order: login, fast click, a send in flight, empty text, test not
            // started. sending is set only after all pass, and SendResultCallback clears it and
            // empties the input on success.
            if (IntentRouter.needLogin()) {
                return@setOnClickListener
            }
            if (AppHelper.isFastClick()) {
                return@setOnClickListener
            }
            if (sending) {
                ToastUtil.show("消息正在发送中哦!")
                return@setOnClickListener
            }
            if (binding.etInput.text.toString().isEmpty()) {
                ToastUtil.show("请输入内容!")
                return@setOnClickListener
            }
            if (!viewModel.testStarted) {
                ToastUtil.show("聊天初始化失败")
                return@setOnClickListener
            }
            sending = true
            ImServices.conversationCallback
                .sendText(
                    viewModel.offsetUser.uid,
                    null,
                    binding.etInput.text.toString(),
                    504,
                    if (viewModel.loginInfo.finishTest) 3 else 1,
                    SendResultCallback(this)
                )
        }

        binding.vAdd.setOnClickListener {
            // The photo menu's open state is read from blSelectPic's visibility, so toggleMenu
            // keeps both menu items and the mask in step.
            if (binding.blSelectPic.visibility == View.GONE) {
                toggleMenu(true)
            } else {
                toggleMenu(false)
            }
        }

        binding.vBottomMask.setOnClickListener {
            toggleMenu(false)
        }
        binding.blSelectPic.setOnClickListener {
            // Both photo paths end in MediaPickCallback, then sendText, uploadImage and finally
            // the uploadResult observer, which sends the image.
            PictureSelectorHelper.pickImage(context, MediaPickCallback(this))
        }

        binding.blTakePhoto.setOnClickListener {
            PictureSelectorHelper.takePhoto(context, MediaPickCallback(this))
        }

        binding.vCloseTip.setOnClickListener {
            binding.blTopTip.visibility = View.GONE
        }
        binding.rlDress.setOnClickListener {
            // Opening the wardrobe hides Unity's top view and this fragment's bottom bar and
            // buttons; setBottomVisible(true) is the method here that shows the bottom again.
            sendToUnity("Canvas", "ControlTopViewShow", "0")
            sendToUnity("Canvas", "OnChangeClothBtnClicked", "")
            binding.llBtn.visibility = View.GONE
            binding.clBottom.visibility = View.GONE
        }
        binding.vEnergy.setOnClickListener {
            IntentRouter.openChargeEnergy(context)
        }
        binding.tvEnergy.setOnClickListener {
            IntentRouter.openChargeEnergy(context)
        }
        binding.vCorn.setOnClickListener {
            IntentRouter.openCharge(context, 0)
        }
        binding.tvCorn.setOnClickListener {
            IntentRouter.openCharge(context, 0)
        }
        binding.message.setOnClickListener {
            binding.vMoreTalkDot.visibility = View.GONE
            IntentRouter.openMessageList(context)
        }
        binding.lover.setOnClickListener {
            showTransition(null)
        }
        binding.rlHouse.setOnClickListener {
            openHouseDialog(null)
        }
        binding.rlDiary.setOnClickListener {
            IntentRouter.openDiaryList(context)
        }
        binding.rlEarth.setOnClickListener {
            sendToUnity("Canvas", "OnFollowButtonClickedInner", "")
        }
        binding.clGiftBox.setOnClickListener {
            if (AppHelper.isFastClick()) {
                return@setOnClickListener
            }
            // Asks for the box state with true, as TipCallback does; the treasureBoxState observer
            // opens the dialog only when the returned state has isShowDialog set.
            viewModel.fetchTreasureBoxState(true)
        }
    }


    /**
     * Unity's event 1021: the doll in focus, as the doll JSON of the museum (CompanionDollItem). Its
     * mood and happiness stars show in the status panel; a JSON without a doll hides the panel.
     */
    fun updateDollStatus(json: String) {
        // A null parse result or a doll without dollId hides both the status panel and the side
        // actions and stops here.
        val doll = GsonUtils.fromJson(json, CompanionDollItem::class.java)
        val visibility = if (doll?.dollId != null) View.VISIBLE else View.GONE
        binding.clEmpathyDollStatus.visibility = visibility
        binding.clEmpathyDollSideActions.visibility = visibility
        if (doll?.dollId == null) return
        // The mood bubble is preferred when non-empty, then the mood code, then an empty string.
        binding.tvEmpathyMoodCode.text = doll.moodBubble?.takeIf { it.isNotEmpty() } ?: doll.moodCode.orEmpty()
        // Five stars, the first starLevel of them lit, as on the museum's doll cards.
        val stars = binding.llEmpathyStars
        stars.removeAllViews()
        // The star row is rebuilt each time: starLevel 3 lights stars 1 to 3 and dims 4 and 5, 0
        // lights none and anything above 5 lights all five.
        for (index in 1..5) {
            val star = android.widget.ImageView(requireContext())
            star.layoutParams = android.widget.LinearLayout.LayoutParams(SizeUtils.dp2px(19.04f), SizeUtils.dp2px(18.14f))
            star.setImageResource(if (index <= doll.starLevel) R.drawable.doll_house_stat1 else R.drawable.doll_house_star2)
            stars.addView(star)
        }
    }

    /** Unity's event 1015: whether the send button takes a new message, and its look. */
    fun updateSendButtonStyle(enabled: Boolean) {
        // Disabling sets sending, so a send tap shows the in-progress toast until this is called
        // with true or a result callback clears the flag.
        sending = !enabled
        binding.vSend.background = if (enabled) enableSendDrawable else unEnableSendDrawable
    }

    private fun showEdit() {
        binding.etInput.requestFocus()
        AppHelper.showKeyboard(binding.etInput)
    }

    private fun showTopTip(content: String) {
        // The top tip also focuses the input and shows the keyboard.
        showEdit()
        binding.marqueeTip.setText(content)
        binding.marqueeTip.startAnimation()
        binding.blTopTip.visibility = View.VISIBLE
        // Any earlier pending hide is cancelled, so each tip stays for a full 30,000 ms.
        topTipHandler.removeCallbacksAndMessages(null)
        topTipHandler.postDelayed({
            binding.blTopTip.visibility = View.GONE
        }, 30000)
    }

    private fun setEditVisible(isVisible: Boolean) {
        // Showing schedules an automatic hide 30 s later; hiding cancels every pending task on
        // editHandler and sets the alpha to 0 as well as hiding.
        if (isVisible) {
            binding.rlEdit.alpha = 1.0F
            binding.rlEdit.visibility = View.VISIBLE
            editHandler.postDelayed({ setEditVisible(false) }, 30 * 1000.toLong())
        } else {
            editHandler.removeCallbacksAndMessages(null)
            binding.rlEdit.visibility = View.GONE
            binding.rlEdit.alpha = 0F
        }
    }

    private fun toggleMenu(isVisible: Boolean) {
        binding.blSelectPic.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.blTakePhoto.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.vBottomMask.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The add button rotates to 45 degrees while the photo menu is open and back to 0 when
        // closed, over 300 ms.
        val targetRotation = if (isVisible) 45f else 0f
        binding.vAdd
            .animate()
            .rotation(targetRotation)
            .setDuration(300)
            .start()
    }

    /**
     * Takes a local image file path, not message text: the photo menu closes and the file is
     * uploaded, and the uploadResult observer then sends the image.
     */
    private fun sendText(text: String) {
        toggleMenu(false)
        viewModel.uploadImage(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the transition manager, which plays the transitions started by
        // showTransition.
        transitionManager.handleActivityResult(requireActivity(), requestCode, resultCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the EventBus registration in initView. editHandler is cleared in
        // onDestroyView instead, together with the layout listener.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        tipHandler.removeCallbacksAndMessages(null)
        topTipHandler.removeCallbacksAndMessages(null)
        listScrollHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("UChatFragment", "Fragment onDestroyView")
        editHandler.removeCallbacksAndMessages(null)
        // The global layout listener is removed from the same content view it was added to, and
        // both references are dropped so the next onResume starts clean.
        globalLayoutListener?.let { listener ->
            contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        globalLayoutListener = null
        contentView = null
    }

    /**
     * Delivered on the main thread. REFRESH_MONEY reloads coins and box state with false,
     * SHOW_LARGE_RUNWAY queues the event's data cast to LargeRunwayMsgInfo and ignores null data,
     * and REFRESH_POSTER reloads the carousel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: LoveCompanionEvent) {
        when (event.getType()) {
            LoveCompanionEvent.Type.REFRESH_MONEY -> {
                viewModel.loadGoldCoins()
                viewModel.fetchTreasureBoxState(false)
            }

            LoveCompanionEvent.Type.SHOW_LARGE_RUNWAY -> {
                if (event.getData() == null) {
                    return
                }
                val data: LargeRunwayMsgInfo = event.getData() as LargeRunwayMsgInfo
                showLargeRunway(data)
            }

            LoveCompanionEvent.Type.REFRESH_POSTER -> {
                binding.posterCarousel.reload()
            }

            else -> {

            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Showing Unity's top view only happens after the test; hiding is sent in either phase.
     */
    private fun switchTopView(isVisible: Boolean) {
        if (isVisible) {
            if (viewModel.loginInfo.finishTest) {
                sendToUnity("TopView", "ControlTopViewShow", "1")
            }
        } else {
            sendToUnity("TopView", "ControlTopViewShow", "0")
        }
    }

    private fun updateEnergy() {
        // Nothing changes until an energy message has been stored. Unlimited or VIP users see ∞ at
        // 23 sp raised by 5 dp, and everyone else sees the energy number at 14 sp with no offset.
        val message = AppState.energyMessage ?: return
        if (message.isUnlimited() || message.isVip()) {
            binding.tvEnergy.textSize = 23f
            binding.tvEnergy.translationY = SizeUtils.dp2px(-5f).toFloat()
            binding.tvEnergy.text = "∞"
        } else {
            binding.tvEnergy.textSize = 14f
            binding.tvEnergy.translationY = 0f
            binding.tvEnergy.text = message.energy().toString()
        }
    }

    /**
     * Undoes what the input's focus handler set up: the keyboard and focus go away, chat-only
     * views hide, and Unity returns to MidBig before the test or Float off then Idle after it. The
     * top view comes back and the edit row hides.
     */
    private fun resetChatState() {
        //切换之前的显示状态
        binding.vCloseTalk.visibility = View.GONE
        //键盘弹下去
        AppHelper.hideKeyboard(activity)
        //清除填写框聚焦器
        binding.etInput.clearFocus()
        //底部导航栏显示
        if (viewModel.loginInfo.finishTest)
            binding.llBtn.visibility = View.VISIBLE
        if (!viewModel.loginInfo.finishTest) {
            sendToUnity("LoadingCtr", "SetPersonalityDemandTransform", "MidBig")
        } else {
            sendToUnity("LoadingCtr", "SetCharacterAnimation", "Float:false")
            sendToUnity("LoadingCtr", "SetCharacterAnimation", "Idle")
        }
        switchTopView(true)
        //测试区聊天
        binding.refreshLayout.visibility = View.GONE
        //测试区钱
        binding.llMoney.visibility = View.GONE
        binding.tvLabel.visibility = View.GONE
        setEditVisible(false)
    }

    private fun showPersonalityDemand() {
        // Before the test's result is ready, the keyboard closes, Unity shrinks the demand panel
        // to MidLeftSmall and the see-result button appears.
        AppHelper.hideKeyboard(activity)
        sendToUnity("LoadingCtr", "SetPersonalityDemandTransform", "MidLeftSmall")
        binding.rlTypeDot.visibility = View.GONE
        binding.blSeeResult.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The keyboard listener is registered on every resume; registerKeyboardListener removes
        // the previous one first, so listeners never stack.
        registerKeyboardListener()
        if (AppState.needRefreshCards) {
            // Card refresh in Unity and the pending dialog both wait 500 ms; needRefreshCards is
            // cleared at once, so the refresh is requested only once.
            handler.postDelayed({
                sendToUnity("LoadingCtr", "RefreshCardList", "")
            }, 500)
            AppState.needRefreshCards = false
        }
        handler.postDelayed({
            AppState.showPendingDialog(activity)
        }, 500)
        viewModel.loadGoldCoins()
        updateEnergy()
        viewModel.fetchTreasureBoxState(false)
        // Any draw a treasure box dialog still has pending is retried when the screen comes back.
        treasureBoxDialog?.retryPendingDraw()
        binding.rlTypeDot.visibility = if (viewModel.loginInfo.finishTest) View.VISIBLE else View.GONE
        val loginInfo = UserPrefs.getLoginInfo()
        val agentName = loginInfo?.agentName
        if (!agentName.isNullOrEmpty()) {
            binding.etInput.hint = "与" + agentName + "交谈"
        }
        // The visited user's uid string is compared with loginInfo.userId as a string: uid "42"
        // with userId 42 counts as the own planet and shows bottom, dress and house; any other
        // visited user hides them, and no visited user shows them.
        if (HRUnityActivity.currentUserInfo != null && HRUnityActivity.currentUserInfo!!.uid ==
                viewModel.loginInfo.userId.toString()
        ) {
            binding.clBottom.visibility = View.VISIBLE
            binding.rlDress.visibility = View.VISIBLE
            binding.rlHouse.visibility = View.VISIBLE
        } else if (HRUnityActivity.currentUserInfo != null) {
            binding.clBottom.visibility = View.GONE
            binding.rlDress.visibility = View.GONE
            binding.rlHouse.visibility = View.GONE
        } else {
            binding.clBottom.visibility = View.VISIBLE
            binding.rlDress.visibility = View.VISIBLE
            binding.rlHouse.visibility = View.VISIBLE
        }
        // A pending house request opens the house dialog once and is cleared so it doesn't reopen
        // on the next resume.
        if (HRUnityActivity.pendingHouse != null) {
            openHouseDialog(null)
            HRUnityActivity.pendingHouse = null
        }
    }

    fun clearMessages() {
        // The adapter is emptied before the first page is reloaded with loadMessages(true).
        adapter.updateMessages(ArrayList())
        viewModel.loadMessages(true)
    }

    fun showTransition(toAgentId: String?) {
        // A null agent id comes from the lover button, while chat cards pass their agentUid.
        transitionManager.playTransition(requireActivity(), toAgentId, false)
    }

    fun sendTopic(topicContent: String, topicId: String) {
        viewModel.setTopic(topicId, topicContent)
    }

    fun openHouseDialog(houseAction: String?) {
        val visitInfo = HRUnityActivity.currentUserInfo
        // On another user's planet Unity's action is released and no dialog opens; the toast
        // appears only when a house action was requested.
        if (visitInfo != null && visitInfo.uid != viewModel.loginInfo.userId.toString()) {
            sendToUnity("Canvas", "RelaseActionType", "")
            if (houseAction != null) {
                ToastUtil.show("只能查看自己的小屋哦~")
            }
            return
        }
        if (context != null) {
            // The house view model is scoped to this fragment through ViewModelProvider, so
            // repeated dialogs share it; dismissing any dialog releases Unity's action.
            val houseViewModel = ViewModelProvider(this).get(PlanetHouseViewModel::class.java)
            val dialog = HouseDialog(
                requireContext(),
                this,
                houseViewModel,
                viewModel.loginInfo.uid.toString(),
                houseAction
            )
            dialog.setOnDismissListener {
                sendToUnity("Canvas", "RelaseActionType", "")
            }
            dialog.show()
        }
    }

    fun setEarthSelected(selected: Boolean) {
        // Selected switches to the second earth background and white text, and unselected back to
        // the first with color_FFEC7E.
        binding.vEarth.background = if (!selected)
            ContextCompat.getDrawable(requireContext(), R.drawable.btn_earth)
        else
            ContextCompat.getDrawable(requireContext(), R.drawable.btn_earth2)
        binding.tvEarth.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (!selected) R.color.color_FFEC7E else com.sjnet.R.color.white
            )
        )
    }

    private fun onTreasureDismissed() {
        // Dropping the reference lets the next treasureBoxState with isShowDialog build a new
        // dialog; Unity is then asked for all buildings.
        treasureBoxDialog = null
        sendToUnity("Planet(Clone)", "GetAllBuildings", "")
        HRUnityActivity.isTreasureShowing = false
    }

    private fun sendToUnity(objName: String, methodName: String, msg: String) {
        // Every Unity command from this fragment goes through here and is logged at error level
        // before the message is sent.
        Log.e("sendMsgToUnity f", "  gameObject:" + objName + "   funName:" + methodName + "  params:" + msg)
        UnityPlayer.UnitySendMessage(objName, methodName, msg)
    }

    private fun adjustVerticalOffset() {
        // Short or landscape screens move the gift box: 1080x1400 gives 1400 / 1080 ≈ 1.30, below
        // 1.4, so it gets a 250 dp top margin and 25 dp end margins, while 1080x2400 gives 2.22
        // and is left alone.
        val screenHeight: Int = ScreenUtils.getScreenHeight()
        val screenWidth: Int = ScreenUtils.getScreenWidth()
        if (screenHeight.toFloat() / screenWidth < 1.4f || screenWidth > screenHeight) {
            val lp = binding.clGiftBox.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = SizeUtils.dp2px(250f)
            lp.setMarginEnd(SizeUtils.dp2px(25f))
            binding.clGiftBox.layoutParams = lp
            binding.clGiftBox.edgeMarginHorizontal = SizeUtils.dp2px(25f)
        }
    }

    fun showLargeRunway(
        text: LargeRunwayMsgInfo,
        callback: (() -> Unit)? = null
    ) {
        // Items are queued on the runway view, and the optional callback is handed to it with each
        // item.
        binding.largeRunwayView.enqueue(text, callback)
    }

    // Keyboard

    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Nothing is adjusted until insetsPaused clears. The padding is the larger of the IME and
        // system bar bottoms minus 20 dp: an IME of 800 px over bars of 60 px, with 20 dp = 60 px
        // at 3x density, gives 740 px.
        if (!insetsPaused) {
            val ice = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPadding = max(ice.bottom, bars.bottom)
            binding.clBottom.setPadding(0, 0, 0, -SizeUtils.dp2px(20f) + bottomPadding)
            val lp = binding.sendNumber.layoutParams as? ConstraintLayout.LayoutParams
            lp?.bottomMargin = bottomPadding
            binding.sendNumber.requestLayout()
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Unity is told only when IME visibility flips. Before the test the demand panel goes
            // to TopLeftSmall with the keyboard, or to MidBig or MidLeftSmall without it depending
            // on whether the chat list shows. After the test close-up mode follows the chat list
            // and keyboard.
            if (imeVisible != keyboardVisible) {
                keyboardVisible = imeVisible

                if (!viewModel.loginInfo.finishTest) {
                    sendToUnity(
                        "LoadingCtr",
                        "SetPersonalityDemandTransform",
                        if (imeVisible) "TopLeftSmall"
                        else if (binding.refreshLayout.visibility == View.GONE) "MidBig" else "MidLeftSmall"
                    )
                } else {
                    if (binding.refreshLayout.visibility == View.GONE) {
                        sendToUnity("LoadingCtr", "ExitAvatarCloseUpMode", "")
                    } else if (imeVisible) {
                        sendToUnity("LoadingCtr", "SetAvatarCloseUpMode", "ChatMode")
                    } else {
                        sendToUnity("LoadingCtr", "SetAvatarCloseUpMode", "ChatUnloadKB")
                    }
                }

                // A newly shown keyboard scrolls the list only if the user was already at its
                // bottom, so reading older messages isn't interrupted.
                if (keyboardVisible && atBottom) {
                    scrollToBottom(true)
                }
            }
        }
        return insets
    }

    private fun registerKeyboardListener() {
        // Without an attached activity and content view there is nothing to observe and no
        // listener is added.
        val c = activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        globalLayoutListener?.let { listener ->
            contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        contentView = c
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            onGlobalLayout(c)
        }
        c.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun onGlobalLayout(contentView: View) {
        // Layout callbacks can arrive after the view is gone, so they are ignored without a view
        // or context.
        if (view == null || isDetached || context == null)
            return
        try {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = contentView.rootView.height
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as shown when the hidden part exceeds 15% of the root height:
            // root 2400 with a visible bottom of 1500 gives 900 > 360. On a change the margins
            // switch and the bottom bar and photo menu move up by that height.
            val isKeyboardShown = keypadHeight > screenHeight * 0.15
            if (isKeyboardShown != layoutKeyboardVisible) {
                layoutKeyboardVisible = isKeyboardShown
                binding.clBottom.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = if (isKeyboardShown) keyboardBottomMargin else defaultBottomMargin
                }
                val offset = if (isKeyboardShown) -keypadHeight.toFloat() else 0f
                binding.run {
                    clBottom.translationY = offset
                    blSelectPic.translationY = offset
                    blTakePhoto.translationY = offset
                }

                // Scrolling is posted so it runs after the list has been laid out at its new size,
                // and unforced, so a drag in progress is left alone.
                binding.rcChat.post {
                    scrollToBottom(false)
                }
                binding.vBottomInputCover.translationY = offset
                binding.vBottomInputCover.visibility = if (isKeyboardShown) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun scrollToBottom(unchecked: Boolean = false) {
        // An empty list never scrolls, and an unforced call is skipped while the user drags.
        if (adapter.itemCount == 0) return
        if (isScrolling && !unchecked) return
        // A pending scroll is cancelled so only the latest request runs.
        listScrollHandler.removeCallbacksAndMessages(null)
        listScrollHandler.post {
            val layoutManager = binding.rcChat.layoutManager as LinearLayoutManager
            val lastPosition = adapter.itemCount - 1
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            if (!unchecked) {
                // Unforced scrolls also skip when the user has read far back: with 20 items the
                // last index is 19, so a last visible item of 16 stays put while 17 scrolls.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition < lastPosition - 2)
                    return@post
            }
            // Any fling is stopped first so it can't carry the list away from the jump to the last
            // item.
            binding.rcChat.stopScroll()
            layoutManager.scrollToPositionWithOffset(lastPosition, 0)
        }
    }

    /** The picked or taken photo (its compressed file when there is one) is uploaded and sent. */
    private class MediaPickCallback(private val fragment: UChatFragment) : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            // An empty result, or a media item with neither a compressed nor a real path, sends
            // nothing.
            val media = result.firstOrNull() ?: return
            val path = media.compressPath ?: media.realPath ?: return
            fragment.sendText(path)
        }

        override fun onCancel() {}
    }

    /** The typed message went out: the input is cleared and the send button takes the next one. */
    private class SendResultCallback(private val fragment: UChatFragment) : ImMessageCallback() {
        override fun onSuccess(message: IMMessage) {
            fragment.sending = false
            fragment.binding.etInput.setText("")
        }

        override fun onFailure(code: Int, message: String) {
            fragment.sending = false
            ToastUtil.show(message)
        }
    }

    /** The image message went out, or failed; either way the send button takes the next one. */
    private class TopicResultCallback(private val fragment: UChatFragment) : ImMessageCallback() {
        override fun onSuccess(message: IMMessage) {
            fragment.sending = false
        }

        override fun onFailure(code: Int, message: String) {
            fragment.sending = false
            ToastUtil.show(message)
        }
    }

    /** The chest in the companion box dialog asks for the treasure box, which then opens. */
    private class TipCallback(private val fragment: UChatFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            // Tapping the chest runs the same fetch as the gift box button, so the box dialog
            // opens through the treasureBoxState observer.
            fragment.viewModel.fetchTreasureBoxState(true)
        }
    }
}
