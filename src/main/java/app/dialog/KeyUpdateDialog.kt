/*
 * Shows a full-screen dialog over a lightly dimmed background that plays a Lottie animation from
 * the app's assets. Tapping either the animation or the surrounding layout closes it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.binding.KeyUpdateAnimBinding

class KeyUpdateDialog(
    context: Context
) : Dialog(context) {

    init {
        setCanceledOnTouchOutside(true)
    }
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: KeyUpdateAnimBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = KeyUpdateAnimBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindViews()
    }

    private fun bindViews() {
        binding.lottieView.apply {
            setAnimation("lottie/key_update.json")
            playAnimation()
        }

        // Both the root listener and the animation listener end in dismiss.
        binding.root.setOnClickListener {
            dismissOnRootClick(it)
        }
        binding.lottieView.setOnClickListener {
            dismissOnButtonClick(it)
        }
    }

    private fun dismissOnRootClick(view: View) {
        dismiss()
    }

    private fun dismissOnButtonClick(view: View) {
        dismiss()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = attributes
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT
            attrs.gravity = Gravity.CENTER
            attributes = attrs
            // Darkens what lies behind the window by a factor of 0.3.
            setDimAmount(0.3f)
        }
    }
}
