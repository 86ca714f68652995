/*
 * Shows a full-screen viewer on a black background that uses Glide to load an image from a URL
 * into a zoomable PhotoView. showPicture stores the URL and either loads it at once or shows the
 * dialog, whose first onCreate reads the screen size, sets up the window and the view, and then
 * loads the stored URL. When a bitmap arrives, its scale limits are fitted to the screen and tall
 * images are shifted. A failed load shows a toast and closes the dialog.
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
import android.view.ViewGroup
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

class PhotoPreviewDialog(context: Context) : Dialog(context) {
    /**
     * Assigned in onCreate, which the first show() triggers; resetScale, loadImage and dismiss
     * read photoView and depend on that having happened.
     */
    private lateinit var rootLayout: View
    private lateinit var photoView: PhotoView

    /**
     * Kept so that onCreate can load an image that was requested before the views existed.
     */
    private var url: String? = null
    private var screenWidth = 0
    private var screenHeight = 0

    fun showPicture(url: String) {
        this.url = url
        // When already showing, onCreate will not run again, so the image is loaded directly;
        // otherwise show() runs onCreate on first display, which picks up url, and a reopened
        // dialog loads it after show().
        val created = ::photoView.isInitialized
        if (isShowing) loadImage(url) else {
            show()
            if (created) loadImage(url)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val content = LayoutInflater.from(context)
            .inflate(R.layout.dialog_picture_preview, null)
        setContentView(content)

        rootLayout = content.requireViewById(R.id.rootLayout)
        photoView = content.requireViewById(R.id.photoView)

        readScreenSize()

        configureWindow()
        setupPhotoView()

        url?.let { loadImage(it) }
    }

    override fun show() {
        super.show()
        // On first display, super.show() has already run onCreate, so photoView is ready. Each
        // showing starts at the minimum scale, centered.
        resetScale()
    }

    private fun readScreenSize() {
        val outMetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels
        screenHeight = outMetrics.heightPixels
    }

    private fun loadImage(url: String) {
        // Hides the view and clears it first, so the previous image is not visible while the new
        // one loads.
        photoView.visibility = View.GONE
        photoView.setImageDrawable(null)

        // The bitmap is decoded at most at screen size, so the ratios in setupBitmap use the
        // decoded dimensions.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(screenWidth, screenHeight)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    photoView.setImageBitmap(resource)
                    // Deferred to a later message on the view's queue, so the new bitmap is in
                    // place before the scale limits and centering are applied.
                    photoView.post {
                        setupBitmap(resource)
                        photoView.visibility = View.VISIBLE
                    }
                    // Returning true tells Glide the resource is handled here, so the target does
                    // not set it again.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show()
                    dismiss()
                    // Returning true likewise stops the target's own failure handling after the
                    // toast and dismiss.
                    return true
                }
            })
            .into(photoView)
    }

    private fun setupBitmap(bitmap: Bitmap) {
        // Example: a 1080x1920 screen and a 540x2400 bitmap give a widthScale of 2.0 and a
        // heightScale of 0.8. That makes minScale 0.8 and maxScale 3.2, and the height-to-width
        // ratio of about 4.4 is above 2, so adjustTallImage runs.
        val widthScale: Float = screenWidth / bitmap.width.toFloat()
        val heightScale: Float = screenHeight / bitmap.height.toFloat()
        val minScale = widthScale.coerceAtMost(heightScale)
        val maxScale = minScale * 4

        photoView.minimumScale = minScale.coerceAtLeast(0.5f)
        photoView.minimumScale = minScale
        photoView.mediumScale = photoView.mediumScale
        photoView.maximumScale = maxScale
        resetScale()

        if (bitmap.height / bitmap.width.toFloat() > 2) {
            adjustTallImage()
        }
    }

    private fun adjustTallImage() {
        val drawable = photoView.drawable ?: return
        val intrinsicHeight = drawable.intrinsicHeight * photoView.scale
        if (intrinsicHeight > photoView.height) {
            // Half of the overflow: for example, a drawn height of 3000 in a 1900-pixel view moves
            // the image up by 550.
            val t = (intrinsicHeight - photoView.height) / 2f
            photoView.imageMatrix.postTranslate(0f, -t)
            photoView.invalidate()
        }
    }

    private fun resetScale() {
        photoView.setScale(
            photoView.minimumScale,
            photoView.width / 2f,
            photoView.height / 2f,
            false
        )
    }

    private fun configureWindow() {
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            window.setGravity(Gravity.CENTER)
            val attrs = window.attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.windowAnimations = android.R.style.Animation_Dialog
            window.attributes = attrs
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.9f)
        }
    }

    private fun setupPhotoView() {
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        photoView.setZoomable(true)
        photoView.setAllowParentInterceptOnEdge(true)
        photoView.setZoomTransitionDuration(200)

        // Any tap on the photo closes the dialog; the tap coordinates are ignored.
        photoView.setOnPhotoTapListener {
                view: ImageView?, x: Float, y: Float -> dismissOnTap(view, x, y)
        }
    }

    private fun dismissOnTap(view: ImageView?, x: Float, y: Float) {
        dismiss()
    }

    override fun dismiss() {
        // Releases the bitmap from the view before the dialog closes.
        photoView.setImageDrawable(null)
        super.dismiss()
    }

}
