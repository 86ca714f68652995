/*
 * Draws a single line of text straight to the canvas and, when it is wider than the view, moves it
 * left with a looping animator. Text that fits is drawn centered and does not move. For long text,
 * scrollOffset is the x of the first copy. It starts off to the right at width plus gap, and
 * startAnimation animates it toward minus the text width, repeating without end. With loopText on,
 * further copies are drawn one text width plus gap apart. The setters recompute metrics and
 * restart a running animation so that its duration matches the new values.
 */
package com.garvaren.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.garvaren.ui.R
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义跑马灯文本 View，支持循环滚动与真实文字渲染（非 Drawable 图像）
 */
class MarqueeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These are defaults; readAttributes may override size and color from XML.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 48f
        color = 0xFF333333.toInt()
        textAlign = Paint.Align.LEFT
    }

    private var text = "Hello, I'm a Marquee Text! 你好，我是跑马灯文字！"
    private var scrollSpeed = 50f // px/s
    private var gap = 100f // 循环间距
    /**
     * Receives the current offset on every animation frame.
     */
    private var onScrollListener: ((Float) -> Unit)? = null

    private var textWidth = 0f
    private var textHeight = 0f
    private var scrollOffset = 0f
    private var isScrolling = false
    private var animator: ValueAnimator? = null
    private var loopText = true
    /**
     * Ensures onSizeChanged places the text off-screen only the first time a valid size arrives.
     */
    private var sizeInitialized = false

    init {
        readAttributes(attrs)
        updateMetrics()
    }

    /**
     * Attributes that are not set keep the field defaults; loopText defaults to true.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView)
        text = a.getString(R.styleable.MarqueeView_text) ?: text
        scrollSpeed = a.getFloat(R.styleable.MarqueeView_scrollSpeed, scrollSpeed)
        loopText = a.getBoolean(R.styleable.MarqueeView_loopText, true)
        paint.textSize = a.getDimension(R.styleable.MarqueeView_textSize, paint.textSize)
        paint.color = a.getColor(R.styleable.MarqueeView_textColor, paint.color)
        a.recycle()
    }

    /**
     * Must run after any change to text or text size, because drawing, measuring and the scroll
     * duration all read these values.
     */
    private fun updateMetrics() {
        val fm = paint.fontMetrics
        textHeight = fm.descent - fm.ascent
        textWidth = paint.measureText(text)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Example: width 400 and gap 100 start the text at x 500, hidden on the right. Text that
        // fits leaves the offset at 0.
        if (w > 0 && !sizeInitialized && textWidth > width) {
            scrollOffset = width + gap
            sizeInitialized = true
            invalidate()
        }
    }


    /**
     * 测量逻辑：
     * - AT_MOST: 不超过给定大小，高度至少为文字高度 + padding
     * - EXACTLY: 遵循给定大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The text width is never part of the desired width, so without an EXACTLY spec the width
        // is only the minimum plus padding.
        val minW = suggestedMinimumWidth + paddingLeft + paddingRight
        val minH = suggestedMinimumHeight + paddingTop + paddingBottom
        var desiredW = minW
        // The height is at least one line of text plus vertical padding.
        var desiredH = max(minH, (textHeight + paddingTop + paddingBottom).toInt())

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        desiredW = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(desiredW, widthSize)
            else -> desiredW
        }
        desiredH = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(desiredH, heightSize)
            else -> desiredH
        }

        setMeasuredDimension(desiredW, desiredH)
    }

    /**
     * 绘制逻辑：
     * - 文字短：居中静止
     * - 文字长：
     *     - 未开始滚动：在当前偏移处绘制
     *     - 正在滚动：根据 loopText 判断是否绘制多个间隔复制
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centers the text vertically about its baseline; with height 100, ascent -36 and descent
        // 10, y is 50 + 13 = 63.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2f

        if (textWidth <= width) {
            val x = (width - textWidth) / 2f
            canvas.drawText(text, x, y, paint)
            return
        }

        // 横向滚动文本
        if (!isScrolling) { // 未滚动 → 在当前偏移处绘制
            canvas.drawText(text, scrollOffset, y, paint)
        } else if (loopText) { // 滚动中 + loopText
            var currentX = scrollOffset
            // Copies are added until one starts at or past the right edge; offset -200, text width
            // 600, gap 100 and width 400 draw one copy, because the next would start at 500.
            while (currentX < width) {
                canvas.drawText(text, currentX, y, paint)
                currentX += textWidth + gap
            }
        } else {
            canvas.drawText(text, scrollOffset, y, paint)
        }
    }

    /**
     * 开始滚动动画
     */
    fun startAnimation() {
        // Text that fits is never animated, and a second call while scrolling does nothing.
        if (isScrolling || textWidth <= width) return
        isScrolling = true
        val from = scrollOffset
        val to = -textWidth // 向左滚动到完全离开
        // With from 500, to -600 and speed 50 px/s the duration is 1100 / 50 * 1000 = 22000 ms.
        val duration = ((from - to) / scrollSpeed * 1000).toLong()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            // Each repeat restarts from the offset captured when the animation was started.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                scrollOffset = it.animatedValue as Float
                onScrollListener?.invoke(scrollOffset)
                invalidate()
            }
            start()
        }
    }

    /**
     * 停止滚动并回到初始位置
     */
    fun stopAnimation() {
        isScrolling = false
        animator?.cancel()
        animator = null
        // 回到起始位置，为下次开始从右侧进入做准备
        scrollOffset = if (textWidth > width) width + gap else 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    // --- 外部 API ---
    fun setText(str: String) {
        // The restart goes through stopAnimation, so the new text starts again from the right; if
        // it now fits, it stays still and centered.
        text = str; updateMetrics(); requestLayout(); invalidate(); restartIfRunning()
    }

    fun setTextSize(sizePx: Float) {
        paint.textSize = sizePx; updateMetrics(); requestLayout(); invalidate(); restartIfRunning()
    }

    fun setTextColor(color: Int) {
        // Color does not affect metrics, so only a redraw is needed.
        paint.color = color; invalidate()
    }

    fun setScrollSpeed(speed: Float) {
        // When not scrolling, the new speed takes effect on the next startAnimation.
        scrollSpeed = speed; restartIfRunning()
    }

    fun setOnScrollListener(listener: (Float) -> Unit) {
        onScrollListener = listener
    }

    private fun restartIfRunning() {
        if (isScrolling) {
            stopAnimation()
            startAnimation()
        }
    }
}
