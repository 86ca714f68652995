/*
 * Shows a full-screen dialog that plays the key_update Lottie animation from assets on a
 * transparent window dimmed at 0.3, and closes on any tap. onCreate must create the binding before
 * setupViews runs, because the animation view and both click targets come from it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import app.binding.KeyUpdateAnimBinding

class LottieDialog(context: Context) : Dialog(context) {
    private lateinit var binding: KeyUpdateAnimBinding

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = KeyUpdateAnimBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupViews()
    }

    private fun setupViews() {
        val animView = binding.lottieView
        animView.setAnimation("lottie/key_update.json")
        animView.playAnimation()
        // Both the root and the animation view dismiss, so a tap anywhere on the full-screen
        // content closes the dialog, not only a tap outside it.
        binding.root.setOnClickListener {
            dismiss()
        }
        binding.lottieView.setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
            setDimAmount(0.3f)
        }
    }
}
