package app.richtext

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

class RoundedMaskDrawable(
    private val drawable: Drawable,
    private val cornerRadius: Float
) : Drawable() {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskBounds = RectF()

    /**
     * The rounded rect is painted into an offscreen layer. The layer holding the wrapped drawable is then
     * composited with SRC_IN, so only pixels inside the rounded shape remain.
     */
    override fun draw(canvas: Canvas) {
        maskBounds.set(bounds)
        val outerCount = canvas.saveLayer(maskBounds, null)
        canvas.drawRoundRect(maskBounds, cornerRadius, cornerRadius, shapePaint)
        val saveCount = canvas.saveLayer(maskBounds, maskPaint)
        // The wrapped drawable is resized to this drawable's bounds on every draw.
        drawable.bounds = bounds
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
        canvas.restoreToCount(outerCount)
    }

    override fun setAlpha(alpha: Int) { drawable.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { drawable.colorFilter = colorFilter }
    override fun getOpacity(): Int = drawable.opacity
}
