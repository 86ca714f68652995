/*
 * A WebView that keeps its ancestors from intercepting touch events while a finger is down, so
 * gestures inside it are not taken over by enclosing scroll containers. A touch down walks up the
 * parent chain to block interception, and a touch up or cancel walks it again to release the
 * block.
 */
package com.garvaren.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import android.webkit.WebView

class CompanionStatusWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Guards both walks so each one runs at most once per gesture, even if several down or up
     * events arrive.
     */
    private var interceptDisabled = false

    private fun disallowParentIntercept() {
        if (interceptDisabled) {
            return
        }
        interceptDisabled = true
        // Every ancestor up to the root is asked, not just the direct parent.
        var currentParent: ViewParent? = parent
        while (currentParent != null) {
            currentParent.requestDisallowInterceptTouchEvent(true)
            currentParent = currentParent.parent
        }
    }

    private fun allowParentIntercept() {
        if (!interceptDisabled) {
            return
        }
        interceptDisabled = false
        var currentParent: ViewParent? = parent
        while (currentParent != null) {
            currentParent.requestDisallowInterceptTouchEvent(false)
            currentParent = currentParent.parent
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> disallowParentIntercept()
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> allowParentIntercept()
        }
        return super.onTouchEvent(event)
    }
}
