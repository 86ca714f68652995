/*
 * A text span that applies a fixed alpha to the paint and fills glyphs with a shader built from a
 * Compose brush. The shader appears only after setSize supplies the area to cover. The last shader
 * is cached together with its size, so repeated draws at the same size reuse it.
 */
package text.draw

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import platform.applyAlpha

/**
 * 可用于 [android.text.Spannable] 的 ShaderBrush 和 Alpha Span。
 * ShaderBrush 实现绘制效果。
 * Alpha 实现透明度效果。
 *
 * @param shaderBrush [ShaderBrush] 实现绘制效果
 * @param alpha 透明度
 */
class BrushShaderSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    private var size: Size = Size.Unspecified
    private var cachedShader: Pair<Size, Shader>? = null

    fun setSize(size: Size) {
        this.size = size
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.applyAlpha(alpha)

        // Before setSize is called, only the alpha is applied and the paint's shader is left
        // unchanged.
        if (size == Size.Unspecified) return

        val cached = cachedShader
        // If drawing happens at 100x20 twice, the shader is created once; a different size builds
        // a new shader and replaces the cache.
        val shader =
            if (cached != null && cached.first == size) cached.second else {
                shaderBrush.createShader(size)
            }
        textPaint.shader = shader
        cachedShader = size to shader
    }
}
