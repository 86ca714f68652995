/*
 * ImageSpan that centers its drawable on the text's ascent-to-descent band instead of sitting it
 * on the baseline. getSize reserves the drawable's width and stretches the line metrics when the
 * image is taller than the text. draw then shifts the canvas to the matching centered position.
 * Both read the drawable's bounds as width and height, so the bounds must be set with left and top
 * at 0 before layout.
 */
package app.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt
        // 让图片在文字的 ascent 与 descent 之间垂直居中
        val transY = y + fontMetricsInt.ascent +
                (fontMetricsInt.descent - fontMetricsInt.ascent - drawable.bounds.bottom) / 2

        // Example: ascent -30, descent 8 and image height 20 give transY = y - 30 + 9 = y - 21, so
        // the image spans y-21 to y-1 and is centered at y-11, like the text band.
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val bounds: Rect = drawable.bounds
        if (fm != null) {
            val fontMetricsInt = paint.fontMetricsInt
            val textHeight = fontMetricsInt.descent - fontMetricsInt.ascent
            val drawableHeight = bounds.bottom - bounds.top

            if (drawableHeight > textHeight) {
                // The extra height is split evenly: text height 38 and image height 50 give offset
                // 6, so ascent and top move up by 6 and descent and bottom move down by 6.
                val offset = (drawableHeight - textHeight) / 2
                fm.ascent = fontMetricsInt.ascent - offset
                fm.top = fontMetricsInt.ascent - offset
                fm.bottom = fontMetricsInt.descent + offset
                fm.descent = fontMetricsInt.descent + offset
            } else {
                fm.ascent = fontMetricsInt.ascent
                fm.top = fontMetricsInt.top
                fm.bottom = fontMetricsInt.bottom
                fm.descent = fontMetricsInt.descent
            }
        }
        return bounds.right
    }
}
