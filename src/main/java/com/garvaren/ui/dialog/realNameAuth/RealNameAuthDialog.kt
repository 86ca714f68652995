/*
 * Shows a centred dialog that collects a real name and an ID card number and asks
 * RealNameAuthViewModel to verify them. initViews wires both inputs, their keyboard actions and
 * the confirm button to submit, and initListeners attaches resultObserver to the view model's
 * result. submit, resultObserver and updateSubmitState share the isSubmitting flag: submit sets it
 * and disables the button, and the observer clears it when a result arrives. On success the
 * callback gets true and the dialog closes. On failure the message is shown inline and also passed
 * to the callback.
 */
package com.garvaren.ui.dialog.realNameAuth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import battery.charge.RealNameAuthResult
import battery.charge.RealNameAuthViewModel
import app.binding.DialogRealNameAuthBinding

import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.DialogConfig
import com.garvaren.ui.R
import com.garvaren.ui.dialog.base.BaseFragmentDialog

import toast.ToastUtil

public class RealNameAuthDialog : BaseFragmentDialog<DialogRealNameAuthBinding>() {
    private val viewModel by lazyViewModel(RealNameAuthViewModel::class.java)

    /**
     * Receives (true, message) just before the dialog dismisses on success, and (false, message)
     * on failure, with the message taken from the result.
     */
    public var callback: ((isSuc: Boolean, msg: String) -> Unit)? = null

    // 防止重复点击发起请求
    private var isSubmitting = false

    // 对外提供链式 Builder
    public class Builder() {
        /**
         * Null means the option was never set, so build leaves that setting to DialogConfig's
         * builder instead of forcing a value.
         */
        private var cancelable: Boolean? = null
        private var cancelOnTouchOutside: Boolean? = null
        private var callback: ((ok: Boolean, msg: String) -> Unit)? = null

        public fun setCancelable(v: Boolean): Builder { cancelable = v; return this }
        public fun setCancelOnTouchOutside(v: Boolean): Builder { cancelOnTouchOutside = v; return this }

        public fun build(): RealNameAuthDialog {
            val cfg = DialogConfig.Builder().apply {
                cancelable?.let { cancelable(it) }
                cancelOnTouchOutside?.let { cancelOnTouchOutside(it) }
            }.build()
            return RealNameAuthDialog().apply {
                withConfig(cfg)
                this.callback = this@Builder.callback
            }
        }
    }

    public companion object {
        @JvmStatic
        public fun newBuilder(): Builder = Builder()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRealNameAuthBinding {
        return DialogRealNameAuthBinding.inflate(inflater, container, false)
    }

    override fun createDefaultConfig(): DialogConfig {
        return DialogConfig.Builder()
            .cancelable(true)
            .cancelOnTouchOutside(false)
            .gravity(Gravity.CENTER)
            .width(SizeUtils.dp2px(300f))
            .height(SizeUtils.dp2px(360f))
            .dimAmount(0.45f)
            .backgroundColor(Color.TRANSPARENT)
            .build()
    }

    override fun onStart() {
        super.onStart()
        // 同步点击外部关闭设置
        getDialog()?.setCanceledOnTouchOutside(config.cancelOnTouchOutside ?: true)

        // Opens the keyboard with the dialog and resizes the window around it, so the inputs and
        // the confirm button are not left under the keyboard.
        getDialog()?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun initViews() {
        // 文案
        binding.titleText.text = getString(R.string.real_name_auth_title)
        binding.descText.text = getString(R.string.real_name_auth_desc)
        binding.nameInput.hint = getString(R.string.real_name_auth_name_hint)
        binding.cardInput.hint = getString(R.string.real_name_auth_card_hint)

        // 错误提示
        binding.errorText.isVisible = false

        // 监听输入
        binding.nameInput.addTextChangedListener(textWatcher)
        // Both fields share one watcher, so an edit in either one clears the error and recomputes
        // the button state.
        binding.cardInput.addTextChangedListener(textWatcher)

        // 输入法“下一步/完成”操作联动
        binding.nameInput.setOnEditorActionListener { _, _, _ ->
            binding.cardInput.requestFocus()
            // Returning true consumes the action whatever its ID, after focus moves to the card
            // field.
            true
        }
        binding.cardInput.setOnEditorActionListener { _, _, _ ->
            submit()
            // This path reaches submit without going through the button, so it runs even while the
            // button is disabled; that is why submit repeats the blank checks.
            true
        }

        binding.confirmButton.setOnClickListener { submit() }

        binding.nameInput.requestFocus()
        // Both inputs start empty, so this first call leaves the button disabled.
        updateSubmitState()
    }

    override fun initListeners() {
        // Called before observe, which for a LiveData delivers the current value to the new
        // observer straight away.
        viewModel.clearResult()
        viewModel.result.observe(viewLifecycleOwner, resultObserver)
    }

    /**
     * Null results are skipped. Any other result clears isSubmitting; on failure updateSubmitState
     * re-enables the button only if both fields still hold text.
     */
    private val resultObserver = Observer<RealNameAuthResult?> { ret ->
        if (ret == null) return@Observer

        isSubmitting = false

        if (ret.success) {
            callback?.invoke(true,ret.message)
            ToastUtil.show("实名认证成功")
            dismiss()
        } else {
            // 结果未成功时，在界面及 callback 中透出失败原因
            showError(ret.message)
            callback?.invoke(false, ret.message)
            updateSubmitState()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // 一旦有编辑就清除已有的错误提示
            if (binding.errorText.isVisible) binding.errorText.isVisible = false
            updateSubmitState()
        }
    }

    /**
     * 校验并发起认证请求
     */
    private fun submit() {
        // Drops repeat submits while a request is pending; only a non-null result in
        // resultObserver clears the flag.
        if (isSubmitting) return

        // Trimmed before checking and sending, so "  ab  " is sent as "ab" and an all-space entry
        // counts as empty.
        val realName = binding.nameInput.text?.toString()?.trim().orEmpty()
        val idCard = binding.cardInput.text?.toString()?.trim().orEmpty()

        // The name is checked before the card, so if both are empty only the name error shows.
        if (realName.isEmpty()) {
            showError(getString(R.string.real_name_auth_error_name_empty))
            updateSubmitState()
            return
        }
        if (idCard.isEmpty()) {
            showError(getString(R.string.real_name_auth_error_card_empty))
            updateSubmitState()
            return
        }

        // The flag is set and the button is disabled before the request starts, so a second tap or
        // editor action in the meantime does nothing.
        isSubmitting = true
        updateSubmitState()

        viewModel.verifyRealName(realName, idCard)
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.isVisible = true
    }

    /**
     * The button is enabled only when no request is pending and both fields hold a non-whitespace
     * character; for example, name "ab" with card " " gives false.
     */
    private fun updateSubmitState() {
        val nameOk = binding.nameInput.text?.isNotBlank() == true
        val cardOk = binding.cardInput.text?.isNotBlank() == true
        val enabled = !isSubmitting && nameOk && cardOk
        binding.confirmButton.isEnabled = enabled
        binding.confirmButton.background = createButtonBackground(enabled)
    }

    private fun createButtonBackground(enabled: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            // The corner radius is 21dp in pixels, and a new drawable is built on each call with
            // the colour resource for the enabled or disabled state.
            cornerRadius = SizeUtils.dp2px(21f).toFloat()
            setColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (enabled) R.color.color_292A3B else R.color.color_64656F
                )
            )
        }
    }
}
