/*
 * Draws an animated night sky: dots at fixed random spots that fade in and out, and a few streaks
 * that fly in from off-screen toward the middle. A ValueAnimator serves as a frame clock. Each
 * update measures the wall-clock time since the last frame, updates the star alphas and meteor
 * positions, and invalidates so that onDraw paints stars and then meteors. onSizeChanged rebuilds
 * both lists for the new size and starts the animator. The count setters rebuild only once the
 * view has a size. The animator is cancelled on detach and started again on attach.
 */
package com.garvaren.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class StarFieldView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Two-argument constructor used for XML inflation; the style defaults to 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Position, radius and alpha range are fixed when the star is made; only alpha changes, once
     * per frame.
     */
    private data class Star(
        val x: Float,
        val y: Float,
        val radius: Float,
        var alpha: Int,
        val twinkleSpeed: Float,
        val maxAlpha: Int,
        val minAlpha: Int,
    )

    // 颗粒数量
    var starCount = 120
        set(value) {
            field = value
            // Before the first layout, width and height are 0, so stars are built later by
            // onSizeChanged with the new count.
            if (width > 0 && height > 0) {
                createStars(width, height)
                invalidate()
            }
        }

    var meteorCount = 3
        set(value) {
            field = value
            if (width > 0 && height > 0) {
                createMeteors(width, height)
                invalidate()
            }
        }

    // 颗粒大小
    private val minRadius = 0.8f
    private val maxRadius = 2.2f

    // 闪烁速度
    private val minTwinkleSpeed = 1.0f
    private val maxTwinkleSpeed = 4.0f

    private val stars = mutableListOf<Star>()

    /**
     * A single paint is shared by all stars; its alpha is overwritten before each circle is drawn.
     */
    private val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    /**
     * angle is the travel direction in radians, speed is in pixels per second, and progress counts
     * seconds since the meteor was last reset.
     */
    private data class Meteor(
        var x: Float,
        var y: Float,
        var length: Float,
        var speed: Float,
        var angle: Float,
        var progress: Float,
        var isActive: Boolean
    )

    private val meteors = mutableListOf<Meteor>()
    private val meteorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        /**
         * The blur with radius 8 softens the edges of both the head and the tail, because drawTail
         * also draws with this paint.
         */
        maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
    }

    private val random = Random()
    private val timeOrigin = System.currentTimeMillis()
    private var lastFrameTime = System.currentTimeMillis()
    /**
     * The animated value itself is not read; the update callback is used only as a per-frame tick.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            val currentTime = System.currentTimeMillis()
            // Elapsed seconds since the last tick; a 16 ms frame gives 0.016.
            val deltaTime = (currentTime - lastFrameTime) / 1000f
            lastFrameTime = currentTime

            updateStars(deltaTime)
            updateMeteors(deltaTime)
            invalidate()
        }
    }

    init {
        setBackgroundColor(Color.parseColor("#2A2B3C"))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animator.isRunning) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    private fun startAnimation() {
        // Resetting the timestamp keeps the first delta after a restart from including time spent
        // stopped, which would make the meteors jump.
        lastFrameTime = System.currentTimeMillis()
        // With infinite repeats and a maximum duration, the ticks do not stop until cancel is
        // called.
        animator.duration = Long.MAX_VALUE
        animator.start()
    }

    private fun createStars(width: Int, height: Int) {
        stars.clear()

        repeat(starCount) {
            // minAlpha falls in 0..29 and maxAlpha in 100..255, so maxAlpha - minAlpha is always
            // positive and is a valid bound for nextInt below.
            val minAlpha = random.nextInt(30)
            val maxAlpha = random.nextInt(156) + 100

            stars.add(
                Star(
                    x = width * random.nextFloat(),
                    y = height * random.nextFloat(),
                    radius = minRadius + random.nextFloat() * (maxRadius - minRadius),
                    alpha = minAlpha + random.nextInt(maxAlpha - minAlpha),
                    twinkleSpeed = minTwinkleSpeed + random.nextFloat() * (maxTwinkleSpeed - minTwinkleSpeed),
                    maxAlpha = maxAlpha,
                    minAlpha = minAlpha
                )
            )
        }
    }

    /**
     * Places a meteor 100 px outside one random edge, aimed at a random point in the central box
     * between 30% and 70% of each side. Example: on a 1000x2000 view, a start at (-100, 500) with
     * target (500, 1000) gives an angle of atan2(500, 600), about 0.69 rad.
     */
    private fun createMeteor(width: Int, height: Int): Meteor {
        // 随机生成起始位置 (四条边外侧中的一条)
        val position = random.nextInt(4)
        val x: Float
        val y: Float

        when (position) {
            0 -> { // 左侧
                x = -100f
                y = random.nextFloat() * height
            }

            1 -> { // 右侧
                x = width + 100f
                y = random.nextFloat() * height
            }

            2 -> { // 上方
                x = random.nextFloat() * width
                y = -100f
            }

            else -> { // 下方
                x = random.nextFloat() * width
                y = height + 100f
            }
        }

        // 目标点（屏幕中心方向）
        val targetX = width * 0.3f + random.nextFloat() * width * 0.4f
        val targetY = height * 0.3f + random.nextFloat() * height * 0.4f

        // 计算角度
        val angle = atan2(targetY - y, targetX - x)

        // 随机大小
        val length = 80f + random.nextFloat() * 120f

        // 随机速度
        val speed = 200f + random.nextFloat() * 300f

        val progress = 0f
        return Meteor(x, y, length, speed, angle, progress, true)
    }

    private fun createMeteors(width: Int, height: Int) {
        meteors.clear()
        repeat(meteorCount) {
            val meteor = createMeteor(width, height)
            // Spreading the starting progress over 0..0.3 s makes the 3-second lifetimes of the
            // meteors end at slightly different times.
            meteor.progress = random.nextFloat() * 0.3f
            meteors.add(meteor)
        }
    }

    private fun updateStars(deltaTime: Float) {
        // Alpha follows time elapsed since the view was created, so frame timing does not affect
        // twinkling. twinkleSpeed is in radians per second: 1..4 gives periods of about 6.3 s
        // down to 1.6 s.
        val globalTime = (System.currentTimeMillis() - timeOrigin) * 0.001f

        stars.forEach { star ->
            val sinValue = sin(star.twinkleSpeed * globalTime)
            // Maps sin from -1..1 onto 0..1. Example: with sin 0, minAlpha 20 and maxAlpha 220,
            // alpha is 20 + 0.5 * 200 = 120.
            val normalizedValue = (sinValue + 1) * 0.5f

            star.alpha =
                (star.minAlpha + normalizedValue * (star.maxAlpha - star.minAlpha)).toInt()
        }
    }

    private fun updateMeteors(deltaTime: Float) {
        val width = width.toFloat()
        val height = height.toFloat()

        for (meteor in meteors) {
            if (!meteor.isActive) continue
            // Moves along the travel direction; at speed 300 and a delta of 0.016 s the meteor
            // advances 4.8 px.
            meteor.x += cos(meteor.angle) * meteor.speed * deltaTime
            meteor.y += sin(meteor.angle) * meteor.speed * deltaTime
            meteor.progress += deltaTime

            // 超出屏幕或动画结束后重置颗粒
            if (meteor.x < -200 || meteor.x > width + 200 ||
                meteor.y < -200 || meteor.y > height + 200 ||
                meteor.progress > 3f
            ) {

                // The fresh values are copied into the existing object, so the list keeps the same
                // Meteor instances.
                val newMeteor = createMeteor(width.toInt(), height.toInt())
                meteor.x = newMeteor.x
                meteor.y = newMeteor.y
                meteor.angle = newMeteor.angle
                meteor.length = newMeteor.length
                meteor.speed = newMeteor.speed
                meteor.progress = 0f
                meteor.isActive = true
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change scatters all stars and meteors anew over the new area.
        createStars(w, h)
        createMeteors(w, h)
        startAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStars(canvas)
        drawMeteors(canvas)
    }

    private fun drawStars(canvas: Canvas) {
        stars.forEach { star ->
            starPaint.alpha = star.alpha
            canvas.drawCircle(star.x, star.y, star.radius, starPaint)
        }
    }

    private fun drawMeteors(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        for (meteor in meteors) {
            if (!meteor.isActive) continue
            val headX = meteor.x
            val headY = meteor.y

            // 计算尾部位置
            val tailX = headX - cos(meteor.angle) * meteor.length
            val tailY = headY - sin(meteor.angle) * meteor.length

            // 绘制渐变尾部
            drawTail(canvas, headX, headY, tailX, tailY)

            // 绘制亮点
            meteorPaint.alpha = 255
            canvas.drawCircle(headX, headY, 3f, meteorPaint)
        }
    }

    private fun drawTail(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        // Splits the tail into 8 segments from its end to the head. Segment i has alpha
        // 255*(i+1)/8 and width 3*(i+1)/8. For example, the end segment is 31 alpha and 0.375 px,
        // and the segment at the head is 255 and 3 px.
        val segments = 8
        val stepX = (startX - endX) / segments
        val stepY = (startY - endY) / segments
        val maxAlpha = 255
        // 绘制尾巴
        for (i in 0 until segments) {
            val x1 = endX + stepX * i
            val y1 = endY + stepY * i

            val alpha = (maxAlpha * ((i + 1) * 1f / segments)).toInt()
            val width = 3f * (i + 1) / segments

            meteorPaint.alpha = alpha
            meteorPaint.strokeWidth = width

            canvas.drawLine(x1, y1, x1 + stepX, y1 + stepY, meteorPaint)
        }
    }
}
