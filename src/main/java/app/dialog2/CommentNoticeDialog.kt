/*
 * Shows a notice pinned to the top of the screen for a reply to a comment, with the replier's
 * avatar, a title and the reply text, and closes it after ten seconds. Tapping it opens the
 * comment dialog in place when the companion fragment on screen belongs to the same companion.
 * Otherwise it navigates to that companion with the comment through AppNavigator. In both cases
 * the notice is then dismissed.
 */
package app.dialog2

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
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import com.garvaren.ui.fragment.LoveCompanionsFragment

class CommentNoticeDialog(
    private val commentNotice: CommentNoticeBean,
    context: Context,
) : Dialog(context) {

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
            // 54 dp converted to pixels and rounded: at density 2.0 it is 108 + 0.5 = 108.5,
            // truncated to 108 px below the top edge.
            layoutParams.y = (54 * density + 0.5f).toInt()
            attributes = layoutParams
        }

        val viewGet = findViewById<View>(R.id.cl_diary_get)
        viewGet?.setOnClickListener { onReplyClicked(it) }

        val iconImageView = findViewById<ImageView>(R.id.iv_diary_get)
        val titleTextView = findViewById<TextView>(R.id.tv_diary_title)
        val messageTextView = findViewById<TextView>(R.id.tv_diary_subtitle)

        ImageLoader.loadCircleImage(context, commentNotice.replierAvatar, iconImageView)
        titleTextView.text = commentNotice.title
        messageTextView.text = commentNotice.replyContent

        // Auto-hide after 10 seconds
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ dismissSelf() }, 10000)
    }

    private fun onReplyClicked(view: View) {
        val companionFragment = LoveCompanionsFragment.findCompanionChildFragment(context)
        // The in-place path needs both a found fragment and a matching companion uid; a null
        // fragment or a different uid falls through to navigation with the flag set to true.
        if (companionFragment != null && companionFragment.companion.uid == commentNotice.companionUid) {
            companionFragment.showCommentDialog(commentNotice)
        } else {
            AppNavigator.openCompanionWithComment(
                context,
                commentNotice.companionUid,
                true,
                commentNotice,
            )
        }
        dismiss()
    }

    private fun dismissSelf() {
        dismiss()
    }
}
