/*
 * A centered level-up dialog shows two circular avatars, an old and a new level label, and a
 * looping Lottie background, then pops them into view with staged scale animations. onCreate sets
 * the binding first, then sizes the window, fills the content and starts the animation. Each step
 * after setupWindow reads the binding, so that order matters. A tap anywhere on the content
 * dismisses the dialog, and the coroutine scope is cancelled once the dialog leaves its window.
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
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.ImageLoader
import app.binding.DialogIntimacyUpgradeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * leftLevel is shown as the old level and rightLevel as the new one, each with the prefix "LV ".
 */
class IntimacyUpdateDialog(
    context: Context,
    private val leftAvatarUrl: String,
    private val rightAvatarUrl: String,
    private val leftLevel: Int,
    private val rightLevel: Int
) : Dialog(context) {

    private lateinit var binding: DialogIntimacyUpgradeBinding
    /**
     * The scope runs on the main dispatcher and is cancelled in onDetachedFromWindow, so it lasts
     * no longer than the dialog's window.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogIntimacyUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        bindContent()
        playEntranceAnimation()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = attributes
            // A fixed 343 × 267.5 dp box is converted to pixels for the current density, which
            // gives roughly 1029 × 803 px at density 3.
            lp.width = SizeUtils.dp2px(343f)
            lp.height = SizeUtils.dp2px(267.5f)
            lp.gravity = Gravity.CENTER
            // Assigning the attributes back is what pushes the changed size and gravity to the
            // window.
            attributes = lp
            setDimAmount(0.7f)
        }
    }

    private fun bindContent() {
        binding.levelBackgroundAnim.apply {
            // The animation is read from the app's assets by this relative path.
            setAnimation("lottie/intimacy_update.json")
            playAnimation()
        }
        ImageLoader.loadCircleImage(context, leftAvatarUrl, binding.leftAvatarImage)
        ImageLoader.loadCircleImage(context, rightAvatarUrl, binding.rightAvatarImage)
        binding.oldLevelText.text = "LV $leftLevel"
        binding.newLevelText.text = "LV $rightLevel"

        // Taps on the content dismiss the dialog, and taps outside it cancel it because of the
        // setting in init.
        binding.root.setOnClickListener { dismiss() }
    }

    private fun playEntranceAnimation() {
        // Shrink elements before the pop-in animation
        binding.avatarsLayout.scaleX = 0.01f
        // Every animated view starts at 1% scale, so nothing shows at full size before its
        // animation runs.
        binding.avatarsLayout.scaleY = 0.01f

        binding.leftAvatarBgView.visibility = View.VISIBLE
        binding.leftAvatarImage.visibility = View.VISIBLE
        binding.rightAvatarBgView.visibility = View.VISIBLE
        binding.rightAvatarImage.visibility = View.VISIBLE

        binding.oldLevelText.scaleX = 0.01f
        binding.oldLevelText.scaleY = 0.01f
        binding.oldLevelText.visibility = View.VISIBLE
        binding.arrowView.scaleX = 0.01f
        binding.arrowView.scaleY = 0.01f
        binding.arrowView.visibility = View.VISIBLE
        binding.newLevelText.scaleX = 0.01f
        binding.newLevelText.scaleY = 0.01f
        binding.newLevelText.visibility = View.VISIBLE

        // Animate avatars first
        binding.avatarsLayout.animate()
            .scaleX(1.5f)
            .scaleY(1.5f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // The avatars overshoot to 1.5× within 250 ms, and only then settle back. The
                // pulse waits 150 ms and shrinks them to 1.0× over 250 ms, so they come to rest at
                // about 650 ms.
                playFinalPulse(250)
            }
            .start()

        // Animate level labels and arrow in sequence
        val startDelay = 500L
        val subsequentDelay = 400L
        // The labels appear one after another: the old level at 500 ms, the arrow at 900 ms and
        // the new level at 1300 ms. Each grows over 250 ms, so the last one finishes at 1550 ms.
        binding.oldLevelText.animate().setStartDelay(startDelay).scaleX(1.0f).scaleY(1.0f).setDuration(250).setInterpolator(DecelerateInterpolator()).start()
        binding.arrowView.animate().setStartDelay(startDelay + subsequentDelay).scaleX(1.0f).scaleY(1.0f).setDuration(250).setInterpolator(DecelerateInterpolator()).start()
        binding.newLevelText.animate().setStartDelay(startDelay + subsequentDelay * 2).scaleX(1.0f).scaleY(1.0f).setDuration(250).setInterpolator(DecelerateInterpolator()).start()
    }

    private fun playFinalPulse(duration: Long) {
        // The 150 ms delay counts from this call, which runs when the overshoot ends.
        binding.avatarsLayout.animate()
            .setStartDelay(150)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }
}
