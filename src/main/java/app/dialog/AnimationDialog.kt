/*
 * Shows a full-screen, transparent, undimmed dialog that plays an animation into its container
 * through AnimHelper. The source is the URL if one is given, otherwise the asset path. onCreate
 * inflates the binding, sets up the window and then starts playback. When playback completes,
 * onFinish runs and the dialog dismisses itself; with neither source set, this happens at once.
 * The overridden dismiss stops and removes the animation before closing, and it relies on the
 * binding that onCreate sets.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import app.binding.VapAnimDialogBinding
import anim.helper.AnimHelper
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType

class AnimationDialog(
    context: Context,
    private val url: String = "",
    private val assetsPath: String = "",
    private val repeatCount: Int = 1,
    private val scaleType: ScaleType = ScaleType.FIT_CENTER,
    private val onFinish: (() -> Unit)? = null,
) : Dialog(context) {

    private lateinit var binding: VapAnimDialogBinding

    /**
     * url wins over assetsPath, and repeatCount is passed as the helper's loop argument. The
     * completion callback runs the caller's onFinish first, then dismiss.
     */
    private fun playAnimation() {
        val container = binding.flAnimContainer
        val onPlayFinish: () -> Unit = {
            onFinish?.invoke()
            dismiss()
        }
        if (url.isNotEmpty()) {
            AnimHelper.playUrl(container, url, loop = repeatCount, onComplete = onPlayFinish)
        } else if (assetsPath.isNotEmpty()) {
            AnimHelper.playAsset(container, assetsPath, loop = repeatCount, onComplete = onPlayFinish)
        } else {
            // With no source, onFinish and dismiss run once the container is attached and the dialog is showing.
            container.post { onPlayFinish.invoke() }
        }
        // This runs after the play call has returned. Only AnimView children already in the
        // container at that moment get scaleType.
        container.post {
            applyScaleType(container)
        }
    }

    private fun applyScaleType(container: FrameLayout) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is AnimView) {
                child.scaleType = scaleType
            }
        }
    }

    @SuppressLint("UseKtx")
    private fun configureWindow() {
        // The transparent background, MATCH_PARENT size and zero dimAmount make the animation
        // overlay the screen with no frame or shade. The attributes are edited and then reassigned
        // so that the window applies them.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            params.dimAmount = 0f
            attributes = params
        }
    }

    /**
     * Stopping the animation first means the player is torn down on every dismissal path, whether
     * the dialog closes itself on completion or a caller closes it.
     */
    override fun dismiss() {
        val container = binding.flAnimContainer
        AnimHelper.stopAndRemove(container)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = VapAnimDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        // Playback starts last, after the content and window are ready.
        playAnimation()
    }
}
