/*
 * A bottom-anchored window sells the daily chat product passed in through the "productInfo" extra,
 * with one button per pay channel. A click sends a type code and product id to
 * PayManager.onPayEvent. The listener set in initView maps type 131 to viewModel.payWeixin and
 * type 116 to payAlipay. The ViewModel then reports back through stateLiveData: state 2 gives a
 * pay URL for PayManager.pay, and state 3 gives WeChat order fields for prepareWxPay. isPaying
 * blocks further clicks until state 4 or onPayResult clears it.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import app.base.BaseActivity
import app.binding.ContentBindingBase
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.DailyChatProductInfo
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import pay.PayListener
import pay.PayCallback
import pay.PayResult
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel

/**
 * 每日聊天次数充值界面
 */
class DailyChatChargeActivity : BaseActivity<ContentBindingBase>() {

    override fun initListener() {
        // While a payment is in progress, a click only shows a toast.
        binding.primaryButton.setOnClickListener {
            if(isPaying) {
                ToastUtil.showToast("正在充值中，请稍后")
                return@setOnClickListener
            }
            // isPaying is set only when productInfo exists; with no product the click does
            // nothing.
            productInfo?.run {
                isPaying = true
                // Type 131 is paired with weixinProductId, which matches the listener branch that
                // calls payWeixin.
                PayManager.getInstance()
                    .onPayEvent(this@DailyChatChargeActivity, 131, weixinProductId, 1.0, 0)
            }

        }
        binding.secondaryButton.setOnClickListener {
            if(isPaying) {
                ToastUtil.showToast("正在充值中，请稍后")
                return@setOnClickListener
            }
            productInfo?.run {
                isPaying = true
                // Type 116 is paired with alipayProductId, which matches the listener branch that
                // calls payAlipay.
                PayManager.getInstance()
                    .onPayEvent(this@DailyChatChargeActivity, 116, alipayProductId, 1.0, 0)
            }

        }
    }

    override fun initData() {
    }

    override fun initObserver() {

        viewModel.stateLiveData.observe(this) {
            when (it) {
                // 支付链接已生成
                2 -> {
                    // A null or empty URL ends this state without calling PayManager.
                    val payUrl = viewModel.payUrl
                    if (payUrl.isNullOrEmpty()) {
                        return@observe
                    }
                    PayManager.getInstance().pay(this, payUrl)
                }
                // 微信 SDK 下单成功
                3 -> {
                    val wxPayInfo = viewModel.wxPayInfo
                    // A null wxPayInfo skips the WeChat step without notice.
                    if (null != wxPayInfo) {
                        PayManager.getInstance().prepareWxPay(
                            wxPayInfo.mchId,
                            wxPayInfo.prepayId,
                            wxPayInfo.nonceStr,
                            wxPayInfo.timeStamp,
                            wxPayInfo.sign
                        )
                    }
                }
                // 支付流程结束
                4 -> {
                    // Clearing the flag lets the buttons start a payment again.
                    isPaying = false

                }
                else -> {

                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, null)
        // The safe cast yields null when the extra is missing or of another type. The page then
        // closes before any binding or PayManager setup.
        productInfo = intent.getSerializableExtra("productInfo") as? DailyChatProductInfo
        if (productInfo == null) {
            finish()
            return
        }
        productInfo?.apply {
            ImageLoader.loadImageNoFade(this@DailyChatChargeActivity, titleImg, binding.iconRight)
            ImageLoader.loadImageWithHeight(
                this@DailyChatChargeActivity,
                productImg,
                binding.iconLeft,
                SizeUtils.dp2px(202.5f)
            )

            binding.labelText.text = text
            // Each label is the channel string followed by the product's extBtn text.
            binding.primaryButton.text = getString(R.string.str_wechat) + extBtn
            binding.secondaryButton.text = getString(R.string.str_zfb) + extBtn
        }


        // PayManager is set up only after the product check passes, so an activity that closed
        // early registers no listener.
        PayManager.getInstance().init(this)
        PayManager.getInstance().setListener(object : PayListener("DailyChatChargePage") {
            override fun onPayEvent(type: Int, goodId: Int, amount: Double, channel: Int) {
                when (type) {
                    116 -> {
                        viewModel.payAlipay(goodId)
                    }

                    131 -> {
                        viewModel.payWeixin(goodId)
                    }

                    else -> {

                    }
                }
            }

            // This override is left empty, so the source callback is ignored here.
            override fun onSourceReceived(appIdUrlSign: String, checkResult: PayCallback) {
            }

            // Every result clears isPaying, but only Success shows a toast and closes the page.
            override fun onPayResult(type: Int, event: PayResult) {
                super.onPayResult(type, event)
                if (event == PayResult.Success) {
                    ToastUtil.showToast("充值成功")
                    finish()
                }
                isPaying = false
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window.attributes
        // The window spans the full width, takes its height from its content and sits at the
        // bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(android.view.Gravity.BOTTOM)
        // 移除窗口的边距
        window.decorView.setPadding(0, 0, 0, 0)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // 设置窗口高度为自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun createViewModelConfig(): BindingConfig {
        // The ViewModel is created here, before the layout and variable id 11 are returned in the
        // config.
        viewModel = getViewModel(ShopViewModel::class.java)
        // 数据绑定变量 id
        return BindingConfig(R.layout.activity_daily_chat_charge, 11, viewModel)
    }

    private var productInfo: DailyChatProductInfo? = null
    /**
     * Set by a button click and cleared by state 4 or by onPayResult.
     */
    private var isPaying = false
    private lateinit var viewModel: ShopViewModel

}
