/*
 * ImageSpan that reserves a fixed width-by-height box and starts loading a remote image into it as
 * soon as it is constructed. Until the load finishes, getDrawable returns a freshly drawn gray
 * rounded placeholder with a label. Glide's callback stores a RoundedMaskDrawable of the same size
 * in loadedDrawable and clears isLoading. draw prefers loadedDrawable once it is set and otherwise
 * falls back to the base span's cached drawable. A failed or cleared load leaves loadedDrawable
 * null, so the placeholder stays on screen.
 */
package app.richtext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * width and height must be positive, since Bitmap.createBitmap rejects zero or negative sizes here
 * and again in createLoadingDrawable.
 */
class LoadingImageSpan(
    private val context: Context,
    private val textView: TextView,
    private val imageUrl: String,
    private val width: Int,
    private val height: Int,
    private val cornerRadius: Float
) : ImageSpan(context, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {

    /**
     * These fields are declared above init on purpose. Their initial values are assigned before
     * loadImage runs, so a Glide callback that fires during into(), for example on a cache hit, is
     * not overwritten by them.
     */
    private var isLoading = true
    private var loadedDrawable: Drawable? = null

    init {
        loadImage()
    }

    private fun createLoadingDrawable(): Drawable {
        // A new bitmap is drawn on every call, and it is never shared with the loaded image.
        val loadingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(loadingBitmap)
        val paint = Paint()
        paint.color = Color.LTGRAY
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, paint)
        paint.color = Color.DKGRAY
        paint.textSize = 20f
        paint.textAlign = Paint.Align.CENTER
        val text = "加载中..."
        // The text baseline sits at the vertical middle, so the 20-pixel label is drawn just above
        // the center.
        canvas.drawText(text, width / 2f, height / 2f, paint)
        return BitmapDrawable(context.resources, loadingBitmap).apply { setBounds(0, 0, width, height) }
    }

    private fun loadImage() {
        Glide.with(context)
            .load(imageUrl)
            .override(width, height)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val rounded = RoundedMaskDrawable(resource, cornerRadius)
                    rounded.setBounds(0, 0, width, height)
                    loadedDrawable = rounded
                    isLoading = false

                    // Only a redraw is requested here. The image has the placeholder's bounds, so
                    // the size reported by getSize does not change.
                    textView.post { 
                        textView.invalidate() 
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    loadedDrawable = null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // loadedDrawable stays null after a failure, so getDrawable keeps returning a
                    // placeholder and draw falls back to the base span.
                    isLoading = false
                }
            })
    }

    override fun getDrawable(): Drawable {
        return if (isLoading) {
            // While loading, each call builds a new placeholder drawable rather than reusing one.
            createLoadingDrawable()
        } else {
            loadedDrawable ?: createLoadingDrawable()
        }
    }

    /**
     * The base class draws the first drawable it cached, the placeholder; a loaded image is drawn
     * here instead, bottom-aligned as the base class does.
     */
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = loadedDrawable ?: return super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        canvas.save()
        // Bottom-aligned: with bottom 120 and image height 100, the image is drawn starting at y =
        // 20.
        canvas.translate(x, (bottom - image.bounds.bottom).toFloat())
        image.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The placeholder and the image both have the requested bounds, so the same width and
        // height are reserved before and after the image arrives.
        return super.getSize(paint, text, start, end, fm)
    }
}
