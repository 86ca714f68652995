/*
 * Shows a full-screen image viewer on a black background: it downloads a picture by URL with Glide
 * into a zoomable PhotoView. showImage stores the url and shows the dialog. On the first show,
 * onCreate builds the views and loads the stored url; on later calls showImage loads it directly.
 * When the bitmap arrives the view stays hidden until the next layout pass, where zoom limits are
 * taken from the screen size and the image is reset to its minimum scale. A failed load shows a
 * toast and closes the dialog, and tapping the photo closes it as well.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.garvaren.ui.R

class PicturePreviewDialog(context: Context) : Dialog(context) {

    private lateinit var rootLayout: View
    private lateinit var photoView: PhotoView

    private var url: String? = null
    /**
     * Filled by readScreenSize in onCreate and zero before that. These values also cap the size
     * Glide decodes to.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private fun readScreenSize() {
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
    }

    // Offsets the image vertically by half of its overflow when it is taller than the view
    private fun adjustVerticalOffset() {
        val drawable = photoView.drawable ?: return
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        // Example: a drawable 3000px tall at scale 0.5 is 1500px on screen; in a view 1000px high,
        // diff is 250, so the image moves up by 250px.
        val scaledHeight = drawableHeight * photoView.scale
        val viewHeight = photoView.height.toFloat()

        if (scaledHeight > viewHeight) {
            val diff = (scaledHeight - viewHeight) / 2f
            photoView.imageMatrix.postTranslate(0f, -diff)
            photoView.invalidate()
        }
    }

    private fun applyBitmap(bitmap: Bitmap) {
        val imgWidth = bitmap.width.toFloat()
        val imgHeight = bitmap.height.toFloat()

        // The minimum scale is the factor that fits the whole image on screen. Example: on a
        // 1080x2340 screen with a 540x1170 bitmap, scaleW is 2.0 and scaleH is 2.0, so minScale is
        // 2.0 and the maximum is 8.0.
        val scaleW = screenWidth / imgWidth
        val scaleH = screenHeight / imgHeight
        val minScale = minOf(scaleW, scaleH)

        photoView.minimumScale = minScale.coerceAtLeast(0.5f)
        photoView.minimumScale = minScale
        photoView.setMediumScale(photoView.getMediumScale())

        photoView.maximumScale = minScale * 4f
        resetScaleToCenter()

        // Only images more than twice as tall as they are wide get the vertical offset.
        if (imgHeight / imgWidth > 2f) {
            adjustVerticalOffset()
        }
    }

    private fun loadImage(url: String) {
        // Hiding and clearing the view keeps the previous picture from showing while the new one
        // loads.
        photoView.visibility = View.GONE
        photoView.setImageDrawable(null)

        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(screenWidth, screenHeight)
            .addListener(object : RequestListener<Bitmap> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    android.widget.Toast.makeText(context, "图片加载失败", android.widget.Toast.LENGTH_SHORT).show()
                    dismiss()
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true below stops Glide from setting the resource on the target
                    // itself, so the bitmap is set here.
                    photoView.setImageBitmap(resource)
                    // Posting defers this step until after layout, so the view's width and height
                    // used for centring and offsets are no longer zero.
                    photoView.post {
                        applyBitmap(resource)
                        photoView.visibility = View.VISIBLE
                    }
                    return true
                }
            })
            .into(photoView)
    }

    /**
     * Uses the view's current size, so before the first layout this centres on the origin.
     */
    private fun resetScaleToCenter() {
        val centerX = photoView.width / 2f
        val centerY = photoView.height / 2f
        photoView.setScale(photoView.minimumScale, centerX, centerY, false)
    }

    private fun initPhotoView() {
        photoView.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setZoomable(true)
            setAllowParentInterceptOnEdge(true)
            setZoomTransitionDuration(200)
            setOnPhotoTapListener { _, _, _ -> dismiss() }
        }
    }

    private fun setupWindow() {
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            setGravity(Gravity.CENTER)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.windowAnimations = android.R.style.Animation_Dialog
            attributes = lp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.9f)
        }
    }

    /**
     * Clears the image before closing. This relies on onCreate having run, because photoView is
     * lateinit.
     */
    override fun dismiss() {
        photoView.setImageDrawable(null)
        super.dismiss()
    }

    fun showImage(url: String) {
        this.url = url
        // onCreate runs only once, so after it has run the image loads here.
        // Otherwise onCreate loads the stored url.
        val created = ::photoView.isInitialized
        if (!isShowing) show()
        if (created) loadImage(url)
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_picture_preview, null)
        setContentView(view)

        rootLayout = view.requireViewById(R.id.rootLayout)
        photoView = view.requireViewById(R.id.photoView)

        readScreenSize()
        setupWindow()
        initPhotoView()
        url?.let { loadImage(it) }
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so photoView is initialised by the time
        // the scale is reset.
        super.show()
        resetScaleToCenter()
    }
}
