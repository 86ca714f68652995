/*
 * A full-width bottom dialog shows a prop's preview, name, validity, description and a use or
 * put-down button. The preview depends on the prop type: a nine-patch chat bubble with an optional
 * text colour from JSON, an animation over the current user's avatar, or a plain image. The button
 * sends an equip request through ShopViewModel. The dialog watches stateLiveData and closes when
 * it sees result code 10. The observer is added in onStart and removed in onStop, and a
 * caller-supplied callback runs after every dismiss().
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
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import app.binding.UsePropDialogBinding
import org.json.JSONObject
import toast.ToastUtil
import app.util.AppHelper
import app.viewmodel.ShopViewModel

class PropDetailDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ShopViewModel,
    private val propInfo: PropInfoEntity
) : Dialog(context) {

    private lateinit var binding: UsePropDialogBinding
    /**
     * This callback is held apart from the platform Dialog dismiss listener and is invoked from
     * the dismiss override.
     */
    private var onDismissListener: (() -> Unit)? = null
    private val stateObserver = Observer<Any?> { code ->
        if (code != null && code == 10) {
            // Only result code 10 closes the dialog; null or any other code leaves it open.
            dismiss()
        }
    }

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = UsePropDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        bindProp()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = attributes
            // Full width, content height, pinned to the bottom edge, which gives the dialog its
            // sheet-like placement.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }

    private fun bindProp() {
        binding.titleText.text = context.getString(R.string.buy_prop_title)

        // 显示道具图片，气泡特殊处理
        when (propInfo.type) {

            5 -> {  // 气泡
                binding.propImage.visibility = View.GONE
                binding.avatarContainer.visibility = View.GONE
                binding.chatBubble.visibility = View.VISIBLE

                // bubbleUseDesc is read as a JSON object. If the JSON is malformed or the colour
                // string is invalid, Color.parseColor or the parser throws, the error is caught,
                // and the default text colour stays.
                propInfo.bubbleUseDesc?.let {
                    if (!it.isEmpty()) {
                        try {
                            val jsonObject = JSONObject(it)
                            val textColor = jsonObject.optString("normalColor")
                            // optString returns an empty string when "normalColor" is absent, so a
                            // missing key leaves the colour untouched.
                            if (textColor.length > 0) {
                                binding.chatBubbleText.setTextColor(Color.parseColor(textColor))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // ".9" is inserted before the last dot, so "bubble.png" becomes "bubble.9.png"
                // and "a.b.png" becomes "a.b.9.png". A name with no dot is used unchanged, and a
                // null icon becomes "".
                val icon = propInfo.propIcon ?: ""
                val dotIndex = icon.lastIndexOf(".")
                var propIcon2 = icon
                if (dotIndex != -1) {
                    val nameWithoutExt = icon.substring(0, dotIndex)
                    val extension = icon.substring(dotIndex)
                    propIcon2 = "$nameWithoutExt.9$extension"
                }

                // The bubble image is set as the background of the bubble view, not as image
                // content.
                ImageLoader.loadBackgroundDrawable(context, propIcon2, binding.chatBubble, null)

            }
            11 -> {
                binding.propImage.visibility = View.GONE
                binding.chatBubble.visibility = View.GONE
                binding.avatarContainer.visibility = View.VISIBLE
                // showUrl is preferred over propIcon. When both are null or empty, no animation is
                // set.
                val url = propInfo.showUrl ?: propInfo.propIcon
                if (!url.isNullOrEmpty()) {
                    binding.propAnimation.setAnimationFromUrl(url)
                }
                val user = viewModel.getCurrentUser()
                // When no current user exists, null is passed as the avatar.
                ImageLoader.loadCircleImage(context, user?.avatar, binding.avatarImage)
            }

            else -> {
                binding.avatarContainer.visibility = View.GONE
                binding.chatBubble.visibility = View.GONE
                binding.propImage.visibility = View.VISIBLE
                // Every type other than 5 and 11 gets a plain image preview.
                ImageLoader.loadImageNoFade(context, propInfo.propIcon, binding.propImage)

            }
        }

        // 设置道具信息
        binding.propName.text = propInfo.propName

        // 有效期
        when {
            // vipExclusive takes precedence over the expiry. After it, an expireDateline of 0 or
            // less counts as permanent, and a positive value is formatted and added after the
            // "valid until" label.
            propInfo.vipExclusive -> {
                binding.validDaysText.text = "有效期：特权期间"
            }
            propInfo.expireDateline <= 0L -> {
                binding.validDaysText.text = context.getString(R.string.bag_valid_permanent)
            }
            else -> {
                val dateText = AppHelper.formatDate(propInfo.expireDateline)
                binding.validDaysText.text = context.getString(R.string.bag_valid_until) + dateText
            }
        }

        // 描述
        binding.propDesc.text = propInfo.propDesc ?: ""

        // 使用按钮状态根据 isUse 判断
        val isUsing = (propInfo.isUse == 1)
        // Only isUse == 1 counts as in use. Any other value, 0 included, shows the use label.
        binding.useButton.text = context.getString(if (isUsing) R.string.str_put_down else R.string.use)

        // 按钮事件
        binding.cancelButton.setOnClickListener { onCloseClick(it) }
        // isUsing is fixed when the content is bound, so the label and the operation sent stay the
        // same after a click until the dialog binds again.
        binding.useButton.setOnClickListener { onUseClick(isUsing, it) }

        // 观察使用结果
        // The observer is registered while the dialog is shown and removed when it stops.
        viewModel.stateLiveData.observe(lifecycleOwner, stateObserver)
    }

    override fun onStart() {
        super.onStart()
        // After onStop has removed the observer, this adds it back when the dialog is shown again.
        viewModel.stateLiveData.observe(lifecycleOwner, stateObserver)
    }

    override fun onStop() {
        super.onStop()
        // The lifecycleOwner can outlive the dialog, so removing the observer here stops a hidden
        // dialog from reacting to later result codes.
        viewModel.stateLiveData.removeObserver(stateObserver)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onUseClick(isUsing: Boolean, view: View) {
        val user = viewModel.getCurrentUser()
        if (user != null) {
            // 当前使用中，点击为「卸下」(isUsing=true -> 0)
            // 当前未使用，点击为「使用」(isUsing=false -> 1)
            val operation = if (!isUsing) 1 else 0
            // The request is sent only when a current user exists. The user id is passed as a
            // string, together with the prop id and the operation 1 or 0.
            viewModel.equipProp(user.userId.toString(), propInfo.propId, operation)
        } else {
            ToastUtil.showToast("用户信息为空")
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The callback runs after the platform dismissal, on every path that closes through
        // dismiss(), including result code 10 and the cancel button.
        onDismissListener?.invoke()
    }

    /**
     * This overload takes a Kotlin function rather than a DialogInterface listener, and passing
     * null clears the callback.
     */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.onDismissListener = listener
    }
}
