package app.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView

/**
 * Plays the loading animation full screen over the current activity while the planet (Unity)
 * page opens. The callback says whether the animation could play; the overlay goes away when it
 * ends or fails.
 */
class OverlayLottiePlayer private constructor() {

    private var overlay: LottieAnimationView? = null

    fun show(activity: Activity, onShown: (Boolean) -> Unit) {
        val root = activity.window?.decorView as? ViewGroup
        if (root == null || activity.isFinishing) {
            onShown(false)
            return
        }
        dismiss()
        val view = LottieAnimationView(activity)
        view.setBackgroundColor(Color.BLACK)
        view.setFailureListener {
            dismiss()
            onShown(false)
        }
        view.addLottieOnCompositionLoadedListener {
            view.playAnimation()
            onShown(true)
        }
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (overlay === view) dismiss()
            }
        })
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = view
        view.setAnimation("lottie/loading-Dark.json")
    }

    fun dismiss() {
        val view = overlay ?: return
        overlay = null
        view.cancelAnimation()
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        private val instance = OverlayLottiePlayer()

        fun getOrCreate(context: Context): OverlayLottiePlayer = instance
    }
}
