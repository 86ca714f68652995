/*
 * Turns a list row into a swipe-to-reveal delete control: the child with id swipe_content slides
 * left over the child with id btn_delete, between 0 and minus the delete button's width.
 * onInterceptTouchEvent records the down point and, once a move passes the touch slop, locks the
 * gesture as horizontal or vertical. A horizontal drag it can handle is taken from the children,
 * and every ancestor is asked not to intercept. onTouchEvent then moves the content by each step's
 * x delta, and on release settleAfterRelease snaps it open or closed through open and close, which
 * animate translationX. Open-state changes go out once each through onOpenChanged, and taps go to
 * onDeleteClick and onContentClick.
 */
package com.garvaren.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.ui.R
import kotlin.math.abs

class FavoriteSwipeDeleteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Direction of the current gesture; set once the move passes the touch slop and kept until the
     * next down, up or cancel resets it to NONE.
     */
    private enum class SwipeState {
        NONE,
        HORIZONTAL,
        VERTICAL
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var swipeState = SwipeState.NONE

    private var downX = 0f
    private var downY = 0f

    private var lastX = 0f
    /**
     * Tracks whether ancestors were asked not to intercept, so the parent chain is walked only
     * when this value changes.
     */
    private var parentInterceptDisallowed = false

    private var contentView: View? = null
    private var deleteButton: View? = null

    /**
     * Distance the content may slide; stays 0 until the delete button has been measured, and open
     * and settle do nothing while it is 0.
     */
    private var deleteWidth = 0

    private var isOpen: Boolean = false
    var onOpenChanged: ((Boolean) -> Unit)? = null
    var onDeleteClick: (() -> Unit)? = null
    var onContentClick: (() -> Unit)? = null

    /**
     * Current slide offset, read from the content's translationX; 0 when the content view is
     * missing.
     */
    private val contentOffsetX: Float
        get() = contentView?.translationX ?: 0f

    private var animator: ObjectAnimator? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        deleteButton = findViewById(R.id.btn_delete)
        contentView = findViewById(R.id.swipe_content)

        deleteButton?.setOnClickListener { onDeleteButtonClick(it) }
        contentView?.setOnClickListener { onContentClicked(it) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width is ignored, so a width measured earlier is kept.
        deleteButton?.width?.takeIf { it > 0 }?.let { width ->
            deleteWidth = width
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture stops any snap animation, so the drag starts from where the
                // content is now, and it clears the previous direction lock.
                cancelAnimation()
                allowParentIntercept()
                resetSwipeState()
                downX = ev.x
                downY = ev.y
                lastX = ev.x
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                determineSwipeDirection(dx, dy)

                when (swipeState) {
                    // Vertical gestures are left to the children and to ancestors such as a
                    // scrolling list.
                    SwipeState.VERTICAL -> return false
                    SwipeState.HORIZONTAL -> if (shouldHandleSwipe(dx)) {
                        disallowParentIntercept()
                        lastX = ev.x
                        return true
                    }

                    SwipeState.NONE -> Unit
                }
            }
        }
        // Returning false here keeps taps that never pass the touch slop with the children, so
        // their click listeners still fire.
        return false
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        updateDeleteWidth()

        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                determineSwipeDirection(dx, dy)

                if (swipeState == SwipeState.HORIZONTAL && shouldHandleSwipe(dx)) {
                    disallowParentIntercept()
                    val delta = event.x - lastX
                    lastX = event.x
                    // Moves by the step since the last event, then clamps: with deleteWidth 200,
                    // offset -180 and a delta of -50 give -230, which becomes -200; a rightward
                    // step past 0 is held at 0.
                    val newX = (contentOffsetX + delta).coerceIn(-deleteWidth.toFloat(), 0f)
                    contentView?.translationX = newX
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                var handled = false
                // Only a horizontal drag settles and consumes the release; in every case the lock
                // and the ancestor request are reset for the next gesture.
                if (swipeState == SwipeState.HORIZONTAL) {
                    settleAfterRelease()
                    handled = true
                }
                allowParentIntercept()
                resetSwipeState()
                return handled
            }
        }
        return false
    }

    fun close(animated: Boolean) {
        val content = contentView ?: return
        if (content.translationX == 0f && !isOpen) return

        if (animated) {
            animateTranslation(0f)
        } else {
            cancelAnimation()
            content.translationX = 0f
            updateOpenState(false)
        }
    }

    fun open(animated: Boolean) {
        updateDeleteWidth()
        // Without a measured delete button there is no open position, so the call is ignored.
        if (deleteWidth <= 0) {
            return
        }

        val targetTranslation = -deleteWidth.toFloat()
        if (animated) {
            animateTranslation(targetTranslation)
        } else {
            cancelAnimation()
            contentView?.translationX = targetTranslation
            updateOpenState(true)
        }
    }

    private fun animateTranslation(targetTranslation: Float) {
        val content = contentView ?: return
        cancelAnimation()
        animator = ObjectAnimator.ofFloat(
            content,
            View.TRANSLATION_X,
            content.translationX,
            targetTranslation
        ).apply {
            duration = 200L
            addListener(object : AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel as well; this flag keeps a
                // cancelled snap from reporting a state the content never reached.
                private var canceled = false

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    if (canceled) return
                    // A target below 0 means the row ends open. The callback runs only after the
                    // animation runs to its end.
                    updateOpenState(targetTranslation < 0f)
                }
            })
            start()
        }
    }

    private fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    private fun updateDeleteWidth() {
        // Only fills an unset width; once the width is positive, only onSizeChanged replaces it.
        if (deleteWidth <= 0) {
            deleteWidth = deleteButton?.width ?: 0
        }
    }

    private fun isContentSwipedLeft(): Boolean = contentOffsetX < 0f

    private fun onDeleteButtonClick(view: View) {
        onDeleteClick?.invoke()
    }

    private fun onContentClicked(view: View) {
        // A tap on the content counts only while the row is fully closed; while it is open or
        // partly slid, the tap is ignored.
        if (contentOffsetX == 0f) {
            onContentClick?.invoke()
        }
    }

    private fun allowParentIntercept() {
        if (!parentInterceptDisallowed) {
            return
        }
        parentInterceptDisallowed = false
        var parent: ViewParent? = this.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
            parent = parent.parent
        }
    }

    private fun resetSwipeState() {
        swipeState = SwipeState.NONE
    }

    /**
     * Example with touchSlop 8: dx -10, dy 4 locks HORIZONTAL; dx 5, dy -6 stays NONE; dx 9, dy 12
     * locks VERTICAL, and equal magnitudes also choose VERTICAL.
     */
    private fun determineSwipeDirection(dx: Float, dy: Float) {
        if (swipeState != SwipeState.NONE) {
            return
        }
        if (abs(dx) <= touchSlop && abs(dy) <= touchSlop) {
            return
        }
        swipeState = if (abs(dx) > abs(dy)) {
            SwipeState.HORIZONTAL
        } else {
            SwipeState.VERTICAL
        }
    }

    // While open, swipes in both directions are handled; while closed only leftward ones
    private fun shouldHandleSwipe(dx: Float): Boolean {
        return if (isContentSwipedLeft()) {
            true
        } else {
            dx < 0f
        }
    }

    // Snaps open once dragged past half of the delete button width, otherwise closes
    private fun settleAfterRelease() {
        updateDeleteWidth()
        if (deleteWidth <= 0) {
            return
        }
        val offset = contentOffsetX
        when {
            // With deleteWidth 200 the threshold is -100: a release at -120 opens, and a release
            // at -80, or after a drag back to 0, closes.
            offset <= -deleteWidth / 2f -> open(animated = true)
            else -> close(animated = true)
        }
    }

    private fun disallowParentIntercept() {
        if (parentInterceptDisallowed) {
            return
        }
        parentInterceptDisallowed = true
        var parent: ViewParent? = this.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.parent
        }
    }

    private fun updateOpenState(open: Boolean) {
        // Repeated calls with the same value do not call onOpenChanged again.
        if (isOpen == open) {
            return
        }
        isOpen = open
        onOpenChanged?.invoke(open)
    }
}
