/*
 * Shows a level-up dialog with two avatars, a lottie background and two "LV" labels, then reveals
 * them with a timed scale animation. onCreate sets up the window, fills the views and starts the
 * animation, in that order. Tapping the content or outside the dialog closes it, and the coroutine
 * scope is cancelled once the window detaches.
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
import app.binding.DialogIntimacyUpgradeBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * leftLevel fills the old level label and rightLevel the new one, so an upgrade from 3 to 4 shows
 * "LV 3" and "LV 4".
 */
class IntimacyDialog(
    context: Context,
    private val leftAvatarUrl: String,
    private val rightAvatarUrl: String,
    private val leftLevel: Int,
    private val rightLevel: Int
) : Dialog(context) {

    /**
     * Assigned only in onCreate; the helpers below run from there, after it is set.
     */
    private lateinit var binding: DialogIntimacyUpgradeBinding

    /**
     * Runs on the main thread; SupervisorJob keeps one failed child from cancelling its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogIntimacyUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowStyle()
        bindData()
        playEntryAnimation()
    }

    // 绑定动画资源、头像、亲密度、点击事件
    private fun bindData() {
        // 动画加载
        binding.levelBackgroundAnim.apply {
            setAnimation("lottie/intimacy_update.json")
            playAnimation()
        }

        ImageLoader.loadImage(context, leftAvatarUrl, binding.leftAvatarImage)
        ImageLoader.loadImage(context, rightAvatarUrl, binding.rightAvatarImage)

        binding.oldLevelText.text = "LV $leftLevel"
        binding.newLevelText.text = "LV $rightLevel"

        // 点击后关闭弹窗
        binding.root.setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("UseKtx")
    private fun applyWindowStyle() {
        window?.apply {
            // The transparent background hides the default dialog frame, so only the layout's own
            // drawing shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val layoutParams = attributes
            // dp values are converted to pixels for the current density, so the dialog keeps the
            // same physical size across screens.
            layoutParams.width = SizeUtils.dp2px(343f)  // 弹窗宽度
            layoutParams.height = SizeUtils.dp2px(267.5f)  // 弹窗高度
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
            setDimAmount(.7f)
        }
    }

    // 启动入场动画：不同控件依次缩放显示
    private fun playEntryAnimation() {
        // 初始状态：中心图标与等级文字缩放为极小

        // 中心图标初始缩放为极小
        binding.avatarsLayout.scaleX = 0.01f
        // A scale of 0.01 keeps each view visible but practically invisible, so the animators
        // below can grow it in.
        binding.avatarsLayout.scaleY = 0.01f

        // 显示左右装饰与头像
        binding.leftAvatarBgView.visibility = View.VISIBLE
        binding.leftAvatarImage.visibility = View.VISIBLE
        binding.rightAvatarBgView.visibility = View.VISIBLE
        binding.rightAvatarImage.visibility = View.VISIBLE

        // 左右LV文字和中间图初始缩放为极小
        binding.oldLevelText.scaleX = 0.01f
        binding.oldLevelText.scaleY = 0.01f
        binding.oldLevelText.visibility = View.VISIBLE

        binding.arrowView.scaleX = 0.01f
        binding.arrowView.scaleY = 0.01f
        binding.arrowView.visibility = View.VISIBLE

        binding.newLevelText.scaleX = 0.01f
        binding.newLevelText.scaleY = 0.01f
        binding.newLevelText.visibility = View.VISIBLE

        // 让中心图标先展开
        val centerAnimation = binding.avatarsLayout.animate()
            .scaleX(1.5f) // 中间图标放大
            .scaleY(1.5f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // 动画结束后将图标缩回原大小
                animateLevelIn(250)
            }

        // The center group reaches 1.5x at 250 ms, holds for 150 ms and shrinks back to 1x by 650
        // ms, overlapping the left label's 500–750 ms window.
        centerAnimation.start()

        // 延迟显示左侧LV文字
        var delay: Long = 500
        val leftLevelAnimation = binding.oldLevelText.animate()
            .setStartDelay(delay)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())

        leftLevelAnimation.start()

        // 随后显示中间装饰
        delay += 400
        // delay is now 900, so the arrow grows between 900 and 1150 ms.
        val middleDecorAnimation = binding.arrowView.animate()
            .setStartDelay(delay)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())

        middleDecorAnimation.start()

        // 最后显示右侧LV文字
        delay += 400
        // delay is now 1300, so this label finishes at 1550 ms, the end of the sequence.
        val rightLevelAnimation = binding.newLevelText.animate()
            .setStartDelay(delay)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())

        rightLevelAnimation.start()
    }

    /**
     * Called from the end action of the first center animation; the 150 ms start delay holds the
     * 1.5x pose before the linear shrink.
     */
    private fun animateLevelIn(duration: Long) {
        // 使用简单的线性插值缩放动画来展现图标
        binding.avatarsLayout.animate()
            .setStartDelay(150)
            .scaleX(1f)  // 设置图标原本大小为1（完全显示）
            .scaleY(1f)
            .setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels every coroutine in scope when the dialog leaves the window; a cancelled scope
        // cannot start new ones.
        scope.cancel()
    }
}
