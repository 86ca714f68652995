/*
 * Shows a full-screen, transparent, undimmed dialog that plays one animation into a container
 * through AnimHelper and closes itself when playback completes. onCreate inflates the binding,
 * sets up the window and then starts playback. A non-empty url wins over assetsPath, and with
 * neither the dialog closes at once. Every close goes through dismiss, which stops the animation
 * and removes it from the container before the window goes away.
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
import anim.helper.AnimHelper
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import app.binding.VapAnimDialogBinding

class AnimDialog(
    context: Context,
    private val url: String = "",
    private val assetsPath: String = "",
    private val repeatCount: Int = 1,
    private val scaleType: ScaleType = ScaleType.FIT_CENTER,
    private val dismissCallback: (() -> Unit)? = null,
) : Dialog(context) {
    private lateinit var binding: VapAnimDialogBinding

    /**
     * This reads binding, so it relies on onCreate having already run. The animation is torn down
     * before super.dismiss closes the window.
     */
    override fun dismiss() {
        AnimHelper.stopAndRemove(binding.flAnimContainer)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = VapAnimDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        startAnimation()
    }

    private fun startAnimation() {
        if (url.isNotEmpty()) {
            // When playback completes, the caller's callback runs before dismiss. repeatCount is
            // passed through unchanged as the loop count.
            AnimHelper.playUrl(
                container = binding.flAnimContainer, url = url, loop = repeatCount, onComplete = {
                    dismissCallback?.invoke()
                    dismiss()
                })
        } else if (assetsPath.isNotEmpty()) {
            AnimHelper.playAsset(
                container = binding.flAnimContainer, assetsPath = assetsPath, loop = repeatCount, onComplete = {
                    dismissCallback?.invoke()
                    dismiss()
                })
        } else {
            // With neither source given, the callback runs and the dialog closes once it is shown.
            dismissCallback?.invoke()
            binding.flAnimContainer.post { dismiss() }
        }
        // This is posted, so it runs after the play call above has returned. The scale type is set
        // on each AnimView child in the container at that moment, and other children are skipped.
        binding.flAnimContainer.post {
            for (i in 0 until binding.flAnimContainer.childCount) {
                val animView = binding.flAnimContainer.getChildAt(i)
                if (animView is AnimView) {
                    animView.setScaleType(scaleType)
                }
            }
        }
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                dimAmount = 0.0f
            }
        }
    }
}
