/*
 * Bottom dialog, full width and 400 dp tall, that shows the companion's avatar and the unlock cost
 * from the response and runs onConfirm when the button is tapped. onCreate inflates the binding
 * before bindViews, which reads it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.garvaren.domain.resp.HeartVoiceBean
import com.garvaren.domain.resp.HeartVoiceResp
import com.garvaren.manager.ImageLoader
import app.binding.DialogHeartVoiceBinding

/**
 * 心动心声显示弹窗
 */
class HeartVoiceDialog(
    context: Context,
    private val bean: HeartVoiceResp,
    private val itemBean: HeartVoiceBean,
    private val companionAvatar: String,
    private val position: Int,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    /**
     * 根据解锁类型展示价格
     */
    private fun bindViews() {
        //加载头像
        ImageLoader.loadCircleImage(context, companionAvatar, binding.ivAvatar)
        val isMemberPrice: Boolean
        val price: Int
        // costType picks the label: 0 or 1 the regular price, 2 the member price with the discount
        // mark, 3 a first-free label, 4 the remaining count; any other type gives an empty label.
        val costInfoText = when {
            bean.costType == 1 || bean.costType == 0 -> {
                isMemberPrice = false
                price = bean.price
                "${bean.price}玉米"
            }

            bean.costType == 2 -> {
                isMemberPrice = true
                price = bean.memberPrice
                "${bean.memberPrice}玉米"
            }

            bean.costType == 3 -> {
                isMemberPrice = false
                price = -1
                "首次免费"
            }

            bean.costType == 4 -> {
                isMemberPrice = false
                price = -1
                "剩余${bean.leftTimes}次"
            }

            else -> {
                isMemberPrice = false
                price = -1
                ""
            }
        }
        //会员价时显示折扣标记
        binding.tvZhe.visibility = if (isMemberPrice) View.VISIBLE else View.GONE
        // Only a real zero price hides the bar; types 3, 4 and unknown use -1, so their label
        // still shows. E.g. costType 2 with memberPrice 0 hides it, while costType 3 shows the
        // first-free text.
        if (price == 0) {
            //价格为0时隐藏价格栏
            binding.llCorn.visibility = View.GONE
        } else {
            binding.llCorn.visibility = View.VISIBLE
            binding.tvPrice.text = costInfoText
        }
        //确认按钮
        binding.btnConfirm.setOnClickListener {
            // onConfirm runs before dismiss, so the caller acts while the dialog is still showing.
            onConfirm.invoke()
            dismiss()
        }
    }

    @SuppressLint("UseKtx")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHeartVoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        // 明确设置宽高
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = com.blankj.utilcode.util.SizeUtils.dp2px(400f)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        bindViews()
    }

    /**
     * Set in onCreate; bindViews would throw if it ran earlier.
     */
    private lateinit var binding: DialogHeartVoiceBinding
}
