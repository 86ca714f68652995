/*
 * Shows a top-anchored notice for one heartbeat record and routes a tap on it by the record's
 * type. onCreate marks the companion red dot and the global dot as set and posts a
 * LoveCompanionEvent carrying true; a tap on the notice clears the red dot and posts the same
 * event carrying false. The tap then navigates, reports a click and dismisses. If nobody taps, a
 * main-thread timer dismisses the dialog after ten seconds.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.util.AppHelper
import app.util.UserPrefs
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.HeartBearRecordItem
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import org.greenrobot.eventbus.EventBus

class HeartbeatDiaryDialog2(
    private val item: HeartBearRecordItem,
    private val agentUid: String,
    context: Context
) : Dialog(context) {

    /**
     * Handles a tap on the notice container. The red dot is cleared and the event posted before
     * the address check, so even a record with no address acknowledges the notice.
     */
    private fun onNoticeClick(view: View) {
        UserPrefs.setLoveComponyRedDot(agentUid, false)
        EventBus.getDefault().post(
            LoveCompanionEvent(LoveCompanionEvent.Type.CLICK_NOTICE, agentUid, false)
        )

        val address = item.showAddress
        // A null or empty showAddress ends the tap here: there is no navigation and no
        // commandSuccessMsg report.
        if (address.isNullOrEmpty()) {
            dismiss()
            return
        }

        val loginInfo = UserPrefs.getLoginInfo()
        val ownerUid = loginInfo?.uid ?: ""
        // The type picks the target. Type 1 treats showAddress as a note id, type 2 as a page URL
        // that gets query parameters, and type 3 as a URL opened unchanged. Any other type skips
        // navigation but still reports and dismisses.
        when (item.type) {
            1 -> {
                val noteId = item.showAddress
                AppNavigator.fetchDiaryNote(context, noteId)
                // Only the note path clears the global dot and records that the diary was shown
                // for the current uid.
                GlobalState.updateDot { it.copy(false) }
                UserPrefs.setDiaryShown(UserPrefs.getLoginInfo()!!.uid.toString())
                EventTracker.getInstance().track(
                    AnalyticsEventBuilder.create()
                        .withCategory("MossieNote")
                        .withPage("pushMessage")
                        .withAction("Button")
                        .withType(EventType.Click)
                        .putParam("noteId", item.showAddress)
                        .build()
                )
            }
            2 -> {
                val separator = if (address.contains("?")) "&" else "?"
                val url = "$address${separator}agentUid=$agentUid&ownerUid=$ownerUid&recordId=${item.id}"
                AppNavigator.openNewHtml(context, url)
            }
            3 -> AppNavigator.openNewHtml(context, address)
        }

        AppHelper.postRequestWithParams(
            "AICommand", "commandSuccessMsg", "Button", EventType.Click,
            mapOf(
                "agentUid" to agentUid,
                "commandType" to item.type
            )
        )
        dismiss()
    }

    private fun dismissSelf() {
        dismiss()
    }

    /**
     * Window setup and view binding run after setContentView so that findViewById can resolve the
     * layout's views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_heartbeat_diary)

        UserPrefs.setLoveComponyRedDot(agentUid, true)
        GlobalState.updateDot { it.copy(true) }
        EventBus.getDefault().post(
            LoveCompanionEvent(LoveCompanionEvent.Type.CLICK_NOTICE, agentUid, true)
        )

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.DialogAnimation_SlideTop)
            val attrs = attributes.apply {
                gravity = Gravity.TOP
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Converts 54 dp to pixels and rounds to nearest. At density 2.75 that is 148.5 +
                // 0.5, truncated to 149 px below the top edge.
                y = (54 * context.resources.displayMetrics.density + 0.5f).toInt()
            }
            attributes = attrs
        }

        findViewById<View>(R.id.cl_diary_get)?.setOnClickListener { onNoticeClick(it) }

        val ivAvatar = findViewById<ImageView>(R.id.iv_diary_get)
        val tvTitle = findViewById<TextView>(R.id.tv_diary_title)
        val tvContent = findViewById<TextView>(R.id.tv_diary_subtitle)
        ImageLoader.loadCircleImage(context, item.icon, ivAvatar)
        tvTitle.setText(item.name)
        tvContent.setText(item.content)

        // Auto-dismiss after 10000 ms on the main looper; dismissing an already closed dialog is a
        // no-op for Dialog.
        Handler(Looper.getMainLooper()).postDelayed({ dismissSelf() }, 10000L)
    }
}
