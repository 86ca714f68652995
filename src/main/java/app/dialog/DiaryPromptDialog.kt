/*
 * Shows a banner dialog near the top of the screen for an incoming IM message, with the sender's
 * avatar, name and parsed message content. Tapping the banner opens a chat with the sender through
 * IntentRouter and closes it. If it is not tapped, it closes itself after ten seconds. onCreate
 * looks up and fills every view from the constructor values, which stay fixed for the dialog's
 * lifetime.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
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
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.IntentRouter
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R

class DiaryPromptDialog(
    private val avatarUrl: String,
    private val userName: String,
    private val imUid: String,
    private val item: IMMessage,
    context: Context
) : Dialog(context) {

    /**
     * The timed close can fire after the banner was already closed by a tap or after its window is
     * gone. The isShowing check skips a second dismiss, and any exception is printed rather than
     * thrown.
     */
    private fun dismissSafely() {
        try {
            if (isShowing) dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_heartbeat_diary)

        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.setWindowAnimations(R.style.DialogAnimation_SlideTop)
            val params = window.attributes.apply {
                gravity = Gravity.TOP
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Converts 54dp to pixels with rounding. For example, at density 2.75 the value is
                // 148.5 + 0.5 = 149.0, which gives 149px below the top.
                y = (54 * context.resources.displayMetrics.density + 0.5f).toInt()
            }
            window.attributes = params
        }

        findViewById<View>(R.id.cl_diary_get)?.setOnClickListener {
            // The chat target takes its uid, avatar and name from the constructor. The other
            // positional fields are passed as null or zero.
            IntentRouter.openChat(
                context,
                ImUser(
                    uid = imUid,
                    null,
                    userAvatar = avatarUrl,
                    userName = userName,
                    null,
                    0L,
                    0,
                    type = 3
                )
            )
            dismiss()
        }

        val avatarView = findViewById<ImageView>(R.id.iv_diary_get)
        val titleText = findViewById<TextView>(R.id.tv_diary_title)
        val subtitleText = findViewById<TextView>(R.id.tv_diary_subtitle)

        ImageLoader.loadImage(context, avatarUrl, avatarView)
        titleText.text = userName

        // The !! throws if the layout has no subtitle view. The message text is rendered from
        // item.messageData by the parser.
        MessageContentParser.setMessageContent(subtitleText!!, item.messageData)

        // The delayed close is not cancelled on tap, which is why it goes through dismissSafely.
        // Each onCreate posts one such timer.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissSafely()
        }, 10_000L)
    }
}
