package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.resp.ReplyInspirationContent
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.MessageContentParser

/**
 * Suggested replies under a companion message: one line per ready reply, tapping one hands its
 * text to onReplyClick. Only the active (latest) message shows them.
 */
class ReplyInspirationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onReplyClick: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun showMessage(message: IMMessage, isActive: Boolean) {
        removeAllViews()
        val value = message.msgData?.data?.content
            ?.firstOrNull { it.type == MessageContentParser.TYPE_REPLY_INSPIRATION }?.value
        val content = if (value.isNullOrEmpty()) null
            else runCatching { GsonUtils.fromJson(value, ReplyInspirationContent::class.java) }.getOrNull()
        val replies = content?.takeIf { it.isReady() }?.replies.orEmpty()
        if (!isActive || replies.isEmpty()) {
            visibility = View.GONE
            return
        }
        for (reply in replies) {
            val line = TextView(context)
            line.text = reply
            line.setOnClickListener { onReplyClick?.invoke(reply) }
            addView(line)
        }
        visibility = View.VISIBLE
    }
}
