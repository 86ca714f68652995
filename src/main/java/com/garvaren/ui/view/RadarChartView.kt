/*
 * Draws a radar chart with one spoke per entry of the primary list. The first spoke points
 * straight up and the rest follow clockwise, and each entry's level, scaled against maxLevel, sets
 * where that spoke's polygon vertex sits. setData or setCompareData stores the lists and scale,
 * then invalidate leads to onDraw, which paints the grid rings, the optional secondary polygon,
 * the primary polygon over it, a few axis lines and finally the tag labels. Every helper uses the
 * same angle formula, 2πi/count − π/2, and the grid, axes and labels all take count from the
 * primary list.
 */
package com.garvaren.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.DimensionInfo
import com.garvaren.ui.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class RadarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Drives the spoke count for the grid, axes and labels, and onDraw draws nothing while this
     * list is empty.
     */
    private var primaryData: List<DimensionInfo> = emptyList()
    /**
     * Null means single-series mode, so only the primary polygon is drawn and axes fall back to
     * primary endpoints.
     */
    private var secondaryData: List<DimensionInfo>? = null
    /**
     * Levels are clamped to this value and divided by it, so a level equal to maxLevel reaches the
     * outer ring.
     */
    private var maxLevel: Float = 6f
    /**
     * Number of concentric grid polygons, evenly spaced out to the full radius.
     */
    private var ringCount: Int = 3

    // 颜色配置
    private val primaryFillColor = resources.getColor(R.color.color_66AAF0FF)
    private val primaryStrokeColor = resources.getColor(R.color.color_4ED5F3)
    private val secondaryFillColor = resources.getColor(R.color.color_33AAFFB7)
    private val secondaryStrokeColor = resources.getColor(R.color.color_75FB73)
    private val gridColor = resources.getColor(R.color.color_3C3D4F)
    private val labelColor = resources.getColor(R.color.white)
    private val axisColor = Color.parseColor("#2699D4FF")

    // 画笔
    private val primaryFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = primaryFillColor
    }

    private val primaryStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = primaryStrokeColor
        strokeWidth = SizeUtils.dp2px(2f).toFloat()
    }

    private val secondaryFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = secondaryFillColor
    }

    private val secondaryStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = secondaryStrokeColor
        strokeWidth = SizeUtils.dp2px(2f).toFloat()
    }

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = gridColor
        strokeWidth = SizeUtils.dp2px(2f).toFloat()
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = labelColor
        // This is in raw pixels. Unlike the stroke widths, it is not passed through SizeUtils.dp2px.
        textSize = 35f
        isFakeBoldText = true
    }

    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = axisColor
        strokeWidth = SizeUtils.dp2px(1f).toFloat()
    }

    fun setData(dimensionInfoList: List<DimensionInfo>, maxLevel: Float, ringCount: Int) {
        this.primaryData = dimensionInfoList
        // Clearing the secondary list drops any earlier comparison, so the chart returns to one
        // series.
        this.secondaryData = null
        this.maxLevel = maxLevel
        this.ringCount = ringCount
        // Only schedules a redraw; the new data is read on the next onDraw.
        invalidate()
    }

    fun setCompareData(
        primaryData: List<DimensionInfo>,
        secondaryData: List<DimensionInfo>,
        maxLevel: Float,
        ringCount: Int
    ) {
        this.primaryData = primaryData
        this.secondaryData = secondaryData
        this.maxLevel = maxLevel
        this.ringCount = ringCount
        invalidate()
    }

    /**
     * Later draws cover earlier ones, so the grid sits at the back, the primary polygon covers the
     * secondary, and the axes and labels are drawn on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (primaryData.isEmpty()) return

        val centerX = width / 2f
        val centerY = height / 2f
        // Using 80% of the smaller half-dimension leaves margin for labels at 1.15 × radius. For a
        // 1000×800 view, the center is (500, 400), the radius is 320 and labels sit 368 px out.
        val radius = min(centerX, centerY) * 0.8f

        drawGrid(canvas, centerX, centerY, radius)
        // 先绘制次级数据（作为背景）
        secondaryData?.let {
            drawDataPolygon(canvas, centerX, centerY, radius, it, secondaryFillPaint, secondaryStrokePaint)
        }
        // 然后绘制主要数据
        drawDataPolygon(canvas, centerX, centerY, radius, primaryData, primaryFillPaint, primaryStrokePaint)
        drawAxes(canvas, centerX, centerY, radius)
        drawLabels(canvas, centerX, centerY, radius)
    }

    private fun drawGrid(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
        // An empty range when ringCount is 0 or less, so no rings are drawn.
        for (i in 1..ringCount) {
            // For radius 320 and three rings, this gives 106.7, 213.3 and 320.
            val gridRadius = radius * i / ringCount
            drawPolygon(canvas, centerX, centerY, gridRadius, primaryData.size, gridPaint)
        }
    }

    /**
     * Draws only four spokes, not all of them. For six entries, the indices are 0, 2, 3 and 4:
     * spoke 0 points straight up, and spoke 3 sits at angle π/2, straight down, because canvas y
     * grows downward.
     */
    private fun drawAxes(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
        val count = primaryData.size
        val adjacentTopIndex = count / 2
        val adjacentRightIndex = (adjacentTopIndex + 1) % count
        val adjacentLeftIndex = (adjacentTopIndex - 1 + count) % count
        val listOf = listOf(0, adjacentLeftIndex, adjacentTopIndex, adjacentRightIndex) //找到特定区域的轴line
        listOf.forEach { j ->
            val angle = Math.PI * 2 * j / count - Math.PI / 2
            // The same clamped scaling as drawDataPolygon, so the line ends exactly on the primary
            // vertex.
            val primaryRadius = radius * primaryData[j].level.coerceAtMost(maxLevel) / maxLevel
            val primaryEndX = centerX + cos(angle).toFloat() * primaryRadius
            val primaryEndY = centerY + primaryRadius * sin(angle).toFloat()

            // 计算次级数据的位置
            var secondaryEndX: Float
            var secondaryEndY: Float
            secondaryData?.let { secondary ->
                if (j < secondary.size) {
                    val secondaryLevel = secondary[j].level.coerceAtMost(maxLevel)
                    val secondaryRadius = radius * secondaryLevel / maxLevel
                    secondaryEndX = centerX + cos(angle).toFloat() * secondaryRadius
                    secondaryEndY = centerY + secondaryRadius * sin(angle).toFloat()
                } else {
                    // 如果次级数据不足，使用主要数据的位置
                    secondaryEndX = primaryEndX
                    secondaryEndY = primaryEndY
                }
            } ?: run {
                // 如果没有次级数据，使用主要数据的位置
                secondaryEndX = primaryEndX
                secondaryEndY = primaryEndY
            }

            // 计算两个端点到中心的距离
            val primaryDistance = distance(centerX, centerY, primaryEndX, primaryEndY)
            val secondaryDistance = distance(centerX, centerY, secondaryEndX, secondaryEndY)

            // 选择距离中心更远的点作为方向指示
            val (endX, endY) = if (primaryDistance > secondaryDistance) {
                primaryEndX to primaryEndY
            } else {
                secondaryEndX to secondaryEndY
            }

            canvas.drawLine(centerX, centerY, endX, endY, axisPaint)
        }
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        // Plain Euclidean distance, computed in Double and narrowed back to Float.
        return kotlin.math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    private fun drawDataPolygon(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Float,
        data: List<DimensionInfo>,
        fillPaint: Paint,
        strokePaint: Paint
    ) {
        // Angles come from this list's own size, so a secondary list lines up with the grid spokes
        // only when its size equals the primary list's size.
        val count = data.size
        val path = Path()

        for (i in 0 until count) {
            val angle = Math.PI * 2 * i / count - Math.PI / 2
            // With radius 320 and maxLevel 6, a level of 3 gives 160, and a level of 8 is clamped
            // to 6, giving 320.
            val dimensionRadius = radius * data[i].level.coerceAtMost(maxLevel) / maxLevel
            val x = centerX + cos(angle).toFloat() * dimensionRadius
            val y = centerY + dimensionRadius * sin(angle).toFloat()

            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        // Closing joins the last vertex back to the first, so the fill and the outline cover the
        // whole polygon.
        path.close()
        canvas.drawPath(path, fillPaint)
        // The fill and stroke share one path, and the stroke goes second so the outline stays
        // visible over the fill.
        canvas.drawPath(path, strokePaint)
    }

    private fun drawLabels(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
        val count = primaryData.size
        val labelRadius = radius * 1.15f

        for (i in 0 until count) {
            // Here angle is folded into the range −π to π, so upper-left spokes come out negative.
            val angle = (Math.PI * 2 * i / count - Math.PI / 2).let { if (it > Math.PI) it - Math.PI * 2 else it }
            val labelX = centerX + cos(angle).toFloat() * labelRadius
            val labelY = centerY + sin(angle).toFloat() * labelRadius

            val tag = primaryData[i].tag
            val bounds = Rect()
            // Text bounds give the glyph height used below to shift each label's baseline.
            labelPaint.getTextBounds(tag, 0, tag.length, bounds)

            // 角度区间边界依次为 π/12、5π/12、7π/12、11π/12
            when {
                // 右边
                angle >= -0.2617993877991494 && angle <= 0.2617993877991494 -> {
                    labelPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(tag, labelX + 5, labelY + bounds.height() / 3, labelPaint)
                }
                // 左边
                angle >= 2.8797932657906435 || angle <= -2.8797932657906435 -> {
                    labelPaint.textAlign = Paint.Align.RIGHT
                    canvas.drawText(tag, labelX - 5, labelY + bounds.height() / 3, labelPaint)
                }
                // 下面
                angle >= 1.3089969389957472 && angle <= 1.832595714594046 -> {
                    labelPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText(tag, labelX, labelY - bounds.height() / 3, labelPaint)
                }
                // 上面
                angle >= -1.832595714594046 && angle <= -1.3089969389957472 -> {
                    labelPaint.textAlign = Paint.Align.CENTER
                    // The baseline drops a full text height below the label point, while the
                    // bottom branch raises its baseline by a third.
                    canvas.drawText(tag, labelX, labelY + bounds.height(), labelPaint)
                }
                // 右上
                angle > -1.3089969389957472 && angle < -0.2617993877991494 -> {
                    labelPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(tag, labelX + 5, labelY + bounds.height() / 2, labelPaint)
                }
                // 左上
                angle > -2.8797932657906435 && angle < -1.832595714594046 -> {
                    labelPaint.textAlign = Paint.Align.RIGHT
                    canvas.drawText(tag, labelX - 5, labelY + bounds.height() / 2, labelPaint)
                }
                // 右下
                angle > 0.2617993877991494 && angle < 1.3089969389957472 -> {
                    labelPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(tag, labelX + 5, labelY - bounds.height() / 3, labelPaint)
                }
                // 左下
                angle > 1.832595714594046 && angle < 2.8797932657906435 -> {
                    labelPaint.textAlign = Paint.Align.RIGHT
                    canvas.drawText(tag, labelX - 5, labelY - bounds.height() / 3, labelPaint)
                }
            }
        }
        // labelPaint is a shared field changed inside the loop, so its alignment is reset to LEFT
        // after each pass.
        labelPaint.textAlign = Paint.Align.LEFT
    }

    /**
     * Draws a regular polygon with vertices at a fixed radius, using the same spoke angles as the
     * data polygons, so each grid ring's corners fall on the spokes.
     */
    private fun drawPolygon(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Float,
        sides: Int,
        paint: Paint
    ) {
        val path = Path()
        // With fewer than one side, the loop is empty and an empty path is drawn.
        for (i in 0 until sides) {
            val angle = Math.PI * 2 * i / sides - Math.PI / 2
            val x = centerX + cos(angle).toFloat() * radius
            val y = centerY + sin(angle).toFloat() * radius
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        canvas.drawPath(path, paint)
    }
}
