/*
 * Shows a notice pinned to the top of the screen, driven by a parameter map. The avatar, message
 * and extraMessage entries fill the views, and redirectUrl and ext drive the tap action. One
 * main-thread handler and one dismiss runnable let every close path cancel the pending ten-second
 * timer. A tap builds a jump link for the logged-in user and passes it to AppNavigator. Every
 * close goes through dismissSafely, which calls the base dismiss and ignores
 * IllegalArgumentException.
 */
package app.dialog2

import android.app.Activity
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
import android.widget.ImageView
import android.widget.TextView
import app.util.UserPrefs
import com.garvaren.domain.JumpBuilder
import com.garvaren.domain.event.GlobalState
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class DiaryMapDialog(
    private val params: Map<String, Any>,
    context: Context,
    private val activity: Activity?,
) : Dialog(context) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so the same instance can be handed to removeCallbacks; a new lambda would
     * not match the posted one.
     */
    private val dismissRunnable = Runnable { runDismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_heartbeat_diary)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.DialogAnimation_SlideTop)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.TOP
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            val density = context.resources.displayMetrics.density
            layoutParams.y = (54 * density + 0.5f).toInt()
            attributes = layoutParams
        }

        val viewGet = findViewById<View>(R.id.cl_diary_get)
        viewGet?.setOnClickListener { onActionClicked(it) }

        // Each value is cast to String; a missing or non-String entry makes the cast throw, the
        // catch logs it, and every view after the failing line keeps its layout text.
        try {
            val iconImageView = findViewById<ImageView>(R.id.iv_diary_get)
            val titleTextView = findViewById<TextView>(R.id.tv_diary_title)
            val messageTextView = findViewById<TextView>(R.id.tv_diary_subtitle)

            ImageLoader.loadCircleImage(context, params["avatar"] as String, iconImageView)
            titleTextView.text = params["message"] as String
            messageTextView.text = params["extraMessage"] as String
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Auto-hide after 10 seconds
        handler.postDelayed(dismissRunnable, 10000)
    }

    private fun runDismiss() {
        dismissSafely()
    }

    private fun onActionClicked(view: View) {
        try {
            val loginUid = UserPrefs.getLoginInfo().uid
            val redirectUrl = params["redirectUrl"] as String
            val jump = JumpBuilder()
                .setLoginUid(loginUid.toString())
                .setContent(redirectUrl)
                .addParam("ext", params["ext"])
            AppNavigator.handleJumpLink(activity, jump)
            // Only links containing the diary prefix record the diary as shown for the login uid
            // and set the dot state to false.
            if (redirectUrl.contains("guda://diary/")) {
                UserPrefs.setDiaryShown(loginUid.toString())
                GlobalState.updateDot { state ->
                    state.copy(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissSafely()
    }

    // Still dismisses when the host activity is going away, so the window is not left attached.
    private fun dismissSafely() {
        handler.removeCallbacks(dismissRunnable)
        // If the host activity is finishing or destroyed, the window is removed and errors are ignored.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            try {
                // Calls super.dismiss rather than dismiss, because the override below routes back
                // into dismissSafely.
                if (isShowing) super.dismiss()
            } catch (e: IllegalArgumentException) {
                // Ignore when window has already been removed.
            }
            return
        }
        if (!isShowing) {
            return
        }
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            // Ignore when window has already been removed.
        }
    }

    /**
     * Routes outside dismiss calls through the same timer cancellation and guarded close as the
     * tap and timer paths.
     */
    override fun dismiss() {
        handler.removeCallbacks(dismissRunnable)
        dismissSafely()
    }
}
