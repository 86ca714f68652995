package platform

import android.text.TextPaint
import kotlin.math.roundToInt

/**
 * Sets the paint's alpha from a 0..1 fraction (BrushShaderSpan's alpha). Values outside the range
 * are clamped, so 0.5 gives 128 and 1.5 gives 255.
 */
fun TextPaint.applyAlpha(alpha: Float) {
    this.alpha = (alpha.coerceIn(0f, 1f) * 255f).roundToInt()
}
