/*
 * Builds a vertical stack of at most three collapsible status rows from the "companionStatus"
 * entries of a chat message, and hides itself when none qualify. bindMessage parses the entries,
 * picks which rows to show, discards any old child views and inflates fresh rows, and bindItem
 * wires each row's header, body and button. The open row is remembered in expandedItem by
 * commandId across binds. A tap does not redraw anything directly: it changes expandedItem,
 * reports it through onExpandStateChange and asks the owner through onRefreshRequest to call
 * bindMessage again, while taps on locked rows go to onUnlockRequest instead.
 */
package com.garvaren.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppHelper
import app.util.UserPrefs
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.resp.CompanionStatusBean
import com.garvaren.domain.resp.CompanionStatusPayload
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R

class CompanionStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The limit is applied before JSON parsing, so a malformed entry among the first three
         * lowers the row count rather than letting a fourth entry in.
         */
        private const val MAX_ITEMS = 3
    }

    /**
     * The commandId of the open row, or null for none; a locked row whose id matches still renders
     * collapsed.
     */
    private var expandedItem: Int? = null

    /**
     * The owner is expected to answer this by calling bindMessage again, because the row views are
     * only rebuilt there.
     */
    var onRefreshRequest: ((messageId: String) -> Unit)? = null
    var onExpandStateChange: ((messageId: String, expandedItem: Int?) -> Unit)? = null
    var onUnlockRequest: ((messageId: String, item: CompanionStatusBean) -> Unit)? = null
    /**
     * A null result leaves the button label empty.
     */
    var buttonTextProvider: ((messageId: String, item: CompanionStatusBean) -> String?)? = null
    var onSubmitClick: ((messageId: String, item: CompanionStatusBean) -> Unit)? = null

    init {
        orientation = VERTICAL
        // The layout starts hidden and only becomes visible once bindMessage has at least one row
        // to show.
        visibility = GONE
    }

    fun bindMessage(
        message: IMMessage,
        includeLockedItems: Boolean,
        toggleWithoutAutoDefault: Boolean
    ) {
        val all = parseCompanionStatuses(message)
        // The list is kept whole or dropped whole: with includeLockedItems false, [locked,
        // unlocked] still shows both rows, but [locked, locked] shows nothing.
        val statuses = if (includeLockedItems || all.any { it.unlocked }) all else emptyList()

        if (statuses.isEmpty()) {
            // If the layout is already empty and hidden, nothing is left to clear, so repeated
            // empty binds skip the extra layout pass.
            if (childCount == 0 && visibility != VISIBLE) return
            removeAllViews()
            visibility = GONE
            // Resetting here lets the next non-empty bind pick a default open row again.
            expandedItem = null
            return
        }

        removeAllViews()
        visibility = VISIBLE

        // The first unlocked row is opened only when nothing is open yet; because collapsing sets
        // expandedItem to null, in this mode the next bind opens that first unlocked row again.
        if (!toggleWithoutAutoDefault && expandedItem == null) {
            expandedItem = statuses.firstOrNull { it.unlocked }?.commandId
        }

        statuses.forEachIndexed { index, item ->
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_companion_status, this, false)
            // Every row except the first gets a 4dp gap above it.
            if (index > 0) {
                val lp = itemView.layoutParams as LayoutParams
                lp.topMargin = SizeUtils.dp2px(4f)
                itemView.layoutParams = lp
            }
            bindItem(itemView, message, item)
            addView(itemView)
        }
    }

    fun setExpandedItem(commandId: Int) {
        expandedItem = commandId
    }

    fun clearExpandedItem(commandId: Int) {
        // Only the matching id is cleared, so collapsing a row that is no longer open leaves the
        // current open row alone.
        if (expandedItem == commandId) expandedItem = null
    }

    /**
     * Accepts null so the owner can restore a saved state that has no open row.
     */
    fun setExpandedItemOrNull(commandId: Int?) {
        expandedItem = commandId
    }

    fun isExpandedItem(commandId: Int): Boolean = expandedItem == commandId

    @SuppressLint("SetJavaScriptEnabled")
    private fun renderPayload(
        payload: CompanionStatusPayload?,
        tvContent: TextView,
        tvUnlock: TextView,
        webView: CompanionStatusWebView
    ) {
        // A null payload leaves the inflated views untouched.
        if (payload == null) return

        val contentType = payload.contentType
        val htmlUrl = payload.htmlUrl
        val textContent = payload.text

        // Only the exact string "html" selects the web view; any other value, including null,
        // takes the plain-text path.
        if (contentType == "html") {
            tvContent.visibility = GONE
            tvUnlock.visibility = GONE
            webView.visibility = VISIBLE

            webView.settings.javaScriptEnabled = false
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false

            when {
                // A URL wins over inline markup; the inline text is loaded as HTML with no base
                // URL.
                !htmlUrl.isNullOrBlank() -> webView.loadUrl(htmlUrl)
                !textContent.isNullOrBlank() -> webView.loadDataWithBaseURL(null, textContent, "text/html", "UTF-8", null)
                else -> {
                    webView.visibility = GONE
                    tvContent.visibility = VISIBLE
                    tvContent.text = ""
                }
            }
        } else {
            tvUnlock.visibility = VISIBLE
            webView.visibility = GONE
            tvContent.visibility = VISIBLE
            tvContent.text = textContent ?: ""
        }
    }

    private fun bindItem(itemView: View, message: IMMessage, item: CompanionStatusBean) {
        val clCollapsed = itemView.findViewById<View>(R.id.cl_collapsed)
        val clExpanded = itemView.findViewById<View>(R.id.cl_expanded)
        val tvCollapsedTitle = itemView.findViewById<TextView>(R.id.tv_collapsed_title)
        val vAdd = itemView.findViewById<View>(R.id.v_add)
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        val webView = itemView.findViewById<CompanionStatusWebView>(R.id.wv_content)
        val tvUnlock = itemView.findViewById<TextView>(R.id.tv_unlock)

        tvCollapsedTitle.text = buildTitle(item)

        // Locked rows never open, even when their commandId equals expandedItem.
        val isExpanded = item.unlocked && isExpandedItem(item.commandId)
        clCollapsed.visibility = VISIBLE
        clExpanded.visibility = if (isExpanded) VISIBLE else GONE
        // The add icon is turned 45 degrees to mark the row as open.
        vAdd.rotation = if (isExpanded) 45f else 0f

        if (isExpanded) {
            renderPayload(item.payload, tvContent, tvUnlock, webView)
            // Set again after renderPayload, so the button shows on every open row whatever the
            // content type.
            tvUnlock.visibility = VISIBLE
            tvUnlock.text = buttonTextProvider?.invoke(message.messageId, item) ?: ""
            tvUnlock.setOnClickListener {
                // Taps are ignored when they come too fast or when the row has no payload.
                if (AppHelper.isFastClick() || item.payload == null) return@setOnClickListener
                onSubmitClick?.invoke(message.messageId, item)
            }
        }

        clCollapsed.setOnClickListener {
            if (AppHelper.isFastClick()) return@setOnClickListener
            // isExpanded is captured when the row is bound; since rows are rebuilt on every bind,
            // it matches the state the user sees.
            if (isExpanded) {
                clearExpandedItem(item.commandId)
                onExpandStateChange?.invoke(message.messageId, null)
                onRefreshRequest?.invoke(message.messageId)
            } else if (item.unlocked) {
                setExpandedItem(item.commandId)
                onExpandStateChange?.invoke(message.messageId, item.commandId)
                onRefreshRequest?.invoke(message.messageId)
            } else {
                // The notice toast appears only once per user id, while the unlock request fires
                // on every tap.
                val uid = UserPrefs.getLoginInfo()?.uid
                if (!UserPrefs.isOpenNoticeShown(uid.toString())) {
                    UserPrefs.setOpenNoticeShown(uid.toString())
                    AppHelper.showToast(ResourceLookup.getStringConstant("companion.status.bar.alter.text"))
                }
                onUnlockRequest?.invoke(message.messageId, item)
            }
        }
    }

    private fun buildTitle(item: CompanionStatusBean): String {
        return buildString {
            append(item.title ?: "")
            // The emoji is appended with no separator between it and the title.
            if (!item.degreeEmoji.isNullOrEmpty()) append(item.degreeEmoji)
        }
    }

    private fun parseCompanionStatuses(message: IMMessage): List<CompanionStatusBean> {
        // A null at any level of the message data gives an empty list; entries whose value fails
        // to parse are logged and dropped.
        return message.msgData?.data?.content
            ?.filter { it.type == "companionStatus" }
            ?.take(MAX_ITEMS)
            ?.mapNotNull { item ->
                try {
                    GsonUtils.fromJson(item.value, CompanionStatusBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            ?: emptyList()
    }
}
