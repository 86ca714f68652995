/*
 * Shows a fixed-size card built from a JSON string and lets the user claim a daily quota with a
 * POST request. Callers must use showInviteCard, not show. showInviteCard parses contentStr into
 * inviteCardInfo and may skip showing the dialog. onCreate then inflates the layout, sizes the
 * window and binds the parsed title and text. The claim button enqueues the request with
 * ClaimCallback. On code 0 it shows a toast, posts a money-refresh event on EventBus and
 * dismisses; on any other code it shows the server message.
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import app.binding.DialogInviteCardBinding
import app.util.UserPrefs
import com.garvaren.domain.resp.InviteCardInfo
import com.garvaren.unity.HRUnityActivity
import app.http.ApiResponse
import app.http.ResponseCallback
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import app.http.ApiClient
import com.garvaren.domain.event.LoveCompanionEvent
import java.util.LinkedHashMap

class InviteCardDialog(context: Context, private val contentStr: String) : Dialog(context) {

    private lateinit var binding: DialogInviteCardBinding
    /**
     * This is set only in showInviteCard, and bindViews reads it during onCreate.
     */
    private lateinit var inviteCardInfo: InviteCardInfo

    init {
        // An outside touch does not close the dialog, but back still cancels it by default.
        setCanceledOnTouchOutside(false)
    }

    private fun bindViews() {
        binding.tvTitle.text = inviteCardInfo.title
        binding.tvContent.text = inviteCardInfo.text

        binding.tvConfirm.setOnClickListener { onClaimClick(it) }
    }

    private fun onClaimClick(view: View) {
        val params = LinkedHashMap<String, Any>()
        // The request is posted with an empty parameter map, and the response is handled
        // asynchronously by ClaimCallback.
        ApiClient.post("/v2/social/chat/metaverse/talk/quota/daily/claim", params).enqueue(ClaimCallback(this))
    }

    /** 领取每日奖励的回调 */
    private class ClaimCallback(private val dialog: InviteCardDialog) : ResponseCallback() {
        /**
         * Code 0 means success. Any other code shows msg, or a fallback text when msg is null, and
         * keeps the dialog open.
         */
        override fun onResult(code: Int, msg: String?, resp: ApiResponse) {
            if (code == 0) {
                ToastUtil.show("领取成功")
                EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
                dialog.dismiss()
            } else {
                ToastUtil.show(msg ?: "请求失败")
            }
        }
    }

    @SuppressLint("UseKtx")
    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            // The card is 256 by 336 dp converted to pixels, so at a density of 2 it is 512 by 672
            // px.
            params.width = SizeUtils.dp2px(256f)
            params.height = SizeUtils.dp2px(336f)
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

    fun showInviteCard() {
        // If parsing yields null, the method returns without showing anything.
        inviteCardInfo = GsonUtils.fromJson<InviteCardInfo>(contentStr, InviteCardInfo::class.java) ?: return
        // Inside HRUnityActivity, the card appears only after the video guide is marked as shown
        // for the logged-in user's id. In any other context, this check is skipped.
        if (context is HRUnityActivity && !UserPrefs.isVideoGuideShownFor(UserPrefs.getLoginInfo().userId.toString())) return
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogInviteCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow()
        bindViews()
    }
}
