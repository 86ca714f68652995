package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 竖直翻页的 ViewPager：页面按竖直方向排布，手势的 x/y 互换后交给 ViewPager 处理。
 */
open class VerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            // 抵消水平位移，再按页高竖直排布
            page.translationX = page.width * -position
            page.translationY = if (position in -1f..1f) page.height * position else 0f
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            ev.setLocation(ev.y / height * width, ev.x / width * height)
        }
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
