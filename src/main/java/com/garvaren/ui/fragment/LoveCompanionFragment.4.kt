package com.garvaren.ui.fragment

import app.ui.adapter.LoveCompanionMessageAdapter
import app.ui.adapter.LoveToolAdapter
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.R
import com.garvaren.domain.bean.LoveCompanionToolItem
import com.garvaren.domain.bean.LoveCompanionToolType
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.domain.resp.getRealCompanionUid
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.ImUser
import app.binding.LoveCompanionFragmentBinding
import app.dialog.AnimationDialog
import app.dialog.BacktrackDialog
import app.dialog.ChargeSelectDialog
import app.dialog.ConfirmDialog3
import app.dialog.BribeTiaAlbumDialog
import app.dialog.BribeTiaDialog
import app.dialog.GiftDialog
import app.dialog.GiftRecordDialog
import app.dialog.HeartbeatInstructionDialog
import app.dialog.PhotoPreviewDialog2
import host.ChatHost
import share.ShareParams
import app.util.AppHelper
import app.viewmodel.CompanionViewModel

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionFragment : Fragment() {
    private lateinit var binding: LoveCompanionFragmentBinding
    private lateinit var viewModel: CompanionViewModel
    private lateinit var messageAdapter: LoveCompanionMessageAdapter
    private var position: Int = 0
    private val defaultBackground: Drawable by lazy { resources.getDrawable(R.drawable.ic_dialog_title_bg, null) }
    private val editBackground: Drawable by lazy { resources.getDrawable(R.drawable.ic_input_bg, null) }
    private val activeBackground: Drawable by lazy { resources.getDrawable(R.drawable.ic_input_icon_hollow, null) }
    private val inactiveBackground: Drawable by lazy { resources.getDrawable(R.drawable.ic_broccoli, null) }
    private var autoScroll: Boolean = true
    private lateinit var chatToolAdapter: LoveToolAdapter
    private lateinit var actionDialog: GiftRecordDialog
    private lateinit var menuHelper: GiftDialog
    private lateinit var dialogHelper: BribeTiaDialog
    private lateinit var confirmDialog: AnimationDialog
    private lateinit var giftAdapter: HeartbeatInstructionDialog
    private lateinit var albumAdapter: BribeTiaAlbumDialog
    private var chatMode: ChatMode = ChatMode.NONE
    private var historyLoaded: Boolean = false
    private var bottomScrolled: Boolean = false
    private lateinit var companionUser: ImUser
    private var giftHolder: ChargeSelectDialog? = null
    private lateinit var cardAdapter: PhotoPreviewDialog2
    lateinit var companion: ChatCompanion
    private var roleDetail: RoleDetailResultInfo? = null
    private lateinit var mHost: ChatHost
    private var hasRequestedData: Boolean = false
    private var editPanelShown: Boolean = false
    /**
     * Bound to the main looper, so delayed scrolls run on the UI thread.
     */
    private var delayHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var mainHandler: Handler
    private var focusCount: Int = 0
    private var scrollOffset: Int = 0
    private var keyboardHeight: Int = 0
    private var hasPendingScroll: Boolean = false
    private fun setEditPanelVisible(visible: Boolean) {
        if (visible) {
            binding.rlEdit.visibility = View.VISIBLE
            adjustInputMode(false)
        } else {
            binding.rlEdit.visibility = View.GONE
            adjustInputMode(false)
        }
    }

    /**
     * The true flag is passed straight to the view model's refresh.
     */
    private fun reload() {
        viewModel.refresh(true)
    }

    enum class ChatMode {
        NONE,
        INPUT_CHAT,
        HISTORY_CHAT
    }

    private fun updateChatToolList(hasInput: Boolean = false) {
        // This can run before the adapter is created. Reading an unset lateinit field would throw,
        // so the call is skipped.
        if (!this::chatToolAdapter.isInitialized) return
        chatToolAdapter.setItems(buildToolItems(hasInput))
    }

    /**
     * Builds the H5 share parameters for the current companion, or null when no share URL is configured.
     */
    private fun buildShareParams(): ShareParams? {
        // A null or empty constant means sharing is off, and the method returns null.
        val shareUrl = ResourceLookup.getStringConstant("ai.companion.share.h5.url")
        var params: ShareParams? = null
        if (!shareUrl.isNullOrEmpty()) {
            // Keeps any query string that is already configured: a URL that already has "?" gets
            // "&", and a bare URL gets "?".
            val companionUrl = if (shareUrl.contains("?")) {
                shareUrl + "&aiCompanionUid=" + companion.uid
            } else {
                shareUrl + "?aiCompanionUid=" + companion.uid
            }
            // The companion part always holds a "?" after the branch above, so the share uid is
            // always joined with "&". For example, a configured "page" with companion uid 7 and
            // user uid 3 gives "page?aiCompanionUid=7&shareUid=3".
            val url = companionUrl + "&shareUid=" + viewModel.getCurrentUser().uid
            params = ShareParams()
            params.description = companion.backstory
            params.title = companion.name
            params.url = url
            params.imageUrl = companion.avatar
        }
        return params
    }

    private fun scrollToBottomDelayed(delay: Long = 100L) {
        if (messageAdapter.itemCount == 0) return
        // The last position is read when the runnable runs, not when it is posted, so messages
        // added during the delay are still reached.
        val runnable = Runnable {
            val lastPosition = messageAdapter.itemCount - 1
            val layoutManager = binding.companionList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(lastPosition, 0)
        }
        // A zero or negative delay scrolls at once on the calling thread instead of posting.
        if (delay > 0) {
            delayHandler.postDelayed(runnable, delay)
        } else {
            runnable.run()
        }
    }

    private fun dispatchToolAction(item: LoveCompanionToolItem) {
        when (item.type) {
            LoveCompanionToolType.GO_BACK -> {
                val context = requireContext()
                val dialog = BacktrackDialog(context)
                // requireContext() is read when the button is tapped, so it throws if the fragment
                // has been detached by then.
                dialog.setOnExitClick {
                    AppNavigator.navigateToCompanion(requireContext(), companion)
                    postVisibility(false, 0L)
                }
                dialog.setOnBacktrackClick {
                    val backtrackConfirm = ConfirmDialog3(requireContext())
                    // A confirmed backtrack only hides the panel here, and nothing navigates.
                    backtrackConfirm.setOnConfirmListener { postVisibility(false, 0L) }
                    backtrackConfirm.show()
                }
                dialog.show()
            }
            LoveCompanionToolType.GET_CARDS -> {
                AppNavigator.openCardCollection(context, companion.getRealCompanionUid(), 0L)
            }
            LoveCompanionToolType.GROUP_PHOTO -> {
                // Repeated taps are dropped here. Going back and getting cards have no such guard.
                if (AppHelper.isFastClick()) return
                openGroupPhoto(null)
            }
            LoveCompanionToolType.PLAYER_SETTING -> {
                if (AppHelper.isFastClick()) return
                // The context may be null once the fragment is detached; in that case nothing
                // opens.
                val context = context
                if (context != null) {
                    AppNavigator.openPlayerSetting(context, companion)
                }
            }
            LoveCompanionToolType.HEART_BEAT -> {
                if (AppHelper.isFastClick()) return
                // The panel is hidden at once, before the next screen opens.
                postVisibility(false, 0L)
                showHeartbeat()
            }
            LoveCompanionToolType.SMALL_PHONE -> {
                if (AppHelper.isFastClick()) return
                postVisibility(false, 0L)
                showSmallPhone()
            }
            LoveCompanionToolType.DIARY -> {
                if (AppHelper.isFastClick()) return
                postVisibility(false, 0L)
                AppNavigator.openDiary(context)
            }
            else -> {}
        }
    }

    private fun bindCompanionInfo() {
        ImageLoader.loadImageWithFadeIn(context, companion.cover, binding.ivCover, 500)
        ImageLoader.loadCircleImage(context, companion.avatar, binding.ivAvatar)
        // Only the part after the last middle dot is shown, so "A·B·C" shows "C". A name without
        // the dot is shown whole.
        val nameParts = companion.name.split("\u00b7")
        binding.tvName.text = nameParts[nameParts.size - 1]
        viewModel.refreshCompanionData()
        // A zero count shows the fixed label in place of "0".
        binding.tvComment.text = if (companion.commentCount == 0) "\u8bc4\u8bba" else companion.commentCount.toString()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewListeners() {
        binding.ivMore.setOnClickListener { onMoreClick(it) }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets -> applyWindowInsets(view, insets) }
        binding.tvActive.setOnClickListener { onActiveClick(it) }
        binding.ivSettings.setOnClickListener { onSettingsClick(it) }
        binding.ivTools.setOnClickListener { onToolsClick(it) }
        binding.ivGift.setOnClickListener { onGiftClick(it) }
        binding.tvInput.setOnClickListener { onInputClick(it) }
        binding.ivUserAvatar.setOnClickListener { onAvatarClick(it) }
        binding.tvDetail.setOnClickListener {
            if (AppHelper.isFastClick()) return@setOnClickListener
            AppNavigator.openCompanionDetail(context, companion.getRealCompanionUid())
        }
        binding.ivHelp.setOnClickListener { AppNavigator.openHelp(context) }
        binding.searchInput.setOnFocusChangeListener { view, hasFocus -> onInputFocusChanged(view, hasFocus) }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null or empty text counts as no input and shows the inactive background.
                val drawable = if (!editable.isNullOrEmpty()) activeBackground else inactiveBackground
                // Only one instance of each drawable exists because of the lazy fields, so an
                // identity check skips setting the same background again on every keystroke.
                if (binding.ivSend.background != drawable) {
                    binding.ivSend.background = drawable
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ivSend.setOnClickListener { onSendClicked(it) }
        binding.tvPlus.setOnClickListener { onPlusClicked(it) }
        binding.ivClose.setOnClickListener { onCloseClicked(it) }
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.tvModeToggle.setOnClickListener { onModeToggleClicked(it) }
        binding.tvInsertBrackets.setOnClickListener { onInsertBracketsClicked(it) }
        binding.vEmpty.setOnClickListener { onEmptyClicked(it) }
        binding.ivKeyboardHide.setOnClickListener { onKeyboardHideClicked(it) }
        binding.ivRefresh.setOnClickListener { onRefreshClicked(it) }
        // A tap on an empty area of the list closes the open tool panel.
        binding.rvTools.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only the finger-up event is checked, and only while the tool panel shows.
                // Returning true takes the event, so the tap does nothing else.
                if (e.action == MotionEvent.ACTION_UP) {
                    if (binding.rlTools.visibility == View.VISIBLE && rv.findChildViewUnder(e.x, e.y) == null) {
                        hideToolPanel()
                        return true
                    }
                }
                return false
            }
        })
        binding.layoutMessages.setOnTouchListener { view, event -> onListTouched(view, event) }
        binding.ivShare.setOnClickListener { onShareClicked(it) }
        binding.tvChatTab.setOnClickListener { onChatTabClicked(it) }
        binding.tvCompanionTab.setOnClickListener { onCompanionTabClicked(it) }
        binding.viewRipple.setOnClickListener { onRippleClick(it) }
        binding.viewLeftShadow.setOnClickListener { onLeftShadowClick(it) }
        binding.tvComment.setOnClickListener { onCommentClick(it) }
        binding.tvPrice.setOnClickListener { onPriceClick(it) }
        binding.viewRightShadow.setOnClickListener { onRightShadowClick(it) }
        binding.tvAge.setOnClickListener { onAgeClick(it) }
        binding.ivAvatar.setOnClickListener { onIconClick(it) }
        binding.ivLoading.setOnClickListener { onLoadingClick(it) }
        binding.ivCloseImage.setOnClickListener { onCloseImageClick(it) }
        binding.tvCity.setOnClickListener { onCityClick(it) }
        binding.viewToolbar.setOnClickListener { onToolbarClick(it) }
        binding.tvAction.setOnClickListener { onActionClick(it) }
        binding.ivMenu.setOnClickListener { onMenuClick(it) }
    }

    private fun scrollToFirstMessage() {
        if (messageAdapter.itemCount == 0) return
        // Posting waits for the list's pending layout, so the scroll to the first item is not
        // lost.
        binding.companionList.post {
            val layoutManager = binding.companionList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    private fun getToolsBottomMargin(): Int {
        // The bottom margin is smaller while the host reports pending items.
        return if (mHost.getPendingCount() > 0) SizeUtils.dp2px(10f) else SizeUtils.dp2px(32f)
    }

    private fun getPageButtonIds(): Set<Int> {
        // A missing constant reads as "", which gives an empty set. Entries are trimmed,
        // non-integers are dropped and duplicates collapse, so " 3, x,3,5" gives {3, 5}.
        val configString = ResourceLookup.getStringConstant("companion.chat.page.button.ids") ?: ""
        return configString.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
    }

}
