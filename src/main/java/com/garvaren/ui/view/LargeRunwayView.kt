/*
 * Shows a queue of runway messages one at a time inside a horizontally scrolling container. Each
 * item slides in from the right and scrolls its content if it overflows. It then slides out to the
 * left, and after a pause the next item is shown. enqueue feeds the FIFO queue and starts the
 * cycle only when none is running. Each step is chained through animator end listeners and delayed
 * callbacks on the main-thread handler. The detached flag stops the chain once the view leaves the
 * window.
 */
package com.garvaren.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.binding.LargeRunwayBinding
import app.richtext.HtmlTextFormatter
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.LargeRunwayMsgInfo
import com.garvaren.manager.ImageLoader
import java.util.LinkedList

class LargeRunwayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: LargeRunwayBinding = LargeRunwayBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * All delayed steps (slide-out and next item) are posted here, so onDetachedFromWindow can
     * drop them in one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val queue = LinkedList<RunwayItem>()
    /**
     * True from the start of an item until the queue is found empty; this keeps enqueue from
     * starting a second parallel cycle.
     */
    private var running = false
    /**
     * Set once on detach and never cleared, so after that showNextItem ends the cycle and the
     * posted slide-in does nothing.
     */
    private var detached = false

    init {
        visibility = INVISIBLE
        // Single line, no ellipsis and horizontal scrolling keep the text at its full width
        // instead of cutting it, which is what lets startScroll find overflow.
        binding.tvContent.isSingleLine = true
        binding.tvContent.ellipsize = null
        binding.tvContent.setHorizontallyScrolling(true)
    }

    /**
     * While a cycle is running the item only waits in the queue; it is picked up when the current
     * item finishes sliding out.
     */
    fun enqueue(info: LargeRunwayMsgInfo, onClick: (() -> Unit)?) {
        queue.add(
            RunwayItem(
                titleImage = info.titleImage,
                avatar = info.avatar,
                avatarFrameUrl = info.avatarFrameUrl,
                htmlContent = info.htmlContent,
                clickAction = onClick
            )
        )
        if (!running) {
            showNextItem()
        }
    }

    private fun showNextItem() {
        if (queue.isEmpty() || detached) {
            running = false
            visibility = INVISIBLE
            return
        }
        running = true
        // The view stays hidden while the new item is bound, and becomes visible only after it is
        // moved off-screen to the right.
        visibility = INVISIBLE

        val item = queue.poll() ?: return

        // 标题前置图
        if (!item.titleImage.isNullOrEmpty()) {
            binding.ivTitleImage.visibility = VISIBLE
            ImageLoader.loadImageNoFade(context, item.titleImage, binding.ivTitleImage)
        } else {
            binding.ivTitleImage.visibility = GONE
        }

        // 头像 + 头像框
        if (!item.avatar.isNullOrEmpty()) {
            binding.rlAvatarContainer.visibility = VISIBLE
            ImageLoader.loadCircleImage(context, item.avatar, binding.ivAvatar)

            if (!item.avatarFrameUrl.isNullOrEmpty()) {
                ImageLoader.loadImageNoFade(context, item.avatarFrameUrl, binding.ivAvatarFrame)
                binding.ivAvatarFrame.visibility = VISIBLE
            } else {
                binding.ivAvatarFrame.visibility = GONE
            }
        } else {
            binding.rlAvatarContainer.visibility = GONE
        }

        // 富文本内容
        val spanned = HtmlTextFormatter.fromHtmlWithImages(context, item.htmlContent, binding.tvContent, 24f)
        binding.tvContent.text = spanned

        // 点击事件
        binding.root.setOnClickListener { item.clickAction?.invoke() }

        // 从右侧滑入
        binding.root.post {
            if (detached) return@post
            // Falls back to the screen width when the parent is not a ViewGroup.
            val parentW = (parent as? ViewGroup)?.width ?: resources.displayMetrics.widthPixels
            binding.root.translationX = parentW.toFloat()
            visibility = VISIBLE
            val slideIn = ObjectAnimator.ofFloat(binding.root, "translationX", parentW.toFloat(), 0f).apply {
                duration = 600
                // When the slide-in ends, RestartListener calls startScroll, which continues the
                // cycle.
                addListener(RestartListener(this@LargeRunwayView))
            }
            slideIn.start()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startScroll() {
        val contentW = binding.llContent.width
        val containerW = binding.hsvContainer.width
        if (contentW > containerW) {
            // Example: content 500 px, container 300 px, and SizeUtils.dp2px(10f) giving 30 gives a distance
            // of 230 px.
            val scrollDistance = contentW - containerW + SizeUtils.dp2px(10f) // 多滚动10dp
            // The distance is converted to dp at 15 ms per dp; with 230 px at density 3 that is
            // 76.67 dp, giving 1150 ms.
            val durationMs = (scrollDistance / resources.displayMetrics.density * 15).toLong()

            val scroll = ObjectAnimator.ofInt(
                binding.hsvContainer,
                "scrollX",
                0,
                scrollDistance
            ).apply {
                duration = durationMs
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        handler.postDelayed({ slideOut() }, 1000) // 停留1秒后滑出
                    }
                })
            }
            scroll.start()
        } else {
            // 内容不足以滚动，直接延迟后滑出
            handler.postDelayed({ slideOut() }, 2000)
        }
    }

    private fun slideOut() {
        if (detached) return
        val w = binding.root.width
        // The end point is the root width plus 20 dp to the left, so the item fully clears the
        // left edge.
        val slideOut = ObjectAnimator.ofFloat(binding.root, "translationX", 0f, (-w - SizeUtils.dp2px(20f)).toFloat()).apply {
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = INVISIBLE
                    // The scroll position is reset so the next item starts at its first character.
                    binding.hsvContainer.scrollTo(0, 0)
                    handler.postDelayed({ showNextItem() }, 2000) // 等待2秒不显示
                }
            })
        }
        slideOut.start()
    }

    /**
     * Links the slide-in animator's end to startScroll on the given view.
     */
    class RestartListener(private val view: LargeRunwayView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.startScroll()
        }
    }

    /**
     * Copies the message fields that are shown, plus the optional tap action.
     */
    data class RunwayItem(
        val titleImage: String?,
        val avatar: String?,
        val avatarFrameUrl: String?,
        val htmlContent: String,
        val clickAction: (() -> Unit)?
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        /**
         * Drops pending slide-out and next-item callbacks; animators that are already running are
         * not cancelled here.
         */
        handler.removeCallbacksAndMessages(null)
    }
}
