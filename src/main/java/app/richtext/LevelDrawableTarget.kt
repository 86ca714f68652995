/*
 * Glide target that completes a LevelListDrawable already placed in a text span, once the image
 * has loaded. It sizes the image to a fixed height in pixels and a width from the image's aspect
 * ratio. It then installs the image as level 1 and re-assigns the TextView's text so the span is
 * measured again with the new bounds.
 */
package app.richtext

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class LevelDrawableTarget(
    private val sizeDp: Float,
    private val levelDrawable: LevelListDrawable,
    private val textView: TextView
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        val heightPx = ConvertUtils.dp2px(sizeDp)
        // A missing intrinsic height, which Drawable reports as -1, falls back to ratio 1, giving
        // a square image.
        val aspectRatio = if (resource.intrinsicHeight > 0) {
            resource.intrinsicWidth.toFloat() / resource.intrinsicHeight.toFloat()
        } else {
            1f
        }
        
        // Example: sizeDp 24 at 3x density gives 72 px; a 400x200 image has ratio 2.0, so the
        // width is 144 px.
        val widthPx = (heightPx * aspectRatio).toInt()
        
        resource.setBounds(0, 0, widthPx, heightPx)
        
        levelDrawable.addLevel(1, 1, resource)
        levelDrawable.setBounds(0, 0, widthPx, heightPx)
        levelDrawable.setLevel(1)
        // Re-assigning the same text makes the TextView lay it out again, so the span picks up the
        // new bounds.
        textView.text = textView.text
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // 无需额外操作
    }
}
