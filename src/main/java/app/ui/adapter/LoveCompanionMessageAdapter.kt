/*
 * Renders a companion chat in a RecyclerView: submitMessages flattens incoming IMMessage lists
 * into rows (an optional intro header, time dividers and message rows), getItemViewType picks a
 * holder from the sender and the msgData type/subType, and onBindViewHolder lets that holder fill
 * its own layout. Taps are routed either straight to AppNavigator or out to the screen through
 * ChatActionListener, with heartbeat cards going through dispatchHeartbeatJump's ordered decision
 * list. Shared adapter state (lastMessageId, the expanded-index map, the collapsed set and the
 * generating keys) survives rebinds and is read by several holders, so it is reset only by
 * submitMessages and updateChatContext. startScrollAnimation sets a translation flag that
 * onBindViewHolder honours until the slide-in ends.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventType
import core.AppContext
import host.ChatHost
import app.im.chat.MessageType
import app.richtext.HtmlTextFormatter
import toast.ToastUtil
import app.util.AppHelper
import app.util.UserPrefs
import com.blankj.utilcode.util.KeyboardUtils
import com.garvaren.domain.JumpBuilder
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionStatusBean
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.domain.resp.payloadToHeartbeatInstructionBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R
import com.garvaren.ui.view.CompanionStatusLayout
import com.garvaren.ui.view.CompanionStatusWebView
import com.garvaren.ui.view.ReplyInspirationLayout
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLRelativeLayout
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Constructor inputs are shared by every inner holder: loginInfo decides which messages count as
 * the user's own (right-hand bubble, view type 1), host supplies the fragment that opens chat
 * dialogs, and offsetUser/chatCompanion can be swapped later through updateChatContext without
 * recreating the adapter.
 */
