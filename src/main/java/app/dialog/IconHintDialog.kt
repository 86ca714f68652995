/*
 * Shows a full-screen transparent dialog whose icon pulses, then flies to the top-left of a target
 * view while shrinking, and closes when the flight ends. onCreate sets up the window and calls
 * start. start loads the image, begins the looping pulse and schedules flyToTarget on the
 * main-thread handler after five seconds. flyToTarget may re-post itself until the icon has a
 * size. dismiss cancels both animators and pending handler callbacks, so closing during the wait
 * stops the delayed flight.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import app.binding.GetBuildingDialogBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.ImageLoader
import com.garvaren.unity.HRUnityActivity

/**
 * 建筑图标提示：透明背景 → 图标居中呼吸跳动 → 延迟后飞向 targetView 所在位置并缩小 → 动画结束后关闭。
 *
 * @param targetView 飞行落点视图，为空时直接关闭
 */
class IconHintDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val targetView: View?,
    private val iconUrl: String
) : Dialog(context) {

    /**
     * Assigned in onCreate. start and flyToTarget read it, so they only work after onCreate has
     * run.
     */
    private lateinit var binding: GetBuildingDialogBinding
    private var pulseAnimator: ObjectAnimator? = null
    private var flyAnimator: AnimatorSet? = null
    /**
     * Holds the delayed flight. dismiss clears it with a null token.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = GetBuildingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        start()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Reassigning attributes hands the changed layout params back to the window. The
            // match-parent size lets the root's screen location serve as the origin for the icon's
            // coordinates.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
        }
    }

    private fun start() {
        // Set as soon as the hint starts, whether or not the flight later happens.
        HRUnityActivity.needBuildingRefresh = true
        // An empty URL skips loading, and the icon keeps whatever the layout shows.
        if (iconUrl.isNotEmpty()) {
            ImageLoader.loadImage(context, iconUrl, binding.keyIcon)
        }
        startPulse()
        // 5000 ms is about three and a third pulse cycles of 1500 ms, so the flight usually
        // cancels the pulse mid-cycle. flyToTarget resets the scale to 1 for that reason.
        handler.postDelayed({ flyToTarget() }, 5000L)
    }

    /** 中心呼吸跳动（循环播放） */
    private fun startPulse() {
        // Keyframes 1 → 1.12 → 1 grow the icon by 12% and back within each cycle. With RESTART and
        // equal end values, the loop has no visible jump.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f, 1f)
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.keyIcon, scaleX, scaleY).apply {
            duration = 1500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    /** 飞向 targetView 并缩小，结束后 dismiss；尺寸尚未测量时推迟到下一帧重试。 */
    private fun flyToTarget() {
        val target = targetView ?: run {
            dismiss()
            return
        }
        // A target without a size has no landing spot, so the dialog closes as with no target.
        if (target.width == 0 || target.height == 0) {
            dismiss()
            return
        }
        // The icon needs a measured size before the flight can start, because scaleFactor divides
        // by the icon width. Until then the check repeats on each frame through post; an icon
        // still without a size once the dialog is laid out closes it.
        if (binding.keyIcon.width == 0 || binding.keyIcon.height == 0) {
            if (binding.root.isLaidOut) dismiss() else binding.root.post { flyToTarget() }
            return
        }
        pulseAnimator?.cancel()
        binding.keyIcon.scaleX = 1f
        binding.keyIcon.scaleY = 1f
        // A top-left pivot keeps the icon's top-left corner at the animated X/Y while it shrinks,
        // so that corner lands on the target's top-left.
        binding.keyIcon.pivotX = 0f
        binding.keyIcon.pivotY = 0f

        val rootLoc = IntArray(2)
        binding.root.getLocationOnScreen(rootLoc)
        val iconLoc = IntArray(2)
        binding.keyIcon.getLocationOnScreen(iconLoc)
        val targetLoc = IntArray(2)
        target.getLocationOnScreen(targetLoc)

        // Screen positions are turned into root-relative ones. For example, an icon at screen x
        // 300 with the root at 20 gives startX 280.
        val startX = (iconLoc[0] - rootLoc[0]).toFloat()
        val startY = (iconLoc[1] - rootLoc[1]).toFloat()
        val endX = (targetLoc[0] - rootLoc[0]).toFloat()
        val endY = (targetLoc[1] - rootLoc[1]).toFloat()

        binding.keyIcon.x = startX
        binding.keyIcon.y = startY
        val targetSizePx = SizeUtils.dp2px(29.5f).toFloat()
        // Example: 29.5 dp at density 2 is 59 px, so a 118 px wide icon gives 0.5. Both axes use
        // this factor, so the aspect ratio is kept.
        val scaleFactor = targetSizePx / binding.keyIcon.width
        val animX = ObjectAnimator.ofFloat(binding.keyIcon, View.X, startX, endX)
        val animY = ObjectAnimator.ofFloat(binding.keyIcon, View.Y, startY, endY)
        val animSx = ObjectAnimator.ofFloat(binding.keyIcon, View.SCALE_X, 1f, scaleFactor)
        val animSy = ObjectAnimator.ofFloat(binding.keyIcon, View.SCALE_Y, 1f, scaleFactor)

        val set = AnimatorSet().apply {
            playTogether(animX, animY, animSx, animSy)
            duration = 1500L
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The isShowing check skips dismiss once the dialog is no longer shown.
                    if (isShowing) dismiss()
                }
            })
        }
        set.start()
        flyAnimator = set
    }

    override fun dismiss() {
        pulseAnimator?.cancel()
        flyAnimator?.cancel()
        // Removes the pending five-second flyToTarget if the dialog closes before it fires.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
