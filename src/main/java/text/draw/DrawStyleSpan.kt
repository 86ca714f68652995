/*
 * A text span that converts a Compose DrawStyle into Android Paint settings each time the text is
 * drawn. Fill sets only the fill style. Stroke copies width, miter, join, cap and path effect onto
 * the paint, and private helpers map Compose cap and join values to their Paint equivalents.
 */
package text.draw

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect as toAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill as FillStyle
import androidx.compose.ui.graphics.drawscope.Stroke as StrokeStyle

/**
 * 可用于 [android.text.Spannable] 的绘制样式 Span。
 * 自动设置 Paint.style 及相关属性。
 *
 * @param drawStyle 绘制样式
 */
class DrawStyleSpan(
    private val drawStyle: DrawStyle
) : CharacterStyle(), UpdateAppearance {

    /**
     * Each known cap is matched by equality; any value that matches none of them falls back to
     * BUTT.
     */
    private fun StrokeCap.toPaintCap(): Paint.Cap {
        return when {
            this == StrokeCap.Butt -> Paint.Cap.BUTT
            this == StrokeCap.Round -> Paint.Cap.ROUND
            this == StrokeCap.Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * As with caps, any join value that matches none of the three falls back to MITER.
     */
    private fun StrokeJoin.toPaintJoin(): Paint.Join {
        return when {
            this == StrokeJoin.Miter -> Paint.Join.MITER
            this == StrokeJoin.Round -> Paint.Join.ROUND
            this == StrokeJoin.Bevel -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    /**
     * A null paint is skipped, so nothing is changed.
     */
    override fun updateDrawState(paint: TextPaint?) {
        paint?.run {
            when (val style = drawStyle) {
                // Fill only switches the style and leaves any stroke width or effect from earlier
                // settings on the paint.
                FillStyle -> {
                    this.style = Paint.Style.FILL
                }

                is StrokeStyle -> {
                    this.style = Paint.Style.STROKE
                    strokeWidth = style.width
                    strokeMiter = style.miter
                    strokeJoin = style.join.toPaintJoin()
                    strokeCap = style.cap.toPaintCap()
                    // The path effect is always assigned, so a Stroke without one clears any
                    // effect the paint already had.
                    pathEffect = style.pathEffect?.toAndroidPathEffect()
                }
            }
        }
    }
}
