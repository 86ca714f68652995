/*
 * Shows the VIP offer that ShopViewModel loads and lets the user buy it. initView sets up the page
 * and calls loadVipInfo. Each vipInfoLive emission fills the texts and rebinds the buy button. The
 * stateLiveData observer handles the purchase outcome: state 7 shows a toast and closes the page,
 * and state 8 opens the coin recharge dialog. Buy clicks are debounced through lastClickTime.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.view.View
import app.base.BaseActivity
import app.binding.OrderDetailBinding
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.dialog.RechargeGoldCoinDialog
import app.richtext.HtmlTextFormatter
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel

/**
 * 会员充值页面
 */
class ChargeVipActivity : BaseActivity<OrderDetailBinding>() {

    override fun initListener() {
        binding.viewLineTwo.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        viewModel.stateLiveData.observe(this) {
            when (it) {
                // 购买成功
                7 -> {
                    // The toast is chosen from the VIP info held when the state arrives, so a user
                    // who already had VIP sees the repeat-purchase message.
                    val vip = viewModel.vipInfoLive.value
                    if (vip != null && vip.isVip) {
                        ToastUtil.showToast("再次购买成功")
                    } else {
                        ToastUtil.showToast("充值成功")
                    }
                    finish()
                }
                // 弹出金币充值
                8 -> {
                    RechargeGoldCoinDialog(this).show()
                }
                else -> {

                }
            }
        }
        viewModel.vipInfoLive.observe(this) { vipInfo ->
            if (vipInfo != null) {
                // The same price is written into two views.
                binding.tvOrderNo.text = vipInfo.vipPrice.toString()
                binding.tvOrderTime.text = vipInfo.vipPrice.toString()
                binding.tvPhone.text = vipInfo.vipDesc
                if (vipInfo.isVip) {
                    binding.tvStatus.visibility = View.VISIBLE
                    binding.tvStatus.text = "特权将于${AppHelper.formatDate(vipInfo.expireTime)}到期"
                    binding.btnCopy.text = "再次购买"
                } else {
                    binding.tvStatus.visibility = View.GONE
                    binding.btnCopy.text = "立即充值"
                }
                // The listener is replaced on each emission, so a click always buys the vipPropId
                // of the latest info, with quantity 1.
                binding.btnCopy.setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    // Clicks less than 1000 ms after the last accepted one are dropped. For
                    // example, if a click is accepted at t=5000, a click at 5800 is ignored, while
                    // one at 6000 passes because 6000-5000 is not below 1000.
                    if (currentTime - lastClickTime < 1000) {
                        return@setOnClickListener
                    }

                    lastClickTime = currentTime
                    viewModel.buyVipProp(vipInfo.vipPropId, 1)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        // Only the two price views use this font.
        numberFont = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")
        binding.tvOrderNo.typeface = numberFont
        binding.tvOrderTime.typeface = numberFont
        viewModel.loadVipInfo()
        binding.tvReceiver.apply {
            // LinkMovementMethod lets clickable spans in a TextView receive taps. The transparent
            // highlight stops a tint from showing on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = HtmlTextFormatter.colorClickableTexts(
                context = this@ChargeVipActivity,
                fullText = "我已阅读并同意《会员协议》",
                clickableTexts = listOf("《会员协议》"),
                clickActions = listOf(::logAgreementClick),
                colorRes = R.color.color_545462
            )
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        // viewModel is assigned here, so this must run before any override that reads the lateinit
        // field.
        viewModel = getViewModel(ShopViewModel::class.java)
        // 数据绑定变量 id
        return BindingConfig(R.layout.activity_charge_vip, 12, viewModel)
    }

    private lateinit var viewModel: ShopViewModel

    private lateinit var numberFont: Typeface

    /**
     * Starts at 0, so the first click always passes the debounce check.
     */
    var lastClickTime = 0L

    /**
     * Only shows a toast when the agreement text is tapped.
     */
    private fun logAgreementClick() {
        ToastUtil.showToast("点击了协议")
    }

}
