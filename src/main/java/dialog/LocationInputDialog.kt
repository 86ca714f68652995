/*
 * Lets the user type a short location text in a dialog anchored to the bottom of the screen, then
 * sends it as a "location" message through the IM conversation service. open stores the target
 * user, session type and result callback, then shows the dialog, and onCreate builds the window
 * and input views. Typing updates a length counter and toggles the send button between two rounded
 * backgrounds. Tapping send trims the text, drops empty input and rapid repeat taps, and
 * serialises the text into a MsgLocation JSON payload. On success the callback receives the
 * message once and the dialog closes. On failure a toast shows the error and the dialog stays
 * open.
 */
package dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.binding.ChatSendDialogBinding
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import app.util.AppHelper
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.entity.MsgLocation
import com.garvaren.manager.im.IMMessage
import com.garvaren.ui.R
import toast.ToastUtil

class LocationInputDialog(context: Context) : Dialog(context) {
    /**
     * These defaults apply only when the dialog is shown without open, which overwrites all three
     * fields.
     */
    private var targetUserId: String = ""
    private var sessionType: Int = 501
    private var onSent: ((IMMessage) -> Unit)? = null

    private lateinit var binding: ChatSendDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ChatSendDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupViews()
    }

    init {
        setCanceledOnTouchOutside(true)
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Keeps the keyboard up and resizes the window so the 237dp panel sits above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = com.blankj.utilcode.util.SizeUtils.dp2px(237f)
                gravity = android.view.Gravity.BOTTOM
            }
        }
    }

    private fun setupViews() {
        binding.contentInput.requestFocus()
        val enableSendBG = GradientDrawable()
        enableSendBG.cornerRadius = com.blankj.utilcode.util.SizeUtils.dp2px(24f).toFloat()
        enableSendBG.setColor(ContextCompat.getColor(context, R.color.color_292A3B))
        val disableSendBG = GradientDrawable()
        disableSendBG.cornerRadius = com.blankj.utilcode.util.SizeUtils.dp2px(24f).toFloat()
        disableSendBG.setColor(ContextCompat.getColor(context, R.color.color_64656F))
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // The counter shows the untrimmed length: "ab " shows 3/15 and enables send, but
                // sending trims it to "ab". Text made only of spaces enables the button, yet
                // onSendClick returns without sending.
                binding.countView.text = "${text.length}/15"
                if (text.isNotEmpty()) {
                    binding.sendButton.background = enableSendBG
                    binding.sendButton.isEnabled = true
                } else {
                    binding.sendButton.background = disableSendBG
                    binding.sendButton.isEnabled = false
                }
            }
        })
        // Sets the starting state to match empty input, because afterTextChanged fires only after
        // a change.
        binding.sendButton.isEnabled = false
        binding.sendButton.background = disableSendBG
        binding.sendButton.setOnClickListener { onSendClick(it) }
    }

    private fun onSendClick(view: View) {
        val content = binding.contentInput.text.toString().trim()
        if (content.isEmpty()) return
        if (AppHelper.isFastClick()) return
        sendLocation(content)
    }

    private fun sendLocation(location: String) {
        val content = GsonUtils.toJson(MsgLocation(location, 0))
        ImServices.conversationCallback.sendTypedContent(
            targetUserId,
            null,
            "location",
            content,
            sessionType,
            3,
            object : ImMessageCallback() {
                override fun onSuccess(message: IMMessage) {
                    message?.let { onSent?.invoke(it) }
                    // Clearing onSent after the first success stops a repeated success from
                    // reaching the caller again.
                    onSent = null
                    dismiss()
                }
                override fun onFailure(responseCode: Int, errorMessage: String) {
                    // The dialog stays open with the text intact, so the user can tap send again.
                    ToastUtil.show(errorMessage)
                }
            }
        )
    }

    /**
     * Use this instead of show(), so the target and callback are set before the user can send.
     */
    fun open(offsetUserId: String, sessionType: Int, callback: (IMMessage) -> Unit) {
        this.onSent = callback
        this.targetUserId = offsetUserId
        this.sessionType = sessionType
        show()
    }
}
