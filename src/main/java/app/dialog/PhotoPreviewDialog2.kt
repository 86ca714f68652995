/*
 * Shows a full-screen overlay that loads one photo by URL into the result layout and stays open
 * until its confirm view is tapped. Back presses and outside taps are disabled, so that tap is the
 * only way this code closes it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.binding.BribeTiaResultBinding
import com.garvaren.manager.ImageLoader

class PhotoPreviewDialog2(
    private val hostActivity: FragmentActivity,
    private val photoUrl: String
) : Dialog(hostActivity) {

    private lateinit var binding: BribeTiaResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = BribeTiaResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The size is set here through setLayout and again through the attributes below. Both
            // ask for the full screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
            // This flag lays the window out over the entire screen, ignoring decorations such as
            // the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
    }

    private fun setupViews() {
        // The activity is passed as the loading context along with the target view.
        ImageLoader.loadImageNoFade(hostActivity, photoUrl, binding.ivPhoto)
        binding.tvConfirm.setOnClickListener { dismiss() }
    }

}
