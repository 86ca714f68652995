/*
 * Shows a full-screen transparent dialog in which an icon pulses for five seconds, then flies and
 * shrinks onto an anchor view before the dialog closes. onCreate sets up the window, then
 * loadIconAndStart sets a flag on HRUnityActivity, loads the image, starts the pulse and schedules
 * the fly on a main-thread handler. playFlyAnimation waits for layout, stops the pulse and
 * animates position and scale together, and the end of that animation closes the dialog. dismiss
 * cancels both animators and every pending handler post, so closing early also stops the scheduled
 * fly.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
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

class IconAnimationDialog(
  context: Context,
  private val lifecycleOwner: LifecycleOwner,
  private val anchorView: View?,
  private val iconUrl: String
) : Dialog(context) {

  private lateinit var binding: GetBuildingDialogBinding
  /**
   * Bound to the main looper so the delayed fly runs on the UI thread. Its posts are cleared in
   * dismiss.
   */
  private val handler = Handler(Looper.getMainLooper())
  private var pulseAnimator: android.animation.ObjectAnimator? = null
  /**
   * Despite its name, this holds the fly AnimatorSet built in playFlyAnimation, kept so that
   * dismiss can cancel it.
   */
  private var enterAnimator: android.animation.AnimatorSet? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)

    binding = GetBuildingDialogBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupWindow()
    loadIconAndStart()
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
    }
  }

  private fun loadIconAndStart() {
    // The flag is set before anything else, so it stays set even if the dialog is closed before
    // the fly.
    HRUnityActivity.needBuildingRefresh = true
    // An empty URL skips loading, but the pulse and the fly still run on whatever keyIcon shows.
    if (iconUrl.isNotEmpty()) {
        ImageLoader.loadImage(context, iconUrl, binding.keyIcon);
    }
    startPulseAnimation()
    // Gives 5000 ms of pulsing, a little over three 1500 ms cycles, before the fly starts.
    handler.postDelayed({ playFlyAnimation() }, 5000L)
  }

  private fun playFlyAnimation() {
    // With no anchor there is nowhere to fly, so the dialog closes at once.
    val target = anchorView ?: run {
      dismiss()
      return
    }

    // 需要等 binding.root 完成 layout，否则坐标和尺寸都不对
    if (binding.keyIcon.width == 0 || binding.keyIcon.height == 0 || target.width == 0 || target.height == 0) {
      // Retries after the next layout pass while the dialog is not laid out yet; otherwise just closes.
      if (!binding.root.isLaidOut) {
        binding.root.post { playFlyAnimation() }
      } else {
        dismiss()
      }
      return
    }

    // 停掉脉冲动画，回到 scale=1 再飞
    pulseAnimator?.cancel()
    // Cancelling leaves the icon at its mid-pulse scale, so it is reset to 1 and the fly's scale
    // animation starts from the true size.
    binding.keyIcon.scaleX = 1f
    binding.keyIcon.scaleY = 1f

    // 设置图标的变换中心为左上角
    binding.keyIcon.pivotX = 0f
    binding.keyIcon.pivotY = 0f

    // 获取起点坐标（图标在弹窗中的位置）
    val rootLoc = IntArray(2)
    binding.root.getLocationOnScreen(rootLoc)

    val startLoc = IntArray(2)
    binding.keyIcon.getLocationOnScreen(startLoc)

    // 获取终点坐标（锚点）
    val targetLoc = IntArray(2)
    target.getLocationOnScreen(targetLoc)

    // 计算相对于根布局的 X Y
    val startX = startLoc[0] - rootLoc[0]
    val startY = startLoc[1] - rootLoc[1]
    val endX   = targetLoc[0] - rootLoc[0]
    val endY   = targetLoc[1] - rootLoc[1]

    // 先把 keyIcon 摆到起点
    binding.keyIcon.x = startX.toFloat()
    binding.keyIcon.y = startY.toFloat()

    // 计算目标缩放
    val targetWidth = SizeUtils.dp2px(29.5f).toFloat()
    // The earlier zero check rules out division by zero. Example: if dp2px gives 88 px and the
    // icon is 264 px wide, the scale is 88 / 264, about 0.33.
    val scale = targetWidth / binding.keyIcon.width

    // 位移 + 缩放 同时执行
    val moveX = ObjectAnimator.ofFloat(binding.keyIcon, View.X, startX.toFloat(), endX.toFloat())
    val moveY = ObjectAnimator.ofFloat(binding.keyIcon, View.Y, startY.toFloat(), endY.toFloat())
    val scaleX = ObjectAnimator.ofFloat(binding.keyIcon, View.SCALE_X, 1f, scale)
    val scaleY = ObjectAnimator.ofFloat(binding.keyIcon, View.SCALE_Y, 1f, scale)

    val set = AnimatorSet().apply {
      playTogether(moveX, moveY, scaleX, scaleY)
      duration = 1500
      interpolator = AccelerateInterpolator()  // 先慢后快
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          // The isShowing check skips this when the dialog is already closed.
          if (isShowing) dismiss()
        }
      })
    }
    set.start()
    enterAnimator = set
  }

  private fun startPulseAnimation() {
    // Each 1500 ms cycle scales 1 → 1.12 → 1, restarting forever until playFlyAnimation or dismiss
    // cancels it.
    val scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f, 1f)
    val scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f, 1f)
    pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
      binding.keyIcon, scaleXHolder, scaleYHolder
    ).apply {
      duration = 1500
      repeatCount = ValueAnimator.INFINITE
      repeatMode = ValueAnimator.RESTART
      start()
    }
  }

  override fun dismiss() {
    pulseAnimator?.cancel()
    enterAnimator?.cancel()
    // A null token removes every message and callback posted to this handler, including the
    // pending five-second fly.
    handler.removeCallbacksAndMessages(null)
    super.dismiss()
  }
}
