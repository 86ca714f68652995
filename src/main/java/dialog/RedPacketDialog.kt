/*
 * Shows a bottom-anchored dialog where the user types an amount and an optional note, then sends
 * them as a "redPacket" message through ImServices.conversationCallback. showRedPacket stores the
 * target, the conversation type and the result callback, then calls show(). The first show() runs
 * onCreate, which inflates the binding, sizes the window and wires the views.
 * RedPacketAmountFilter limits what can be typed. refreshSendButton enables sending only for a
 * positive amount, and the click handler checks the amount again before sendRedPacket serializes
 * it to JSON. On success the caller gets the IMMessage and the dialog closes; on failure it stays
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
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.binding.RedPacketDialogBinding
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import toast.ToastUtil
import app.util.AppHelper
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.entity.MsgRedPacket
import com.garvaren.manager.im.IMMessage
import com.garvaren.ui.R

class RedPacketDialog(context: Context) : Dialog(context) {

    /**
     * Assigned in onCreate; touching it before the dialog has been created throws.
     */
    private lateinit var binding: RedPacketDialogBinding
    /**
     * Set by showRedPacket and cleared after the first successful send, so each showRedPacket call
     * reports at most one message.
     */
    private var sendCallback: ((IMMessage) -> Unit)? = null
    /**
     * Target passed as the first argument of sendTypedContent; it is read at send time, so the
     * value from the latest showRedPacket is used.
     */
    private var offsetUserId = ""
    /**
     * Kept only until showRedPacket replaces it, then passed unchanged to sendTypedContent.
     */
    private var conversationType = 501

    init {
        // A touch outside the window cancels the dialog without sending anything.
        setCanceledOnTouchOutside(true)
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Without a window there is nothing to size, so setup is skipped.
        val window = this.window ?: return
        
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Keeps the keyboard up when the dialog appears and resizes the window around it, so the
        // focused amount field is not covered.
        window.setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full width and a fixed 321 dp height; with bottom gravity the dialog sits on the
        // screen's lower edge.
        layoutParams.height = SizeUtils.dp2px(321f)
        // 设置底部对齐
        layoutParams.gravity = Gravity.BOTTOM
        // Writing the attributes back applies the new width, height and gravity.
        window.attributes = layoutParams
    }

    private fun initViews() {
        // 输入框获得焦点
        binding.etAmount.requestFocus()
        
        // 设置过滤器
        binding.etAmount.filters = arrayOf<InputFilter>(RedPacketAmountFilter())
        
        // 发布按钮背景
        val enableDrawable = GradientDrawable().apply {
            cornerRadius = SizeUtils.dp2px(24f).toFloat()
            setColor(ContextCompat.getColor(context, R.color.color_292A3B))
        }
        val disableDrawable = GradientDrawable().apply {
            cornerRadius = SizeUtils.dp2px(24f).toFloat()
            setColor(ContextCompat.getColor(context, R.color.color_64656F))
        }

        // Enabled only when the trimmed amount parses to a value above zero. For example, "" or
        // "0.00" leaves the button grey and unclickable, while "0.01" enables it. Both text
        // watchers call this.
        fun refreshSendButton() {
            val amount = binding.etAmount.text.toString().trim()
            val hasValidAmount = amount.isNotEmpty() && (amount.toFloatOrNull() ?: 0f) > 0f
            if (hasValidAmount) {
                binding.tvSend.background = enableDrawable
                binding.tvSend.isEnabled = true
            } else {
                binding.tvSend.background = disableDrawable
                binding.tvSend.isEnabled = false
            }
        }

        // 金额输入监听
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSendButton()
            }
        })
        
        // 备注输入监听
        binding.etNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the note's current length against 15, e.g. "7/15"; this watcher does not
                // shorten the text.
                val length = s?.toString()?.length ?: 0
                binding.tvCount.text = "$length/15"
                // The note has no effect on validity; this only re-checks the amount.
                refreshSendButton()
            }
        })
        
        // 初始状态直接与金额校验保持一致
        binding.tvSend.isEnabled = false
        binding.tvSend.background = disableDrawable
        
        // 发布按钮点击
        binding.tvSend.setOnClickListener {
            val amount = binding.etAmount.text.toString().trim()
            val note = binding.etNote.text.toString().trim()
            
            // Checked again on click, so a tap that reaches here with an invalid amount shows a
            // toast instead of sending.
            if (amount.isEmpty() || amount.toFloatOrNull() == null || amount.toFloat() <= 0f) {
                ToastUtil.showToast(context.getString(R.string.str_please_input_valid_amount))
                return@setOnClickListener
            }
            
            // The debounce comes after validation, so an invalid tap still shows its toast, while
            // quick repeat taps with a valid amount are dropped.
            if (AppHelper.isFastClick()) return@setOnClickListener
            
            sendRedPacket(amount, note)
        }
    }
    
    private fun sendRedPacket(amount: String, note: String) {
        // The amount is passed exactly as typed, e.g. "12.50", and is not converted to a number.
        val data = MsgRedPacket(amount, note, 0)
        val content = GsonUtils.toJson(data)
        val callback = ImServices.conversationCallback

        callback.sendTypedContent(
            offsetUserId,
            null,
            "redPacket",
            content!!,
            conversationType,
            3,
            object : ImMessageCallback() {
                override fun onSuccess(message: IMMessage) {
                    // Hands the sent message to the caller and drops the callback so it cannot
                    // fire again. The dialog then closes.
                    message?.let { sendCallback?.invoke(it) }
                    sendCallback = null
                    dismiss()
                }

                override fun onFailure(code: Int, error: String) {
                    // The dialog stays open with its input kept, so the user can tap send again.
                    ToastUtil.showToast(error)
                }
            }
        )
    }

    /**
     * All three values must be set before show(), because the send path reads them later. Calling
     * this again on the same instance replaces them.
     */
    fun showRedPacket(offsetUserId: String, conversationType: Int, callback: (IMMessage) -> Unit) {
        sendCallback = callback
        this.offsetUserId = offsetUserId
        this.conversationType = conversationType
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = RedPacketDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupWindow and initViews run only once per instance, because Dialog calls onCreate only
        // on the first show().
        setupWindow()
        initViews()
    }
    
    /**
     * 自定义金额输入过滤器
     * 规则：
     * 1. 小数点后只能输入两位，以小数点开头时自动补0
     * 2. 金额不能超过200
     */
    private class RedPacketAmountFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val destStr = dest.subSequence(0, dstart)
            val sourceStr = source.subSequence(start, end)
            val destEnd = dest.subSequence(dend, dest.length)
            // Builds the text as it would read after the edit: the kept prefix, the inserted part
            // and the kept suffix. For example, dest "12" with the cursor at the end and "3" typed
            // gives "123".
            val resultStr = "$destStr$sourceStr$destEnd"
            // An edit that empties the field is always accepted.
            if (resultStr.isEmpty()) return null

            val dotIndex = resultStr.indexOf('.')
            if (dotIndex >= 0) {
                val decimalDigits = resultStr.length - dotIndex - 1
                // Returning "" drops the insertion; e.g. adding "4" to "1.23" would give three
                // decimals and is refused. A pure deletion already has an empty source, so
                // returning "" still lets it through.
                if (decimalDigits > 2) return ""
                // A leading dot gets a 0 in front, so typing "." into an empty field yields "0.".
                if (dotIndex == 0) return "0$source"
            }
            val value = resultStr.toDoubleOrNull()
            // Values above 200 are refused, e.g. "201" or "200.01", while "200" passes. Text that
            // does not parse, such as a lone ".", is not blocked by this check.
            if (value != null && value > 200) return ""
            return null
        }
    }
}
