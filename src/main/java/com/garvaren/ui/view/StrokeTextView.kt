/*
 * Draws outlined text by running TextView's own drawing twice per frame. The first pass uses the
 * view's paint in stroke style, with the stroke color and width. The second pass draws normal fill
 * in the original color. setStroke stores the color, converts the width from dp to px and
 * invalidates. A transparent color, which is the default 0, skips the outline pass so the text is
 * drawn once.
 */
package com.garvaren.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SizeUtils

/**
 * 带有描边效果的自定义TextView组件
 *
 * 通过在绘制过程中使用双层绘制实现文字描边效果：
 * 1. 先以描边样式绘制文字的轮廓
 * 2. 再以填充样式绘制文字内容
 */
class StrokeTextView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Two-argument constructor used for XML inflation; the style defaults to 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 描边画笔
     */
    private val strokePaint = TextPaint().apply {
        style = Paint.Style.STROKE
    }
    /**
     * 描边颜色，默认为透明（即不显示描边）
     */
    private var strokeColor = 0
    /**
     * 描边宽度
     */
    private var strokeWidth = SizeUtils.dp2px(1.5f).toFloat()

    /**
     * 设置文字描边效果
     *
     * @param color 描边颜色
     * @param width 描边宽度
     */
    fun setStroke(color: Int, width: Float) {
        strokeColor = color
        // width is taken in dp; for example, 2f on a screen with density 3 gives 6 px.
        strokeWidth = SizeUtils.dp2px(width).toFloat()
        invalidate()
    }

    /**
     * 重写绘制方法实现双层描边效果
     *
     * 绘制流程：
     * 1. 保存原始文字颜色
     * 2. 设置描边参数并绘制轮廓
     * 3. 恢复填充样式与原始文字颜色并绘制填充文字
     */
    override fun onDraw(canvas: Canvas) {
        // 当未设置描边颜色或文字颜色为空时使用默认绘制
        if (strokeColor != Color.TRANSPARENT && textColors != null) {
            // 保存当前文字颜色状态
            val originTextColor = currentTextColor
            // 获取TextView原生画笔
            val originPaint = paint

            // 同步原始画笔参数到描边画笔
            strokePaint.set(originPaint)

            // 配置描边画笔参数
            strokePaint.apply {
                style = Paint.Style.STROKE
                this.strokeWidth = this@StrokeTextView.strokeWidth
                // 设置描边颜色
                color = strokeColor
                // 设置描边连接样式为圆角
                strokeJoin = Paint.Join.ROUND
                // 设置描边斜接限制，防止尖角过长
                strokeMiter = 10f
            }
            // 同步描边颜色到TextView颜色系统
            setTextColor(strokeColor)

            // 先绘制描边效果
            originPaint.style = Paint.Style.STROKE
            originPaint.strokeWidth = strokeWidth
            // First pass: TextView draws the glyph outlines with the stroke paint settings and
            // color.
            super.onDraw(canvas)

            // 切换回填充模式绘制原始文字
            originPaint.style = Paint.Style.FILL
            // 恢复原始文字颜色
            setTextColor(originTextColor)
        }
        // Runs in both cases: it is the fill pass after an outline, and the only pass when there
        // is no stroke color.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

}
