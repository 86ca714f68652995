/*
 * Shows a bottom-anchored dialog titled with the recipient's name, where the user enters an amount
 * and an optional note and sends them as a "transfer" message through
 * ImServices.conversationCallback. showTransfer records the name, the target, the conversation
 * type and the result callback, then shows the dialog. The first show() runs onCreate, which
 * inflates the binding, sizes the window and wires the inputs. TransferAmountFilter caps the
 * amount at two decimals and seven integer digits. The send button is enabled only for a positive
 * amount, and sendTransfer serializes the input to JSON. On success it reports the message and
 * closes; on failure it shows the error and stays open.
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
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.binding.DialogChatSendTransferBinding
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import toast.ToastUtil
import app.util.AppHelper
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.entity.MsgTransfer
import com.garvaren.manager.im.IMMessage
import com.garvaren.ui.R

class TransferDialog(context: Context) : Dialog(context) {

    /**
     * Assigned in onCreate; any access before the first show() throws.
     */
    private lateinit var binding: DialogChatSendTransferBinding
    /**
     * Set by showTransfer and cleared after the first successful send, so it runs at most once per
     * showTransfer.
     */
    private var sendCallback: ((IMMessage) -> Unit)? = null

    /**
     * Sent as the first argument of sendTypedContent; it is read when the user taps send.
     */
    private var offsetUserId = ""
    /**
     * Replaced by showTransfer before any send reaches sendTypedContent.
     */
    private var conversationType = 501
    /**
     * Read only while building the title in initViews.
     */
    private var userName = ""

    init {
        // Tapping outside the dialog cancels it and sends nothing.
        setCanceledOnTouchOutside(true)
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Without a window, sizing and keyboard setup are skipped.
        val window = this.window ?: return
        
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The keyboard opens with the dialog, and the window shrinks to make room for it rather
        // than being covered.
        window.setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Fixed 321 dp height across the full width, pinned to the bottom by the gravity below.
        layoutParams.height = SizeUtils.dp2px(321f)
        // 设置底部对齐
        layoutParams.gravity = Gravity.BOTTOM
        // Assigning the attributes back applies the changes.
        window.attributes = layoutParams
    }

    private fun initViews() {
        // 设置标题
        binding.titleText.text = String.format(context.getString(R.string.str_transfer_to_user), userName)

        // 输入框获得焦点
        binding.amountEdit.requestFocus()
        
        // 限制金额输入：小数点后只能输入两位，整数部分最多7位
        binding.amountEdit.filters = arrayOf<InputFilter>(TransferAmountFilter())

        // 动态设置背景
        val enableDrawable = GradientDrawable().apply {
            cornerRadius = SizeUtils.dp2px(24f).toFloat()
            setColor(ContextCompat.getColor(context, R.color.color_292A3B))
        }
        val disableDrawable = GradientDrawable().apply {
            cornerRadius = SizeUtils.dp2px(24f).toFloat()
            setColor(ContextCompat.getColor(context, R.color.color_64656F))
        }

        // The button is enabled only when the trimmed amount parses above zero. For example, "0"
        // or "0.0" keeps it disabled, and "5" enables it.
        fun refreshSendButton() {
            val amount = binding.amountEdit.text.toString().trim()
            val hasValidAmount = amount.isNotEmpty() && (amount.toFloatOrNull() ?: 0f) > 0f
            if (hasValidAmount) {
                binding.sendButton.background = enableDrawable
                binding.sendButton.isEnabled = true
            } else {
                binding.sendButton.background = disableDrawable
                binding.sendButton.isEnabled = false
            }
        }

        // 监听金额输入
        binding.amountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSendButton()
            }
        })
        
        // 监听留言输入
        binding.noteEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString()?.length ?: 0
                // Displays the note length out of 15, e.g. "3/15"; the text itself is not cut
                // here.
                binding.countText.text = "$length/15"
                // Only the amount decides the button state; this just re-runs that check.
                refreshSendButton()
            }
        })
        
        // 初始状态直接与金额校验保持一致
        binding.sendButton.isEnabled = false
        binding.sendButton.background = disableDrawable
        
        // 发送按钮点击
        binding.sendButton.setOnClickListener {
            val amount = binding.amountEdit.text.toString().trim()
            val note = binding.noteEdit.text.toString().trim()
            
            // Repeats the amount check at tap time and shows a toast rather than sending when it
            // fails.
            if (amount.isEmpty() || amount.toFloatOrNull() == null || amount.toFloat() <= 0f) {
                ToastUtil.showToast(context.getString(R.string.str_please_input_valid_amount))
                return@setOnClickListener
            }
            
            // Validation runs first, so invalid taps always get their toast, and only rapid
            // repeats of a valid send are swallowed.
            if (AppHelper.isFastClick()) return@setOnClickListener
            
            sendTransfer(amount, note)
        }
        
    }
    
    private fun sendTransfer(amount: String, note: String) {
        // The amount goes in as the typed text, e.g. "1000.5", without numeric conversion.
        val data = MsgTransfer(amount, note, 0)
        val content = GsonUtils.toJson(data)

        val callback =  ImServices.conversationCallback
        // Sends the JSON under the "transfer" type tag to offsetUserId within conversationType;
        // the other literal arguments pass through as given.
        callback.sendTypedContent(
            offsetUserId,
            null,
            "transfer",
            content!!,
            conversationType,
            3,
            object : ImMessageCallback() {
                override fun onSuccess(message: IMMessage) {
                    // The caller receives the message, the callback is released so it cannot fire
                    // twice, and the dialog closes.
                    message?.let { sendCallback?.invoke(it) }
                    sendCallback = null
                    dismiss()
                }

                override fun onFailure(code: Int, error: String) {
                    // The dialog and its input remain, so another tap retries the send.
                    ToastUtil.showToast(error)
                }
            }
        )
    }

    /**
     * Values are stored before show(), because the title and the send path read them. Reusing the
     * instance replaces the target, type and callback.
     */
    fun showTransfer(userName: String, offsetUserId: String, conversationType: Int, callback: (IMMessage) -> Unit) {
        this.userName = userName
        sendCallback = callback
        this.offsetUserId = offsetUserId
        this.conversationType = conversationType
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, since Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChatSendTransferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        // Dialog calls onCreate only on the first show(), so window setup and view wiring happen
        // once per instance.
        initViews()
    }
    
    /**
     * 自定义金额输入过滤器
     * 规则：
     * 1. 小数点后只能输入两位，以小数点开头时自动补0
     * 2. 整数部分最多7位
     */
    private class TransferAmountFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val destStr = dest.subSequence(0, dstart)
            val sourceStr = source.subSequence(start, end)
            val destEnd = dest.subSequence(dend, dest.length)
            // Assembles the text as it would look after the edit. For example, dest "45" with "6"
            // inserted at the end gives "456".
            val resultStr = "$destStr$sourceStr$destEnd"
            // Clearing the field is always allowed.
            if (resultStr.isEmpty()) return null

            val dotIndex = resultStr.indexOf('.')
            if (dotIndex >= 0) {
                val decimalDigits = resultStr.length - dotIndex - 1
                // More than two decimals is refused by dropping the insertion; "9.99" plus "9" is
                // rejected. Deletions carry an empty source, so returning "" does not stop them.
                if (decimalDigits > 2) return ""
                // Starting with a dot inserts a 0 first: "." typed into an empty field becomes
                // "0.".
                if (dotIndex == 0) return "0$source"
                // A dot at index 8 or later means eight or more integer digits, so "12345678.5" is
                // refused while "1234567.5" passes.
                if (dotIndex > 7) return ""
            } else {
                // Without a dot the whole text counts as the integer part: "1234567" passes and
                // "12345678" is refused. No value ceiling applies here.
                if (resultStr.length > 7) return ""
            }
            return null
        }
    }
}
