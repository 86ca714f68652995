package com.garvaren.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 可展开/收起的文本：内容超过 [collapsedLines] 行时折叠，点击"展开"/"收起"切换。
 */
class ExpandLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var collapsedLines = 2
    var expandMoreText: CharSequence = "展开"
    var collapseLessText: CharSequence = "收起"

    private val contentView = TextView(context)
    private val toggleView = TextView(context)
    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(toggleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        toggleView.setOnClickListener { setExpanded(!isExpanded) }
        setExpanded(false)
    }

    /** 设置内容并回到折叠状态；折叠后是否需要"展开"按钮要等排版后才知道。 */
    fun setContent(text: CharSequence?) {
        contentView.text = text ?: ""
        setExpanded(false)
        contentView.post { updateToggle() }
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        contentView.maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
        contentView.ellipsize = if (expanded) null else TextUtils.TruncateAt.END
        updateToggle()
        // checked again once the text is laid out in its new state
        contentView.post { updateToggle() }
    }

    private fun updateToggle() {
        val layout = contentView.layout
        val truncated = layout != null && layout.lineCount > 0 &&
            layout.getEllipsisCount(layout.lineCount - 1) > 0
        toggleView.text = if (isExpanded) collapseLessText else expandMoreText
        toggleView.visibility = if (isExpanded || truncated) VISIBLE else GONE
    }
}
