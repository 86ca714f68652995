/*
 * Switches pull-to-refresh on or off from the direction of each finger move, then passes the event
 * on to SmartRefreshLayout. lastTouchY is set only on ACTION_DOWN, so each move is measured from
 * the start of the touch. Example: down at y=100, move to 130 gives a delta of 30, which enables
 * refresh only while firstPage is true and fixScroll is false. A move to 80 disables it. While
 * blockAutoRefresh is true, every move disables it.
 */
package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SmartRefreshLayoutAuto(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {
    var fixScroll = false
    var blockAutoRefresh = false
    var firstPage = true
    private var lastTouchY = 0f
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (blockAutoRefresh) {
                    if (mEnableRefresh) {
                        setEnableRefresh(false)
                    }
                } else {
                    val currentY = ev.y
                    val deltaY = currentY - lastTouchY
                    if (deltaY > 0.0f) {
                        if (firstPage && !fixScroll && !mEnableRefresh) {
                            setEnableRefresh(true)
                        }
                    } else if (deltaY < 0.0f && mEnableRefresh) {
                        setEnableRefresh(false)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
