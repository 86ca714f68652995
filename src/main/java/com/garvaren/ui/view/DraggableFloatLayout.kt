/*
 * A floating container that the user can drag around its parent by changing its x and y, kept
 * inside fixed margins, and that slides to the nearer side when released. A touch down records the
 * start point; a move starts dragging once the finger has travelled more than the slop from that
 * point, and then shifts the view by the change since the last applied move; a release either
 * snaps the view sideways or, if no drag happened, counts as a click.
 */
package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.abs

class DraggableFloatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 边距配置
    var edgeMarginHorizontal = SizeUtils.dp2px(12.5f) // 左右边距
    /**
     * Unlike the public horizontal margin, the top and bottom margins are fixed.
     */
    private val edgeMarginVertical = SizeUtils.dp2px(100f) // 上下边距

    // 拖动状态
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var dragging = false
    /**
     * Compared against raw pixel distances, not dp.
     */
    private val touchSlop = 10 // 判定为拖动的最小位移

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a ViewGroup parent there are no bounds to clamp against, so the default handling
        // is used.
        val parent = parent as? ViewGroup ?: return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = downRawX
                lastRawY = downRawY
                dragging = false
                // Returning true claims the gesture so that the later move and up events arrive
                // here.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // lastRawX only advances while dragging, so the first dragging move also includes
                // the travel made inside the slop: a down at 100 and moves to 105 then 112 give dx
                // = 12 on the move to 112.
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY

                if (!dragging && (abs(event.rawX - downRawX) > touchSlop || abs(event.rawY - downRawY) > touchSlop)) {
                    dragging = true
                }

                if (dragging) {
                    // 未限制前的新位置
                    val proposedX = x + dx
                    val proposedY = y + dy

                    // 可视区域边界（扣除宽高和边距）
                    val parentWidth = parent.width
                    val parentHeight = parent.height

                    // 水平边界：左右边距
                    val minX = edgeMarginHorizontal.toFloat()
                    val maxX = (parentWidth - width - edgeMarginHorizontal).toFloat()

                    // 垂直边界：上下边距
                    val minY = edgeMarginVertical.toFloat()
                    val maxY = (parentHeight - height - edgeMarginVertical).toFloat()

                    // 限制在边距范围内
                    val boundedX = proposedX.coerceIn(minX, maxOf(minX, maxX))
                    val boundedY = proposedY.coerceIn(minY, maxOf(minY, maxY))

                    x = boundedX
                    y = boundedY

                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    val parentWidth = parent.width
                    val minX = edgeMarginHorizontal.toFloat()
                    val maxX = (parentWidth - width - edgeMarginHorizontal).toFloat()

                    // 如果视图中心在父视图左侧屏幕一半，则吸附到最左，否则最右
                    val targetX = if (x + width / 2 < parentWidth / 2) minX else maxX
                    // Only x is animated; y stays where the drag left it.
                    animate().x(targetX).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // 点击事件
                    performClick()
                }
                dragging = false
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }
}
