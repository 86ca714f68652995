/*
 * Top-anchored, full-width dialog that shows a chat message preview with the sender's avatar and
 * name. Tapping it opens the chat with that user, and it dismisses itself after 10 seconds. All
 * setup happens in onCreate.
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
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.manager.im.MessageContentParser
import com.garvaren.ui.R

/**
 * 心动日记弹窗
 * 顶部悬浮弹窗，10秒后自动消失
 */
class HeartbeatDiaryDialog(
    private val avatar: String,
    private val name: String,
    private val imUid: String,
    private val item: IMMessage,
    context: Context
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_heartbeat_diary)

        // 设置窗口属性
        window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setWindowAnimations(R.style.DialogAnimation_SlideTop)
            // Params are modified and reassigned so the window applies the new gravity, width and
            // offset.
            val params = attributes
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // 设置上边距
            params.y = (54 * context.resources.displayMetrics.density + 0.5f).toInt()
            attributes = params
        }

        // 获取心动日记弹窗点击事件
        findViewById<View>(R.id.cl_diary_get)?.setOnClickListener {
            //打开聊天
            AppNavigator.openChat(context, ImUser(imUid, null, avatar, name, null, 0L, 0, type = 3))
            // 点击后关闭弹窗
            dismiss()
        }
        val ivAvatar = findViewById<ImageView>(R.id.iv_diary_get)
        val tvTitle = findViewById<TextView>(R.id.tv_diary_title)
        val tvSubtitle = findViewById<TextView>(R.id.tv_diary_subtitle)

        // 设置数据
        ImageLoader.loadCircleImage(context, avatar, ivAvatar)
        tvTitle.text = name
        // The subtitle is filled from the message's msgData by MessageContentParser.
        MessageContentParser.setMessageContent(tvSubtitle, item.msgData)

        // 10秒后自动消失
        Handler(Looper.getMainLooper()).postDelayed({
            // The timer is not cancelled on a manual dismiss, so isShowing guards a second
            // dismiss; any exception is printed instead of propagated.
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 10000)
    }
}
