/*
 * Shows a diary notice pinned to the top of the screen, built from a DiaryNoticeItem. It turns the
 * global dot on when created and closes itself after ten seconds. A tap requests the note from the
 * server by noteId. On success the reply is parsed, a click event is tracked, the dot is cleared,
 * the diary is marked shown for the logged-in user and the diary screen opens. dismiss is called
 * right after enqueue returns, so the dialog does not wait for the reply.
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
import app.util.UserPrefs
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.resp.DiaryListItem
import com.garvaren.domain.resp.DiaryNoticeItem
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import java.util.HashMap

class DiaryNoticeDialog(
    private val diaryNoticeItem: DiaryNoticeItem,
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
            layoutParams.y = (54 * density + 0.5f).toInt()
            attributes = layoutParams
        }

        // Sets the dot state to true each time the notice is created; the tap path sets it back to
        // false only after the note loads and parses.
        GlobalState.updateDot { state -> state.copy(true) }
        val viewGet = findViewById<View>(R.id.cl_diary_get)
        viewGet?.setOnClickListener { onDetailClicked(it) }

        val iconImageView = findViewById<ImageView>(R.id.iv_diary_get)
        val titleTextView = findViewById<TextView>(R.id.tv_diary_title)
        val messageTextView = findViewById<TextView>(R.id.tv_diary_subtitle)

        ImageLoader.loadCircleImage(context, diaryNoticeItem.agentAvatar, iconImageView)
        titleTextView.text = diaryNoticeItem.agentName
        messageTextView.text = diaryNoticeItem.notice

        // Auto-hide after 10 seconds
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ dismissIfShowing() }, 10000)
    }

    private fun onDetailClicked(view: View) {
        val noteId = diaryNoticeItem.noteId
        // Builds the request path by inserting noteId: an id of 42 gives /v2/aiagent/notes/42.
        val url = String.format("/v2/aiagent/notes/%s", noteId)
        val params = HashMap<String, Any>()
        ApiClient.get2(url, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, response: ApiResponse) {
                // Any non-zero code shows the server message and stops, leaving the dot, the shown
                // flag and navigation untouched.
                if (code != 0) {
                    ToastUtil.show(msg)
                    return
                }
                try {
                    // A failure here or in any later step lands in the catch below, which logs it
                    // and shows a fixed toast instead of opening the diary.
                    val diaryNoteBean = response.parse(DiaryListItem::class.java)
                    EventTracker.getInstance().track(
                        AnalyticsEventBuilder.create()
                            .withCategory("MossieNote")
                            .withPage("taskCard")
                            .withAction("Button")
                            .withType(EventType.Click)
                            .putParam("noteId", noteId)
                            .build(),
                    )
                    GlobalState.updateDot { state -> state.copy(false) }
                    UserPrefs.setDiaryShown(UserPrefs.getLoginInfo().uid.toString())
                    AppNavigator.openDiary(context, diaryNoteBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show("数据解析错误")
                }
            }
        })
        // Runs right after enqueue returns, not from onResponse, so the notice closes whether or
        // not the request succeeds.
        dismiss()
    }

    private fun dismissIfShowing() {
        if (isShowing) {
            dismiss()
        }
    }
}