@SuppressLint("SetTextI18n")
class LoveCompanionMessageAdapter(
    private val host: ChatHost,
    private val activity: FragmentActivity,
    private val loginInfo: LoginResultInfo?,
    private var offsetUser: ImUser,
    private var chatCompanion: ChatCompanion,
    private val callback: ChatActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * Row model held in items; TimeDivider stores a timestamp in seconds (TimeDividerHolder
     * multiplies by 1000), and MsgHeader is only ever added as the first row.
     */
    sealed class ListItem {
        data class Message(val imMessage: IMMessage) : ListItem()
        data class TimeDivider(val timestamp: Long) : ListItem()
        data class MsgHeader(val isHeader: Boolean) : ListItem()
    }

    /**
     * Everything the adapter cannot do by itself (unlocking, continuing, re-talking, photo
     * requests, notice handling) is handed to the owning screen through these calls; the adapter
     * never changes its own list in response.
     */
    interface ChatActionListener {
        fun onReTalkClick(message: IMMessage)
        fun onHeartbeatTimeClick()
        fun onContinueClick(message: IMMessage)
        fun onHeartbeatCommand(command: HeartbeatInstructionBean)
        fun onUnlockRequest(messageId: String, status: CompanionStatusBean)
        fun onNoticeClick(map: Map<String, Any?>)
        fun onIntroClick()
        fun onPhotoRequest(messageId: String)
        fun onMessageSeen(messageId: String)
    }

    /**
     * Flattened rows in display order; an index here is the adapter position, so any change must
     * be followed by a notify call, which submitMessages and updateChatContext do with
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<ListItem>()
    /**
     * Id of the newest incoming message that passes isSpecialCommandMessage; only that row shows
     * the continue/re-talk buttons, the one-time guide and the isChatShow state, and null means no
     * row does.
     */
    private var lastMessageId: String? = null

    /**
     * Per message, the index of the item expanded inside CompanionStatusLayout; cleared whenever
     * lastMessageId changes or the chat user changes, so a new last message starts with nothing
     * expanded.
     */
    private val messageIndexMap = mutableMapOf<String, Int>()
    /**
     * Messages whose status panel the user has collapsed; CompanionStatusHolder reads it through
     * isMessageVisible and CompanionMessageHolder passes membership to statusLayout.bindMessage.
     */
    private val collapsedMessageIds = mutableSetOf<String>()
    /**
     * While isAnimatingScroll is true, rows bound mid-animation are placed at scrollOffset so they
     * move together with the rows already on screen.
     */
    private var isAnimatingScroll = false
    private var scrollOffset = 0f

    /**
     * Prevents a second continue-guide popup while one is on screen; reset only by the popup's
     * dismiss listener.
     */
    private var isGuideShowing = false
    /**
     * Keys built by buildCommandKey for commands the screen reported as started; an entry makes
     * the status button show the in-progress text until a bind sees a positive recordId.
     */
    private val generatingKeys = mutableSetOf<String>()

    /**
     * Runs after every bind because holders are recycled: a view reused during the slide-in gets
     * the same offset as its neighbours, and afterwards any offset left from an interrupted
     * animation is cleared, e.g. a recycled row still at 120px is put back to 0.
     */
    private fun resetTranslation(view: View) {
        if (isAnimatingScroll) {
            view.translationY = scrollOffset
        } else if (view.translationY != 0f) {
            view.translationY = 0f
        }
    }

    /**
     * Linear scan over the current rows, so it returns null once submitMessages has replaced the
     * list without that message; callers then do nothing.
     */
    private fun findMessageItem(messageId: String): IMMessage? {
        return items.filterIsInstance<ListItem.Message>()
            .find { it.imMessage.messageId == messageId }
            ?.imMessage
    }

    /**
     * Null means no item of that message's status layout is recorded as expanded.
     */
    private fun getMessageIndex(messageId: String): Int? {
        return messageIndexMap[messageId]
    }

    /**
     * Starts from the companion's name; only for category 2 it looks for a content item of type
     * roleInfo and uses its parsed name. A missing item, an empty name or a parse exception all
     * fall back to the companion name.
     */
    private fun getDisplayName(message: IMMessage): String {
        var displayName = chatCompanion.name
        if (chatCompanion.category == 2) {
            val roleItem = message.msgData?.data?.content?.find { it.type == "roleInfo" }
            if (roleItem != null) {
                try {
                    val roleInfo = com.blankj.utilcode.util.GsonUtils.fromJson(roleItem.value, RoleDetailResultInfo::class.java)
                    if (roleInfo != null && roleInfo.name.isNotEmpty()) {
                        displayName = roleInfo.name
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return displayName
    }

    /**
     * Links with the guda: scheme become an in-app jump carrying this message's id and the current
     * ChatCompanion; http links open a web page; empty links and any other scheme are ignored.
     */
    private fun handleLinkClick(message: IMMessage, link: String) {
        if (link.isEmpty()) return
        if (link.startsWith("guda:")) {
            val builder = JumpBuilder()
                .setLoginUid(loginInfo?.uid.toString())
                .setContent(link)
            builder.addParam("messageId", message.messageId)
            builder.addParam("chatCompanion", chatCompanion)
            AppNavigator.handleJumpLink(activity, builder)
        } else if (link.startsWith("http") || link.startsWith("https")) {
            AppNavigator.openNewHtml(activity, link)
        }
    }

    /**
     * An explicit jumpProtocol from the card JSON takes precedence over the one inside the bean;
     * because optString yields an empty string rather than null, dispatchHeartbeatJump re-checks
     * emptiness and still falls back to the bean's protocol.
     */
    private fun handleHeartbeatJump(
        message: IMMessage,
        instructionBean: HeartbeatInstructionBean,
        jumpProtocol: String? = null,
        commandId: Long? = null
    ) {
        val effectiveJumpProtocol = jumpProtocol ?: instructionBean.jumpProtocol
        dispatchHeartbeatJump(message, effectiveJumpProtocol, instructionBean, commandId)
    }

    /**
     * Picks one action in a fixed order: without any protocol it opens the voice list for id 8, a
     * chat dialog when no record exists, or the command callback; with a protocol it handles the
     * photo link, then the voice list, then an existing record, and otherwise performs a generic
     * jump. Any exception is only logged.
     */
    private fun dispatchHeartbeatJump(
        message: IMMessage,
        jumpProtocol: String?,
        instructionBean: HeartbeatInstructionBean?,
        commandId: Long?
    ) {
        try {
            // Stamped before branching so that every callback receiving the bean can tell which
            // message it came from.
            instructionBean?.imMsgId = message.messageId
            // Example: jumpProtocol "" with bean protocol "x" gives "x"; both empty or null gives
            // null and the no-protocol branch below.
            val effectiveJumpProtocol =
                if (!jumpProtocol.isNullOrEmpty()) jumpProtocol else instructionBean?.jumpProtocol?.takeIf { it.isNotEmpty() }
            // Without a protocol there is nothing to jump to, so a missing bean ends here
            // silently.
            if (effectiveJumpProtocol.isNullOrEmpty()) {
                if (instructionBean == null) return
                if (instructionBean.id == 8L) {
                    AppNavigator.openHeartVoiceList(
                        activity,
                        loginInfo?.uid.toString(),
                        chatCompanion.uid,
                        chatCompanion.avatar ?: ""
                    )
                    return
                }
                if (instructionBean.recordId <= 0) {
                    // A positive caller-supplied commandId wins over the bean id; e.g. commandId 0
                    // and bean id 5 give 5, and both not positive give null so no dialog is
                    // opened. A null current fragment also means nothing happens.
                    val formId = when {
                        commandId != null && commandId > 0 -> commandId
                        instructionBean.id > 0 -> instructionBean.id
                        else -> null
                    }
                    if (formId != null) host.getCurrentFragment()?.showChatDialog(formId, message.messageId)
                    return
                }
                // A bean that already has a record goes back to the screen instead of opening a
                // dialog.
                callback.onHeartbeatCommand(instructionBean)
                return
            }
            val loginUid = loginInfo?.uid.toString()
            // Matched by substring, so the photo link may carry query parameters; it is tested
            // before the commandId check, so it wins when both appear.
            if (effectiveJumpProtocol.contains("guda://companion/photo")) {
                callback.onPhotoRequest(message.messageId)
                return
            }
            if (effectiveJumpProtocol.contains("commandId=8") || (instructionBean != null && instructionBean.id == 8L)) {
                AppNavigator.openHeartVoiceList(
                    activity,
                    loginUid,
                    chatCompanion.uid,
                    chatCompanion.avatar ?: ""
                )
                return
            }
            // An already generated record is handed to the screen rather than jumped to, even when
            // a protocol is present.
            if (instructionBean != null && instructionBean.recordId > 0) {
                callback.onHeartbeatCommand(instructionBean)
                return
            }
            // Fallback for every other protocol: a generic jump that carries only the message id.
            val builder = JumpBuilder().setLoginUid(loginUid).setContent(effectiveJumpProtocol)
            builder.addParam("messageId", message.messageId)
            AppNavigator.handleJumpLink(activity, builder)
        } catch (e: Exception) {
            Log.e("MessageLoveCompanionAda", "handleHeartBeatSelfDefineJump error: ${e.message}")
        }
    }

    /**
     * Locked statuses are always collapsed whatever the set says; unlocked ones are expanded
     * unless the user collapsed them.
     */
    private fun isMessageVisible(messageId: String, expandedByDefault: Boolean): Boolean {
        if (!expandedByDefault) return false
        return !collapsedMessageIds.contains(messageId)
    }

    /**
     * Marks incoming, non-image messages whose msgData is type 501 subType 2; submitMessages uses
     * it to choose lastMessageId, and messages without msgData never qualify.
     */
    private fun isSpecialCommandMessage(message: IMMessage): Boolean {
        val isSelf = message.senderId == loginInfo?.userId.toString()
        if (isSelf) return false
        if (message.messageType == MessageType.IMAGE) return false
        val msgData = message.msgData ?: return false
        return msgData.type == 501 && msgData.subType == 2
    }

    private fun isGenerating(messageId: String, commandId: Int): Boolean =
        generatingKeys.contains(buildCommandKey(messageId, commandId))

    /**
     * Only records the key; it does not notify, so the caller has to call refreshMessage for the
     * button text to change.
     */
    fun markGenerating(messageId: String, commandId: Int) {
        generatingKeys.add(buildCommandKey(messageId, commandId))
    }

    /**
     * Public entry for expanding a given item: records the index, clears any collapse for the
     * message and rebinds its row.
     */
    fun setMessageIndex(messageId: String, index: Int) {
        messageIndexMap[messageId] = index
        collapsedMessageIds.remove(messageId)
        refreshMessage(messageId)
    }

    fun refreshMessage(messageId: String) {
        refreshMessageItem(messageId)
    }

    /**
     * Only Message rows are searched; if the message is not in the list the call does nothing.
     */
    private fun refreshMessageItem(messageId: String) {
        val position = items.indexOfFirst { it is ListItem.Message && it.imMessage.messageId == messageId }
        if (position >= 0) notifyItemChanged(position)
    }

    /**
     * The parser renders the structured content into the view; any link tapped inside it is
     * resolved against this particular message.
     */
    private fun bindCustomContent(contentView: TextView, message: IMMessage) {
        MessageContentParser.setMessageContent(contentView, message.msgData, { link ->
            handleLinkClick(message, link)
        })
    }

    /**
     * Two-step tooltip anchored to the continue button: step 1 points at the anchor, the first tap
     * (or any touch outside) switches the text and moves it to the re-talk button, and the second
     * tap dismisses it.
     */
    @SuppressLint("InflateParams", "UseKtx")
    private fun showContinueGuide(anchorView: View) {
        if (isGuideShowing) return
        isGuideShowing = true
        val guideView = LayoutInflater.from(anchorView.context).inflate(R.layout.layout_chat_continue_guide, null)
        val popupWindow = PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener { resetGuideShowing() }
        popupWindow.setTouchInterceptor { v, event -> onGuideTouch(guideView, v, event) }
        // Posted because the popup's window parameters can only be changed after showAsDropDown
        // below has attached it.
        guideView.post { adjustGuideWindow(popupWindow, anchorView) }
        // Measured with unspecified specs and laid out by hand so the arrow's left, top, width and
        // height are real numbers before the offsets are computed; the 20dp fallbacks apply only
        // when the layout has no arrow view.
        guideView.measure(0, 0)
        guideView.layout(0, 0, guideView.measuredWidth, guideView.measuredHeight)
        val arrowView = guideView.findViewById<View>(R.id.v_arrow)
        val arrowMarginStart = arrowView?.left ?: 0
        val arrowMarginEnd = arrowView?.top ?: 0
        val arrowW = arrowView?.width ?: com.blankj.utilcode.util.SizeUtils.dp2px(20f)
        val arrowH = arrowView?.height ?: com.blankj.utilcode.util.SizeUtils.dp2px(20f)
        // Aligns the arrow's right edge with the anchor's right edge and its bottom with the
        // anchor's bottom, e.g. anchor width 200, arrow width 60 at left 30 gives x 110, and arrow
        // height 60 at top 40 gives y -100.
        val xoffset = anchorView.width - arrowW - arrowMarginStart
        val yoffset = -arrowH - arrowMarginEnd
        popupWindow.showAsDropDown(anchorView, xoffset, yoffset)
        // A mutable holder so the click lambda and onGuideStepClick share the current step across
        // taps.
        val currentStep = Ref.IntRef()
        currentStep.element = 1
        guideView.setOnClickListener {
            onGuideStepClick(
                currentStep,
                guideView,
                anchorView,
                arrowView,
                arrowW,
                arrowH,
                popupWindow,
                it
            )
        }
    }

    /**
     * Adds a 0.7 dim behind the popup and clears FLAG_NOT_TOUCH_MODAL so touches outside reach the
     * popup's interceptor instead of the list underneath.
     */
    private fun adjustGuideWindow(popupWindow: PopupWindow, anchorView: View) {
        val decorView = popupWindow.contentView.rootView
        val windowManager = anchorView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParams = decorView.layoutParams as WindowManager.LayoutParams
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL.inv()
        layoutParams.dimAmount = 0.7f
        windowManager.updateViewLayout(decorView, layoutParams)
    }

    /**
     * Step 1 swaps in the re-talk text and arrow, re-measures because the text width changed, and
     * re-anchors on the sibling re-talk view; if that view cannot be found the guide just closes.
     * Any later tap closes it.
     */
    private fun onGuideStepClick(
        currentStep: Ref.IntRef,
        guideView: View,
        anchorView: View,
        arrowView: View?,
        arrowW: Int,
        arrowH: Int,
        popupWindow: PopupWindow,
        it: View
    ) {
        if (currentStep.element == 1) {
            currentStep.element = 2
            val tvTooltip = guideView.findViewById<TextView>(R.id.tv_tooltip_text)
            tvTooltip?.text = anchorView.context.getString(R.string.chat_retalk_guide_text)
            arrowView?.setBackgroundResource(R.drawable.chat_roll_back_white)
            guideView.measure(0, 0)
            guideView.layout(0, 0, guideView.measuredWidth, guideView.measuredHeight)
            val arrowMarginStart = arrowView?.left ?: 0
            val arrowMarginEnd = arrowView?.top ?: 0
            val parentView = anchorView.parent as? ViewGroup
            val targetView = parentView?.findViewById<View>(R.id.v_re_talk)
            if (targetView != null) {
                val xoffset = targetView.width - arrowW - arrowMarginStart
                val yoffset = -arrowH - arrowMarginEnd
                // Passing -1 for width and height keeps the popup's current size while moving it
                // to the new anchor.
                popupWindow.update(targetView, xoffset, yoffset, -1, -1)
            } else {
                popupWindow.dismiss()
            }
        } else {
            popupWindow.dismiss()
        }
    }

    private fun resetGuideShowing() {
        isGuideShowing = false
    }

    /**
     * A press outside the guide's bounds is turned into a click so it advances the steps like a
     * tap on the guide; presses inside return false and go on to the normal click handling.
     */
    private fun onGuideTouch(guideView: View, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && (event.x < 0 || event.x >= guideView.width || event.y < 0 || event.y >= guideView.height)) {
            guideView.performClick()
            return true
        }
        return false
    }

    /**
     * The offset is the smaller of the list height and 120dp, e.g. a 90px-high list at 3x density
     * gives 90 rather than 360; posting lets the new rows finish layout before they are moved.
     */
    fun startScrollAnimation(recyclerView: RecyclerView, done: (() -> Unit)?) {
        isAnimatingScroll = true
        scrollOffset =
            minOf(recyclerView.height, com.blankj.utilcode.util.SizeUtils.dp2px(120f)).toFloat()
        recyclerView.post { scrollAndFadeChildren(recyclerView, done) }
    }

    /**
     * Pushes every visible child down at once, then waits 500ms before animating them back; a list
     * without a LinearLayoutManager is left untouched and done is never called.
     */
    private fun scrollAndFadeChildren(recyclerView: RecyclerView, done: (() -> Unit)?) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            layoutManager.getChildAt(i)?.translationY = scrollOffset
        }
        Handler(Looper.getMainLooper()).postDelayed({ animateChildrenBack(recyclerView, done) }, 500L)
    }

    /**
     * The flag is cleared first so rows bound during the 700ms return animation are not pushed
     * down again by resetTranslation; with no layout manager or no children, done runs
     * immediately.
     */
    private fun animateChildrenBack(recyclerView: RecyclerView, done: (() -> Unit)?) {
        isAnimatingScroll = false
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            done?.invoke()
            return
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            done?.invoke()
            return
        }
        val finishedCount = Ref.IntRef()
        for (i in 0 until childCount) {
            layoutManager.getChildAt(i)?.animate()
                ?.translationY(0f)
                ?.setDuration(700L)
                ?.setInterpolator(DecelerateInterpolator())
                ?.withEndAction { onAnimationStepEnd(finishedCount, childCount, done) }
                ?.start()
        }
    }

    /**
     * Counts finished end actions and calls done on the last one, e.g. three children call done on
     * the third end action.
     */
    private fun onAnimationStepEnd(finishedCount: Ref.IntRef, childCount: Int, done: (() -> Unit)?) {
        finishedCount.element++
        if (finishedCount.element >= childCount) done?.invoke()
    }

    /**
     * Joins message id and command id, e.g. "m1" and 3 give "m1#3", so the same command can be
     * pending on several messages at once.
     */
    private fun buildCommandKey(messageId: String, commandId: Int): String = "$messageId#$commandId"

    /**
     * Intro row shown at the top of the chat (view type 3); bind uses only the current
     * chatCompanion, so the position argument has no effect.
     */
    inner class IntroHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvIntro: TextView = itemView.findViewById(R.id.bl_intro)
        private val tvShowBigIntro: View = itemView.findViewById(R.id.v_show_big_intro)
        private val tvBigIntro: TextView = itemView.findViewById(R.id.tv_introduce)
        private val tvBigRoleName: TextView = itemView.findViewById(R.id.tv_role_name)
        private val introContainer: BLRelativeLayout = itemView.findViewById(R.id.intro_container)

        init {
            introContainer.setOnClickListener(::onIntroClick)
        }

        private fun onIntroClick(v: View) {
            callback.onIntroClick()
        }

        fun bind(position: Int) {
            // Bracketed parts of the opening line are coloured differently from the rest by the
            // formatter.
            tvIntro.text = HtmlTextFormatter.highlightBrackets(
                chatCompanion.openingLine, AppContext.get().resources.getColor(R.color.color_292A3B),
                AppContext.get().resources.getColor(R.color.color_545462),
                true,
                false
            )
            tvBigRoleName.text = chatCompanion.name
            val backstory = chatCompanion.backstory ?: ""
            // The run of leading spaces indents the first line of the backstory in the expanded
            // intro.
            val spaces = "                 "
            tvBigIntro.text = "$spaces$backstory"
            tvBigRoleName.visibility = View.VISIBLE
            tvIntro.visibility = View.VISIBLE
        }
    }

    /**
     * Default layout for incoming messages (view type 0) with a status layout and reply
     * inspirations. Its callbacks are wired once in init and identify messages by id, so they stay
     * correct when the holder is rebound to another message.
     */
    inner class CompanionMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val statusLayout: CompanionStatusLayout = itemView.findViewById(R.id.ll_companion_status)
        private val replyInspiration: ReplyInspirationLayout = itemView.findViewById(R.id.ll_reply_inspiration)

        init {
            statusLayout.onExpandStateChange = { messageId, index -> onRefreshRequest(messageId, index) }
            statusLayout.onRefreshRequest = { messageId -> onExpandStateChange(messageId, messageIndexMap.containsKey(messageId)) }
            statusLayout.onUnlockRequest = { messageId, status -> onUnlockRequest(messageId, status) }
            // Lets the status layout ask for the same button text that CompanionStatusHolder
            // shows, including the in-progress state.
            statusLayout.buttonTextProvider = { messageId, status -> getStatusButtonText(messageId, status) }
            // The message is looked up again at tap time, so a tap on a row whose message has
            // since left the list does nothing.
            statusLayout.onSubmitClick = { messageId, _ -> onSubmitClick(messageId) }
            replyInspiration.onReplyClick = { text -> onReplyClick(text) }
        }

        private fun onRefreshRequest(messageId: String, index: Int?) {
            updateMessageIndex(messageId, index)
        }

        private fun onExpandStateChange(messageId: String, expanded: Boolean) {
            updateCollapsed(messageId, !expanded)
        }

        private fun onUnlockRequest(messageId: String, status: CompanionStatusBean) {
            callback.onUnlockRequest(messageId, status)
        }

        private fun onSubmitClick(messageId: String) {
            val message = findMessageItem(messageId) ?: return
            callback.onContinueClick(message)
        }

        private fun onReplyClick(text: String) {
            callback.onMessageSeen(text)
        }

        @SuppressLint("UseKtx", "NotifyDataSetChanged")
        fun bind(message: IMMessage) {
            if (message.messageType == MessageType.CUSTOM) bindCustomContent(tvContent, message)

            // Only the last special-command message gets the live state for its status layout and
            // reply inspirations.
            val isChatShow = message.messageId == lastMessageId
            // The expanded index is set before bindMessage so the layout binds with the right item
            // already open.
            statusLayout.setExpandedItemOrNull(getMessageIndex(message.messageId))
            statusLayout.bindMessage(message, isChatShow, collapsedMessageIds.contains(message.messageId))

            replyInspiration.showMessage(message, isChatShow)
            // Must run after both layouts have set their visibility, since the margins depend on
            // it.
            updateLayoutMargins(statusLayout, replyInspiration)

            // Long-press copying is offered only for text and custom content; the listener is
            // cleared for other types because this view may still carry one from a previous
            // message.
            if (message.messageType == MessageType.TEXT || message.messageType == MessageType.CUSTOM) {
                tvContent.setOnLongClickListener { v ->
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    com.blankj.utilcode.util.ClipboardUtils.copyText(tvContent.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    true
                }
            } else {
                tvContent.setOnLongClickListener(null)
            }
            tvName.text = getDisplayName(message)
            val isLastMessage = message.messageId == lastMessageId
            itemView.findViewById<View>(R.id.ll_btns)?.visibility =
                if (isLastMessage) View.VISIBLE else View.GONE
            // The guide is shown at most once: the flag is saved just before showing. The first
            // post waits for layout and hides the keyboard; the 300ms delay gives the keyboard
            // time to close. Attachment and visibility are re-checked each time because the row
            // may have been recycled meanwhile.
            if (isLastMessage) {
                val continueView = itemView.findViewById<View>(R.id.v_continue)
                if (continueView != null && !UserPrefs.isContinueGuideShown()) {
                    continueView.post {
                        if (continueView.isAttachedToWindow && continueView.visibility == View.VISIBLE) {
                            KeyboardUtils.hideSoftInput(itemView)
                            continueView.postDelayed({
                                if (continueView.isAttachedToWindow && continueView.visibility == View.VISIBLE) {
                                    UserPrefs.setContinueGuideShown()
                                    showContinueGuide(continueView)
                                }
                            }, 300)
                        }
                    }
                }
            }
            // Listeners are set again on every bind so they capture the message now bound;
            // AppHelper.isFastClick filters rapid repeated taps.
            itemView.findViewById<View>(R.id.v_continue)?.setOnClickListener {
                if (!AppHelper.isFastClick()) callback.onContinueClick(message)
            }
            itemView.findViewById<View>(R.id.v_re_talk)?.setOnClickListener {
                if (!AppHelper.isFastClick()) callback.onReTalkClick(message)
            }
        }
    }

    /**
     * The user's own messages (view type 1), in text, custom or image form. The layout's original
     * background is kept at construction so it can be restored when a message has no bubble.
     */
    inner class MessageBubbleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val ivContent: ImageView = itemView.findViewById(R.id.iv_pic)
        private val contentBackground: View = itemView.findViewById(R.id.bl_content)
        private val defaultBackgroundDrawable: Drawable? = contentBackground.background

        fun bind(message: IMMessage) {
            // The bubble value is turned into a nine-patch path and loaded as the background, with
            // the layout's original drawable as the fallback.
            val ninePatchUrl = AppHelper.toNinePatchPath(message.msgData?.bubble)
            ImageLoader.loadBackgroundDrawable(
                itemView.context, ninePatchUrl, contentBackground, defaultBackgroundDrawable
            )
            val ivContentLayoutParams = tvContent.layoutParams as RelativeLayout.LayoutParams
            val contentBackgroundLayoutParams = contentBackground.layoutParams as RelativeLayout.LayoutParams
            // Both branches set every margin because the holder is recycled: with a bubble, 10dp
            // end margin and 5dp around the text; without, 15dp, no padding and 10dp around the
            // text.
            if (message.msgData?.bubble != null) {
                contentBackgroundLayoutParams.marginEnd = com.blankj.utilcode.util.SizeUtils.dp2px(10f)
                val margin = com.blankj.utilcode.util.SizeUtils.dp2px(5f)
                ivContentLayoutParams.setMargins(margin, margin, margin, margin)
            } else {
                contentBackgroundLayoutParams.marginEnd = com.blankj.utilcode.util.SizeUtils.dp2px(15f)
                contentBackground.setPadding(0, 0, 0, 0)
                val margin = com.blankj.utilcode.util.SizeUtils.dp2px(10f)
                ivContentLayoutParams.setMargins(margin, margin, margin, margin)
            }
            if (message.messageType == MessageType.TEXT) {
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                tvContent.text = message.content
            } else if (message.messageType == MessageType.CUSTOM) {
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                bindCustomContent(tvContent, message)
            } else if (message.messageType == MessageType.IMAGE) {
                tvContent.visibility = View.GONE
                ivContent.visibility = View.VISIBLE
                val imageUrl = message.extra["image_0_url"]
                imageUrl?.let {
                    ImageLoader.loadRoundedCornersImage(
                        itemView.context, it.toString(), com.blankj.utilcode.util.SizeUtils.dp2px(15f), ivContent
                    )
                }
            }
            // The same listener is put on the text and on its background, so a press anywhere on
            // the bubble copies the text.
            if (message.messageType == MessageType.TEXT || message.messageType == MessageType.CUSTOM) {
                val longClickListener = View.OnLongClickListener { v ->
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    com.blankj.utilcode.util.ClipboardUtils.copyText(tvContent.text.toString())
                    ToastUtil.show("内容已复制到剪切板")
                    true
                }
                tvContent.setOnLongClickListener(longClickListener)
                contentBackground.setOnLongClickListener(longClickListener)
            } else {
                tvContent.setOnLongClickListener(null)
                contentBackground.setOnLongClickListener(null)
            }
        }
    }

    /**
     * Row for view type 6: the content is rendered straight into the single text view.
     */
    inner class BuildingNoteTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        fun bind(message: IMMessage) {
            bindCustomContent(tvTime, message)
        }
    }

    /**
     * Same layout and binding as BuildingNoteTimeHolder, kept as its own holder for view type 9.
     */
    inner class BuildingNoteAltHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        fun bind(message: IMMessage) {
            bindCustomContent(tvTime, message)
        }
    }

    /**
     * Notice card (view type 7): the first content item is parsed as a JSON map whose notice and
     * title fill the card, and the button hands the whole map to onNoticeClick. Empty content or
     * an empty map leaves the previous text and listener in place.
     */
    inner class NoticeCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvGoToSee: TextView = itemView.findViewById(R.id.tv_go_to_see)

        fun bind(message: IMMessage) {
            tvName.text = getDisplayName(message)

            val item = message.msgData?.data?.content ?: return
            if (item.isEmpty()) return

            val json = com.blankj.utilcode.util.GsonUtils.fromJson(item[0].value, Map::class.java)
            @Suppress("UNCHECKED_CAST")
            val notice = json as? Map<String, Any>
            if (notice.isNullOrEmpty()) return

            val content = (notice["notice"] ?: "").toString()
            val title = (notice["title"] ?: "").toString()
            tvContent.text = content
            tvTitle.text = title
            tvGoToSee.setOnClickListener { v -> onCardClick(notice, v) }
        }

        private fun onCardClick(notice: Map<String, Any>, v: View) {
            callback.onNoticeClick(notice)
        }
    }

    /**
     * Heartbeat card (view type 8) filled from the first content item's JSON: size, text, icon,
     * background and a price label, with a tap that goes through handleHeartbeatJump.
     */
    inner class HeartbeatSelfDefineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvContent: TextView = itemView.findViewById(R.id.tv_name)
        private val title: ImageView = itemView.findViewById(R.id.iv_title)
        private val tvAction: TextView = itemView.findViewById(R.id.tv_content)
        private val tvGoToSee: TextView = itemView.findViewById(R.id.tv_see)
        private val contentBg: BLConstraintLayout = itemView.findViewById(R.id.rl_content)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_energy)
        private val tvDiscount: TextView = itemView.findViewById(R.id.tv_limit_discount)

        /**
         * The bean is parsed from the same JSON only when tapped, and the card's own jumpProtocol
         * is passed as an override; when that key is absent, optString gives "" and the bean's
         * protocol is used.
         */
        private fun onSelfDefineClick(
            item: List<MessageContentParser.ContentItem>,
            message: IMMessage,
            jsonObj: JSONObject,
            v: View
        ) {
            val instructionBean =
                com.blankj.utilcode.util.GsonUtils.fromJson(
                    item[0].value,
                    HeartbeatInstructionBean::class.java
                )
            handleHeartbeatJump(message, instructionBean!!, jsonObj.optString("jumpProtocol"))
        }

        fun bind(message: IMMessage) {
            tvContent.text = getDisplayName(message)
            val item = message.msgData?.data?.content ?: return
            if (item.isEmpty()) return
            try {
                val contentBgLayoutParams =
                    contentBg.layoutParams as ConstraintLayout.LayoutParams
                // Width is the screen width minus 85dp and height keeps a 290:99.5 ratio, e.g.
                // 870px wide gives 870 / 290 × 99.5 = 298.5, stored as 298.
                val width =
                    (AppHelper.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(85f))
                contentBgLayoutParams.width = width
                contentBgLayoutParams.height = (width / 290f * 99.5f).toInt()
                contentBg.layoutParams = contentBgLayoutParams
                val jsonObj = JSONObject(item[0].value)
                val content = jsonObj.optString("content")
                val buttonText = jsonObj.optString("buttonText")
                tvAction.text = content
                tvGoToSee.text = buttonText
                val displayIcon = jsonObj.optString("displayIcon")
                ImageLoader.loadImageWithHeight(
                    itemView.context,
                    displayIcon, title, com.blankj.utilcode.util.SizeUtils.dp2px(22f)
                )
                val backgroundImageUrl = jsonObj.optString("backgroundImageUrl")
                ImageLoader.loadCenterCroppedBackground(
                    itemView.context,
                    backgroundImageUrl, contentBg
                )
                // optInt yields 0 for missing keys, so an absent costType matches no case and
                // leaves the label empty. Type 1 shows the price, type 2 the member price plus the
                // discount badge, type 3 a fixed free-use label and type 4 the remaining count; a
                // positive recordId replaces all of these with a fixed label.
                val costType = jsonObj.optInt("costType")
                val memberPrice = jsonObj.optInt("memberPrice")
                val leftTimes = jsonObj.optInt("leftTimes")
                val recordId = jsonObj.optInt("recordId")
                var showText = ""
                // The discount badge is only shown for the member price
                var showDiscount = false
                if (costType == 1) showText =
                    "${jsonObj.optInt("price")}玉米"
                else if (costType == 2) {
                    showText = "${memberPrice}玉米"
                    showDiscount = true
                } else if (costType == 3) showText = "免费1次"
                else if (costType == 4) showText =
                    "剩余${leftTimes}次"
                if (recordId > 0) showText = "已生成"

                tvDiscount.visibility =
                    if (showDiscount) View.VISIBLE else View.GONE
                tvPrice.text = showText
                itemView.setOnClickListener { v -> onSelfDefineClick(item, message, jsonObj, v) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Heartbeat-time card (view type 5): the notice text fills the card, and the button is hidden
     * unless the content type is "1" or "2" on subType 17, where it gets its alternative label.
     */
    inner class HeartbeatTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvHeartbeatContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvGoToSee: TextView = itemView.findViewById(R.id.tv_see)

        private fun onSeeClick(v: View) {
            callback.onHeartbeatTimeClick()
        }

        fun bind(message: IMMessage) {
            tvName.text = getDisplayName(message)
            val item = message.msgData?.data?.content
            tvGoToSee.visibility = View.GONE
            if (item.isNullOrEmpty()) return
            try {
                val jsonObj = JSONObject(item[0].value)
                val type = jsonObj.optString("type", "")
                val notice = jsonObj.optString("notice", "")
                // msgData cannot be null here, because item came from it above.
                if ((type == "2" || type == "1") && message.msgData!!.subType == 17) {
                    tvGoToSee.visibility = View.VISIBLE
                    tvGoToSee.text = "去回礼"
                } else tvGoToSee.text = "去看看"
                if (notice != null) {
                    tvTitle.text = "心动时刻"
                    tvHeartbeatContent.text = notice
                }
                // The button always calls onHeartbeatTimeClick, whatever label it shows.
                tvGoToSee.setOnClickListener(::onSeeClick)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Command card (view type 4): a HeartbeatInstructionBean is parsed from the first content item
     * and drives the icon, texts and price label. A tap runs the heartbeat jump and then posts an
     * analytics click event.
     */
    inner class HeartbeatCommandHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val energyView: TextView = itemView.findViewById(R.id.tv_energy)
        private val limitView: TextView = itemView.findViewById(R.id.tv_limit_discount)
        private val seeView: TextView = itemView.findViewById(R.id.tv_see)

        private fun onCommandClick(command: HeartbeatInstructionBean, item: MessageContentParser.ContentItem, message: IMMessage, v: View) {
            handleHeartbeatJump(message, command)
            // The event carries the chat user's uid and the content item's type.
            val params = mapOf("agentUid" to offsetUser.uid.toString(), "commandType" to item.type)
            AppHelper.postRequestWithParams("AICommand", "commandToast", "Button", EventType.Click, params)
        }

        fun bind(message: IMMessage) {
            val item = message.msgData?.data?.content ?: return
            if (item.isEmpty()) return
            val command =
                com.blankj.utilcode.util.GsonUtils.fromJson(
                    item[0].value,
                    HeartbeatInstructionBean::class.java
                )
                    ?: return
            // Stamped at bind time so the bean captured by the click listener already carries its
            // message id.
            command.imMsgId = message.messageId
            ImageLoader.loadCircleImage(itemView.context, command.icon, iconView)
            // The discount badge is only shown for the member price
            var showLimit = false
            // Same price rules as HeartbeatSelfDefineHolder: only type 2 shows the badge, unknown
            // types give an empty label, and a positive recordId wins below.
            val showText = when (command.costType) {
                1 -> "${command.price}玉米"
                2 -> {
                    showLimit = true
                    "${command.memberPrice}玉米"
                }
                3 -> "免费1次"
                4 -> "剩余${command.leftTimes}次"
                else -> ""
            }
            val finalText = if (command.recordId > 0) "已生成" else showText
            limitView.visibility = if (showLimit) View.VISIBLE else View.GONE
            titleView.text = command.name ?: ""
            contentView.text = command.desc ?: ""
            energyView.text = finalText
            itemView.setOnClickListener { v -> onCommandClick(command, item[0], message, v) }
        }
    }

    /**
     * Preview card (view type 13, sharing StyleCardHolder's layout): two-colour tip text, a fixed
     * 98×175dp image and either an owned label or a price. A tap opens the collection screen.
     */
    inner class PreviewCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivRoomBg: ImageView = itemView.findViewById(R.id.iv_bg)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val contentBg: BLConstraintLayout =
            itemView.findViewById(R.id.rl_content)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_energy)

        private fun onPreviewClick(it: View) {
            if (AppHelper.isFastClick()) return
            AppNavigator.openCollectHouse(activity)
        }

        fun bind(message: IMMessage) {
            tvName.text = getDisplayName(message)
            val raw =
                message.msgData?.data?.content?.firstOrNull()?.value ?: return
            try {
                val json = JSONObject(raw)
                val tipText = json.optString("tipText")
                val actionText = json.optString("tipActionText")
                // Tip and action text are joined, then coloured by index ranges, e.g. tip "ab" and
                // action "cd" colour [0,2) and [2,4) of "abcd"; an empty part gets no span.
                val full = "$tipText$actionText"
                val spannable = SpannableString(full)
                if (tipText.isNotEmpty()) {
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        0,
                        tipText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (actionText.isNotEmpty()) {
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF7CA1")),
                        tipText.length,
                        full.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tvContent.text = spannable
                val lp = contentBg.layoutParams as ConstraintLayout.LayoutParams
                lp.width = com.blankj.utilcode.util.SizeUtils.dp2px(98f)
                lp.height = com.blankj.utilcode.util.SizeUtils.dp2px(175f)
                contentBg.layoutParams = lp
                val previewUrl = json.optString("previewUrl")
                ImageLoader.loadRoundedCornersImage(
                    itemView.context,
                    previewUrl,
                    com.blankj.utilcode.util.SizeUtils.dp2px(15f), ivRoomBg
                )
                // Owned when either the boolean flag is set or the status number is positive;
                // without a settlePrice the label uses 30.
                val owned = json.optBoolean("owned") || json.optInt("status", 0) > 0
                val settlePrice = json.optLong("settlePrice", 30)
                tvPrice.text =
                    if (owned) itemView.context.getString(R.string.house_decor_owned) else "${settlePrice}玉米"
                itemView.setOnClickListener(::onPreviewClick)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Style card (view type 11): the same two-colour text as PreviewCardHolder, a size chosen by
     * styleType, a rounded image and a price label, with taps going through handleHeartbeatJump.
     */
    inner class StyleCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivBg: ImageView = itemView.findViewById(R.id.iv_bg)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val contentBg: BLConstraintLayout = itemView.findViewById(R.id.rl_content)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_energy)

        fun bind(message: IMMessage) {
            tvName.text = getDisplayName(message)
            val item = message.msgData?.data?.content ?: return
            if (item.isEmpty()) return
            try {
                val jsonObj = JSONObject(item[0].value)
                val tipText = jsonObj.optString("tipText")
                val tipActionText = jsonObj.optString("tipActionText")
                val fullText = tipText + tipActionText
                val spannableString = SpannableString(fullText)
                if (tipText.isNotEmpty()) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        0, tipText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (tipActionText.isNotEmpty()) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF7CA1")),
                        tipText.length, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tvContent.text = spannableString
                val styleType = jsonObj.optInt("styleType")
                val layoutParams = contentBg.layoutParams as ConstraintLayout.LayoutParams
                val width: Int
                val height: Int
                // styleType 1 gives a tall 98×175dp card; every other value, including a missing
                // key read as 0, gives a wide 210×117.5dp card.
                if (styleType == 1) {
                    width = com.blankj.utilcode.util.SizeUtils.dp2px(98f)
                    height = com.blankj.utilcode.util.SizeUtils.dp2px(175f)
                } else {
                    width = com.blankj.utilcode.util.SizeUtils.dp2px(210f)
                    height = com.blankj.utilcode.util.SizeUtils.dp2px(117.5f)
                }
                layoutParams.width = width
                layoutParams.height = height
                contentBg.layoutParams = layoutParams
                val imageUrl = jsonObj.optString("imageUrl")
                ImageLoader.loadRoundedCornersImage(
                    itemView.context,
                    imageUrl, com.blankj.utilcode.util.SizeUtils.dp2px(15f), ivBg
                )
                val costType = jsonObj.optInt("costType")
                val memberPrice = jsonObj.optInt("memberPrice")
                val leftTimes = jsonObj.optInt("leftTimes")
                val recordId = jsonObj.optInt("recordId")
                // Same cost rules as the heartbeat cards, but this card never shows a discount
                // badge.
                var showText = when (costType) {
                    1 -> "${jsonObj.optInt("price")}玉米"
                    2 -> "${memberPrice}玉米"
                    3 -> "免费1次"
                    4 -> "剩余${leftTimes}次"
                    else -> ""
                }
                if (recordId > 0) {
                    showText = "已生成"
                }
                tvPrice.text = showText
                // The bean is parsed only at tap time, and the card's jumpProtocol is passed as an
                // override as in HeartbeatSelfDefineHolder.
                itemView.setOnClickListener { v ->
                    val command =
                        com.blankj.utilcode.util.GsonUtils.fromJson(item[0].value, HeartbeatInstructionBean::class.java)
                    handleHeartbeatJump(message, command!!, jsonObj.optString("jumpProtocol"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Companion-status card (view type 12). bind parses the status, sizes the card, fills the
     * header, then either binds the content and action button (expanded) or resets them
     * (collapsed). Tapping the content either requests an unlock or toggles the expansion.
     */
    inner class CompanionStatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val statusCard: ConstraintLayout = itemView.findViewById(R.id.rl_card)
        private val statusContent: View = itemView.findViewById(R.id.rl_content)
        private val statusShowed: View = itemView.findViewById(R.id.rl_showed)
        private val title: ImageView = itemView.findViewById(R.id.iv_title)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvDegree: TextView = itemView.findViewById(R.id.tv_degree)
        private val vAdd: View = itemView.findViewById(R.id.v_add)
        private val tvExpandedContent: TextView = itemView.findViewById(R.id.tv_expanded_content)
        private val statusWeb: CompanionStatusWebView = itemView.findViewById(R.id.wv_content)
        private val tvUnlock: TextView = itemView.findViewById(R.id.tv_unlock)

        /**
         * Keeps the card at screen width minus 85dp, matching HeartbeatSelfDefineHolder's card
         * width.
         */
        private fun resizeCard() {
            try {
                val cardLayoutParams = statusCard.layoutParams as ConstraintLayout.LayoutParams
                cardLayoutParams.width = AppHelper.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(85f)
                statusCard.layoutParams = cardLayoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * isSingleExpanded is the state captured at bind time; it is passed on as the new
         * collapsed flag, so an expanded card collapses and a collapsed one opens.
         */
        private fun onContentClick(status: CompanionStatusBean, message: IMMessage, isSingleExpanded: Boolean, v: View) {
            if (AppHelper.isFastClick()) return
            handleUnlock(message, status, isSingleExpanded)
        }

        /**
         * An icon image replaces the text title when a URL is present; the degree emoji is always
         * set, empty when missing.
         */
        private fun bindHeader(status: CompanionStatusBean) {
            val iconUrl = status.displayIcon
            if (!iconUrl.isNullOrBlank()) {
                title.visibility = View.VISIBLE
                tvTitle.visibility = View.GONE
                ImageLoader.loadImageWithHeight(
                    itemView.context, iconUrl, title,
                    com.blankj.utilcode.util.SizeUtils.dp2px(22f)
                )
            } else {
                title.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = status.title ?: ""
            }
            tvDegree.text = status.degreeEmoji ?: ""
        }

        private fun bindStatus(message: IMMessage, status: CompanionStatusBean) {
            bindPayload(status)
            bindAction(message, status)
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun bindPayload(status: CompanionStatusBean) {
            val payload = status.payload ?: return
            val useWeb = payload.contentType == "html"
            if (useWeb) {
                tvExpandedContent.visibility = View.GONE
                statusWeb.visibility = View.VISIBLE
                statusWeb.settings.javaScriptEnabled = false
                statusWeb.isVerticalScrollBarEnabled = false
                statusWeb.isHorizontalScrollBarEnabled = false
                val htmlUrl = payload.htmlUrl ?: status.htmlContent
                val html = payload.text
                if (!htmlUrl.isNullOrBlank()) {
                    statusWeb.loadUrl(htmlUrl)
                } else if (!html.isNullOrBlank()) {
                    statusWeb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                } else {
                    statusWeb.visibility = View.GONE
                    tvExpandedContent.visibility = View.VISIBLE
                    tvExpandedContent.text = ""
                }
            } else {
                statusWeb.visibility = View.GONE
                tvExpandedContent.visibility = View.VISIBLE
                tvExpandedContent.text = payload.text ?: ""
            }
        }

        /**
         * The label comes from the shared getStatusButtonText, so it tracks the generating state
         * set by markGenerating.
         */
        private fun bindAction(message: IMMessage, status: CompanionStatusBean) {
            tvUnlock.text = getStatusButtonText(message.messageId, status)
            tvUnlock.setOnClickListener { v -> onActionClick(status, message, v) }
        }

        /**
         * Statuses without a payload ignore taps. The status is converted to an instruction bean,
         * and its commandId is passed as the preferred dialog id.
         */
        private fun onActionClick(status: CompanionStatusBean, message: IMMessage, v: View) {
            if (AppHelper.isFastClick()) return
            if (status.payload == null) return
            handleHeartbeatJump(
                message,
                payloadToHeartbeatInstructionBean(status),
                commandId = status.commandId.toLong()
            )
        }

        /**
         * A locked status shows a one-time notice toast per login uid and then asks the screen to
         * unlock; an unlocked status toggles its collapsed state and rebinds the row.
         */
        private fun handleUnlock(message: IMMessage, status: CompanionStatusBean, isSingleExpanded: Boolean) {
            if (!status.unlocked) {
                val info = UserPrefs.getLoginInfo()
                if (!UserPrefs.isOpenNoticeShown(info?.uid.toString())) {
                    UserPrefs.setOpenNoticeShown(info?.uid.toString())
                    AppHelper.showToast(ResourceLookup.getStringConstant("companion.status.bar.alter.text"))
                }
                callback.onUnlockRequest(message.messageId, status)
            } else {
                updateCollapsed(message.messageId, isSingleExpanded)
                refreshMessageItem(message.messageId)
            }
        }

        /**
         * Only the first content item of type companionStatus is used; a missing item or a parse
         * failure gives null, and bind then stops early.
         */
        private fun parseStatus(message: IMMessage): CompanionStatusBean? {
            val msgData = message.msgData ?: return null
            val item = msgData.data?.content ?: return null
            val statusItem = item.firstOrNull { itx -> itx.type == "companionStatus" } ?: return null
            return try {
                com.blankj.utilcode.util.GsonUtils.fromJson(statusItem.value, CompanionStatusBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Stops any web load still running from a previous bind and hides the action button, so
         * the button is shown only on expanded cards.
         */
        private fun resetContent() {
            statusWeb.stopLoading()
            tvExpandedContent.visibility = View.GONE
            tvExpandedContent.text = ""
            statusWeb.visibility = View.GONE
            tvUnlock.visibility = View.GONE
        }

        fun bind(message: IMMessage) {
            tvName.text = getDisplayName(message)
            val status = parseStatus(message)
            if (status == null) return
            resizeCard()
            tvUnlock.visibility = View.VISIBLE
            bindHeader(status)
            val isExpanded = isMessageVisible(message.messageId, status.unlocked)
            // The add icon is turned 45 degrees while the card is expanded.
            vAdd.rotation = if (isExpanded) 45f else 0f
            if (isExpanded) {
                bindStatus(message, status)
                statusShowed.visibility = View.VISIBLE
            } else {
                statusShowed.visibility = View.GONE
                resetContent()
            }
            statusContent.setOnClickListener { v -> onContentClick(status, message, isExpanded, v) }
        }
    }

    /**
     * Time divider row; the stored seconds are converted to milliseconds and formatted as
     * month.day hour:minute in the device locale.
     */
    inner class TimeDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDivider: TextView = itemView.findViewById(R.id.tv_time)

        fun bind(timestamp: Long, pos: Int) {
            val date = Date(timestamp * 1000)
            val dateFormat: DateFormat =
                SimpleDateFormat("M.dd HH:mm", Locale.getDefault())
            tvDivider.text = dateFormat.format(date)
            val layoutParams = tvDivider.layoutParams as RelativeLayout.LayoutParams
            // Only a divider at position 0, which means there is no header row, gets the 18.5dp
            // top gap; the margin is reset to 0 otherwise because holders are recycled.
            layoutParams.topMargin = if (pos == 0) com.blankj.utilcode.util.SizeUtils.dp2px(18.5f) else 0
        }
    }

    fun getItems(): List<ListItem> = items

    /**
     * Rebuilds the whole list. The header is added for an empty list, or when isRead and isEmpty
     * are both false. When isEmpty is false, a divider precedes the first message and a further
     * one is added wherever consecutive messages are more than 300 seconds apart. lastMessageId is
     * then recomputed.
     */
    fun submitMessages(
        newMessages: List<IMMessage>,
        isRead: Boolean,
        isEmpty: Boolean
    ) {
        items.clear()
        if (newMessages.isEmpty() || (!isRead && !isEmpty)) items.add(ListItem.MsgHeader(true))
        if (newMessages.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        if (!isEmpty) items.add(ListItem.TimeDivider(newMessages.first().timestamp))
        newMessages.forEachIndexed { index, message ->
            items.add(ListItem.Message(message))
            if (!isEmpty && index < newMessages.size - 1) {
                val currentTimestamp = message.timestamp
                val nextTimestamp = newMessages[index + 1].timestamp
                // Example: timestamps 1000, 1200 and 1600 give a divider before 1000, none before
                // 1200 (gap 200) and one before 1600 (gap 400).
                if (nextTimestamp - currentTimestamp > 5 * 60) {
                    items.add(ListItem.TimeDivider(nextTimestamp))
                }
            }
        }
        var newLastMessageId: String? = null
        // Scans from the newest message back and stops at the first special-command message; if
        // none qualifies, lastMessageId becomes null.
        for (index in newMessages.indices.reversed()) {
            val message = newMessages[index]
            if (isSpecialCommandMessage(message)) {
                newLastMessageId = message.messageId
                break
            }
        }
        // Expanded indexes are kept only while the last message stays the same, so a new last
        // message starts fully collapsed inside its status layout.
        if (newLastMessageId != lastMessageId) messageIndexMap.clear()
        lastMessageId = newLastMessageId
        notifyDataSetChanged()
    }

    /**
     * The companion is always replaced, but state is reset only when the user's uid changes; the
     * rows are then cleared, so the caller must call submitMessages again. generatingKeys is left
     * as it is.
     */
    fun updateChatContext(newOffsetUser: ImUser, newChatCompanion: ChatCompanion) {
        val userChanged = offsetUser.uid != newOffsetUser.uid
        offsetUser = newOffsetUser
        chatCompanion = newChatCompanion
        if (!userChanged) return

        messageIndexMap.clear()
        collapsedMessageIds.clear()
        lastMessageId = null
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Own messages return 1 before any type check; incoming ones are matched on msgData
     * type/subType in the order written, and anything unmatched falls to 0. Every value returned
     * here must have a branch in onCreateViewHolder, which throws for unknown types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ListItem.Message -> {
                val message = item.imMessage
                val isRight = message.senderId == loginInfo?.userId.toString()
                when {
                    isRight -> 1
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 5 -> 4
                    message.msgData?.type == 500 &&
                        (message.msgData?.subType == 16 ||
                            message.msgData?.subType == 17) -> 5
                    message.msgData?.type == 504 &&
                        message.msgData?.subType == 14 -> 6
                    message.msgData?.type == 500 &&
                        (message.msgData?.subType == 21 ||
                            message.msgData?.subType == 24) -> 9
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 18 -> 7
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 20 -> 8
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 23 -> 11
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 25 -> 12
                    message.msgData?.type == 500 &&
                        message.msgData?.subType == 28 -> 13
                    else -> 0
                }
            }
            is ListItem.TimeDivider -> 2
            is ListItem.MsgHeader -> 3
        }
    }

    /**
     * The holder class follows the view type, so the casts match; translation is reset after
     * binding for every kind of row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ListItem.Message -> {
                val message = item.imMessage
                when (holder) {
                    is CompanionMessageHolder -> holder.bind(message)
                    is MessageBubbleHolder -> holder.bind(message)
                    is HeartbeatCommandHolder -> holder.bind(message)
                    is HeartbeatTimeHolder -> holder.bind(message)
                    is BuildingNoteTimeHolder -> holder.bind(message)
                    is NoticeCardHolder -> holder.bind(message)
                    is HeartbeatSelfDefineHolder -> holder.bind(message)
                    is StyleCardHolder -> holder.bind(message)
                    is CompanionStatusHolder -> holder.bind(message)
                    is BuildingNoteAltHolder -> holder.bind(message)
                    is PreviewCardHolder -> holder.bind(message)
                }
            }
            is ListItem.TimeDivider -> {
                (holder as TimeDividerHolder).bind(item.timestamp, position)
            }
            is ListItem.MsgHeader -> {
                (holder as IntroHolder).bind(position)
            }
        }
        resetTranslation(holder.itemView)
    }

    /**
     * Each view type inflates its own layout; types 6 and 9 share one layout, and types 11 and 13
     * share another.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> CompanionMessageHolder(inflater.inflate(R.layout.item_message_left_l, parent, false))
            1 -> MessageBubbleHolder(inflater.inflate(R.layout.item_message_right_l, parent, false))
            2 -> TimeDividerHolder(inflater.inflate(R.layout.item_time_divider_l, parent, false))
            3 -> IntroHolder(inflater.inflate(R.layout.item_chat_header_l, parent, false))
            4 -> HeartbeatCommandHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_command,
                    parent,
                    false
                )
            )
            5 -> HeartbeatTimeHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_time,
                    parent,
                    false
                )
            )
            6 -> BuildingNoteTimeHolder(inflater.inflate(R.layout.item_building_note_l, parent, false))
            7 -> NoticeCardHolder(inflater.inflate(R.layout.item_message_get_house, parent, false))
            8 -> HeartbeatSelfDefineHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_self_define,
                    parent,
                    false
                )
            )
            9 -> BuildingNoteAltHolder(inflater.inflate(R.layout.item_building_note_l, parent, false))
            11 -> StyleCardHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_self_define2,
                    parent,
                    false
                )
            )
            12 -> CompanionStatusHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_self_define3,
                    parent,
                    false
                )
            )
            13 -> PreviewCardHolder(
                inflater.inflate(
                    R.layout.item_message_heartbeat_self_define2,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Leaves a single 7.5dp gap below whichever of the two views is lowest and visible, e.g.
     * status visible with inspirations gone gives 7.5dp below the status; with both visible, only
     * the inspirations get it.
     */
    private fun updateLayoutMargins(layout: CompanionStatusLayout, inspiration: ReplyInspirationLayout) {
        val statusParams = layout.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val inspirationParams = inspiration.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val margin = com.blankj.utilcode.util.SizeUtils.dp2px(7.5f)
        statusParams.bottomMargin = if (layout.visibility == View.VISIBLE && inspiration.visibility != View.VISIBLE) margin else 0
        inspirationParams.bottomMargin = if (inspiration.visibility == View.VISIBLE) margin else 0
        layout.layoutParams = statusParams
        inspiration.layoutParams = inspirationParams
    }

    /**
     * A null index means the layout reported a collapse: the index is forgotten and the message is
     * marked collapsed.
     */
    private fun updateMessageIndex(messageId: String, index: Int?) {
        if (index != null) {
            messageIndexMap[messageId] = index
            collapsedMessageIds.remove(messageId)
        } else {
            messageIndexMap.remove(messageId)
            collapsedMessageIds.add(messageId)
        }
    }

    private fun updateCollapsed(messageId: String, isCollapsed: Boolean) {
        if (!isCollapsed) collapsedMessageIds.remove(messageId)
        else collapsedMessageIds.add(messageId)
    }

    /**
     * A positive recordId means the result exists, so a pending generating key is removed here as
     * a side effect and the payload's button text, or a fixed label, is returned. A pending key
     * shows the in-progress text. Otherwise the label follows costType with a suffix from
     * ResourceLookup, e.g. type 4 with two uses left gives the remaining-count text plus the
     * suffix; unknown types give "".
     */
    fun getStatusButtonText(messageId: String, status: CompanionStatusBean): String {
        val recordId = status.payload?.recordId ?: 0L
        if (recordId > 0) {
            if (isGenerating(messageId, status.commandId)) {
                generatingKeys.remove(buildCommandKey(messageId, status.commandId))
            }
            return status.payload?.buttonText ?: "已生成"
        }
        if (isGenerating(messageId, status.commandId)) return "生成中..."
        val nameText = ResourceLookup.getStringConstant("companion.status.bar.button.text")
        return when (status.costType) {
            1 -> "${status.price}玉米$nameText"
            2 -> "${status.memberPrice}玉米$nameText"
            3 -> "免费1次$nameText"
            4 -> "剩余${status.leftTimes}次$nameText"
            else -> ""
        }
    }

}
