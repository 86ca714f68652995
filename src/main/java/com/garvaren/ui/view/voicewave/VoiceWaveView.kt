/*
 * Draws a bar visualiser: a row of rounded vertical bars rising from the bottom edge, coloured
 * along a three-stop gradient. A main-thread Handler loop reposts itself every 16 ms. Whenever
 * level is above 0.01, it rewrites samples as level plus a sine ripple of size amplitude and
 * requests a redraw. onDraw turns each sample into a bar height and advances phase, so the ripple
 * moves between frames. Attach and detach clear the Handler queue so one loop runs at a time.
 */
package com.garvaren.ui.view.voicewave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin
import kotlin.math.sqrt

class VoiceWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ------------ 样式 ------------
    private val paint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    var color1 = Color.parseColor("#FF6B9E")
    var color2 = Color.parseColor("#6B73FF")
    var color3 = Color.parseColor("#FFD76B")
    /**
     * Bar heights are fractions of the view height, from 5% at silence up to 60% at full level.
     */
    private var minBarRatio = 0.05f
    private var maxBarRatio = 0.6f
    private var barSpacingRatio = 0.002f

    // ------------ 动画参数 ------------
    var sensitivity = 2.0f
    private var waveFrequency = 0.2f
    private var phaseStep = 0.1f
    private var responseSpeed = 0.9f
    private var noiseThreshold = 0.15f

    // ------------ 运行时数据 ------------
    private var amplitude = 0f
    private var phase = 0f
    /**
     * Holds one entry per bar, each clamped to 0..1 by updateSamples.
     */
    private var samples = FloatArray(120)
    private var level = 0f
    private val handler = Handler(Looper.getMainLooper())

    init {
        startAnimationLoop()
    }

    fun setBarSpacingRatio(ratio: Float) {
        barSpacingRatio = ratio.coerceIn(0f, 0.1f)
        postInvalidate()
    }

    fun setResponseSpeed(speed: Float) {
        responseSpeed = speed.coerceIn(0.1f, 1.0f)
    }

    fun setNoiseThreshold(threshold: Float) {
        noiseThreshold = threshold.coerceIn(0f, 0.5f)
    }

    /**
     * Position in the row picks the blend: the first half goes from color1 to color2, the second
     * half from color2 to color3. With 120 bars, bar 30 gives frac ≈ 0.25, which is a roughly even
     * mix of color1 and color2.
     */
    private fun colorAt(i: Int, count: Int): Int {
        val frac = i / (count - 1).toFloat()
        return if (frac < 0.5f) blendColor(color1, color2, frac * 2)
        else blendColor(color2, color3, (frac - 0.5f) * 2)
    }

    /**
     * Each 8-bit ARGB channel is interpolated separately and truncated; ratio 0 returns c1 and
     * ratio 1 returns c2.
     */
    private fun blendColor(c1: Int, c2: Int, ratio: Float): Int {
        val a = ((c1 shr 24 and 0xFF) + ((c2 shr 24 and 0xFF) - (c1 shr 24 and 0xFF)) * ratio).toInt() shl 24
        val r = ((c1 shr 16 and 0xFF) + ((c2 shr 16 and 0xFF) - (c1 shr 16 and 0xFF)) * ratio).toInt() shl 16
        val g = ((c1 shr 8 and 0xFF) + ((c2 shr 8 and 0xFF) - (c1 shr 8 and 0xFF)) * ratio).toInt() shl 8
        val b = ((c1 and 0xFF) + ((c2 and 0xFF) - (c1 and 0xFF)) * ratio).toInt()
        return a or r or g or b
    }

    private fun startAnimationLoop() {
        val loop = object : Runnable {
            override fun run() {
                if (level > 0.01f) {
                    updateSamples()
                    postInvalidate()
                }
                // Reposted even when idle, so the loop keeps polling level until the Handler queue
                // is cleared.
                handler.postDelayed(this, 16)
            }
        }
        handler.postDelayed(loop, 16)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing first stops the loop started in init from running alongside the new one.
        handler.removeCallbacksAndMessages(null)
        startAnimationLoop()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun updateSamples() {
        for (i in samples.indices) {
            // Dividing and then multiplying by the size leaves i, so bar i sits at sine angle i *
            // waveFrequency + phase. With frequency 0.2, one ripple spans about 31 bars.
            val wave = sin(i.toFloat() / samples.size * samples.size * waveFrequency + phase) * amplitude
            samples[i] = (level + wave).coerceIn(0f, 1f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (samples.isEmpty()) return

        val barCount = samples.size
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        // 极小间隙：最小 0.3px
        val spacing = (contentWidth * barSpacingRatio).coerceAtLeast(0.3f)
        // 按内容区宽度分摊
        val totalGapWidth = spacing * (barCount - 1)
        val barWidth = (contentWidth - totalGapWidth) / barCount
        paint.strokeWidth = barWidth

        samples.forEachIndexed { index, value ->
            paint.color = colorAt(index, barCount)
            val ratio = if (value > 0.01f) {
                // The square root lifts quiet samples: value 0.25 gives 0.05 + 0.55 * 0.5 = 0.325
                // of the height.
                minBarRatio + (maxBarRatio - minBarRatio) * sqrt(value)
            } else minBarRatio
            // A bar is at least as tall as it is wide, so every bar keeps a visible minimum.
            val barHeight = (height * ratio).coerceAtLeast(barWidth)

            // 以底部为基线
            val x = paddingLeft + index * (barWidth + spacing) + barWidth / 2
            canvas.drawLine(x, height - barHeight, x, height.toFloat(), paint)
        }
        // phase advances once per drawn frame, not once per loop tick.
        phase += phaseStep
    }

    // 更新采样点数量（至少 10 个）
    fun setDataPointCount(count: Int) {
        // Replacing the array resets every bar to 0 until the next updateSamples.
        samples = FloatArray(count.coerceAtLeast(10)) { 0f }
        postInvalidate()
    }
}
