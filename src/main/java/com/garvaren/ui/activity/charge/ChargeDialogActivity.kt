/*
 * Shows a bottom-anchored recharge sheet where the user picks an amount from a three-column grid
 * and a payment method, then pays through PayManager. Clicks on the method rows toggle their
 * selection state and tell the adapter which method is chosen, and the submit click passes the
 * chosen item to PayManager with a method code. ShopViewModel publishes numbered states that
 * update the balance, fill the grid or start an Alipay or WeChat payment. The PayManager listener
 * posts a refresh event and closes the sheet on success. The isPaying flag is shared by the click
 * handler, the listener and the observer, and blocks a second submit until a result arrives.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.binding.ListPageBinding2
import app.ui.adapter.ChargeItemAdapter
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel
import pay.PayCallback
import pay.PayResult
import com.garvaren.domain.event.ChargeEvent
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import common.StringUtil2
import pay.PayListener
import toast.ToastUtil

class ChargeDialogActivity : BaseActivity<ListPageBinding2>() {
    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: ChargeItemAdapter
    /**
     * Set when a payment is submitted and cleared by any pay result or by state 4; while it is
     * true, further submits only show a toast.
     */
    private var isPaying = false
    /**
     * Read from the launching intent, or 0 when the extra is missing, and passed to the adapter
     * with each item refresh.
     */
    private var coinNo = 0L
    private lateinit var numberFont: Typeface

    override fun initListener() {
        val listener = ChargeButtonClickListener()
        binding.btnAction.setOnClickListener(listener)
        binding.blBottomLayout.setOnClickListener(listener)
        binding.blTopLayout.setOnClickListener(listener)
    }

    override fun initObserver() {
        // Each state code selects one reaction: 0 shows the card user's coin count, 1 reloads both
        // item lists, 2 and 3 start a payment from data the view model has just filled in, and 4
        // re-enables submitting.
        viewModel.stateLiveData.observe(this) { event ->
            when (event) {
                0 -> {
                    if (viewModel.hasCardUser) {
                        binding.tvTitle.text = viewModel.cardUser.goldCoinNum.toString()
                    }
                }

                1 -> {
                    adapter.updateItems(viewModel.chargeItems1, viewModel.chargeItems2, coinNo)
                }

                2 -> {
                    // An empty pay URL, or missing WeChat info in state 3, ends the branch without
                    // starting a payment and leaves isPaying as it is.
                    if (StringUtil2.isEmpty(viewModel.payUrl)) return@observe
                    PayManager.getInstance().pay(this@ChargeDialogActivity, viewModel.payUrl)
                }

                3 -> {
                    if (viewModel.wxPayInfo == null) return@observe
                    PayManager.getInstance().prepareWxPay(
                        viewModel.wxPayInfo.mchId, viewModel.wxPayInfo.prepayId,
                        viewModel.wxPayInfo.nonceStr, viewModel.wxPayInfo.timeStamp,
                        viewModel.wxPayInfo.sign
                    )
                }

                4 -> isPaying = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setPadding(this, null)
        coinNo = intent.getLongExtra("coinNo", 0)
        numberFont = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")
        // The manager is initialised and given this screen's listener before any click can reach
        // onPayEvent.
        PayManager.getInstance().init(this)
        PayManager.getInstance().setListener(object : PayListener("ChargePage") {
            override fun onPayResult(payType: Int, event: PayResult) {
                super.onPayResult(payType, event)
                // Only success posts the money-refresh event and closes the sheet; any other
                // result just re-enables submitting so the user can retry.
                if (event == PayResult.Success) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.REFRESH_MONEY))
                    ToastUtil.show("充值成功")
                    finish()
                }
                isPaying = false
            }

            // 116 pays by Alipay, 131 by WeChat Pay
            override fun onPayEvent(ID: Int, price: Int, priceExact: Double, role_id: Int) {
                when (ID) {
                    116 -> viewModel.payAlipay(price)
                    131 -> viewModel.payWeixin(price)
                }
            }

            override fun onSourceReceived(appIdUrlSign: String, checkResult: PayCallback) {
            }
        })
        binding.tvTitle.typeface = numberFont
        binding.blBottomLayout.isSelected = true
        binding.btnAction.isSelected = false
        // The adapter's pick callback marks the submit button as selected.
        adapter = ChargeItemAdapter(this, numberFont) {
            binding.btnAction.isSelected = true
        }
        binding.rvList.layoutManager = GridLayoutManager(this, 3)
        binding.rvList.setAdapter(adapter)
        binding.llLeft.setOnClickListener {
            AppNavigator.openVipCard(this@ChargeDialogActivity)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Full width, content height, bottom gravity and no decor padding make the window sit like
        // a sheet at the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attr = window.attributes
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun createViewModelConfig(): BindingConfig {
        // viewModel is assigned only here, and the other init methods all read it, so this must
        // run before them.
        viewModel = getViewModel(ShopViewModel::class.java)
        return BindingConfig(R.layout.activity_charge_dialog, 11, viewModel)
    }

    override fun initData() {
        viewModel.loadUserCard()
        viewModel.loadChargeItems()
    }

    inner class ChargeButtonClickListener : View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_submit -> {
                    // Submitting needs a selected item and no payment in flight; both checks
                    // return before isPaying is set.
                    if (adapter.selectedItem == null) {
                        ToastUtil.show("请选择金额")
                        return
                    }
                    if (isPaying) {
                        ToastUtil.show("正在充值中，请稍后")
                        return
                    }
                    isPaying = true
                    // The method code comes from the adapter's WeChat flag, and the item's money
                    // is divided by 100 before conversion, so 600 gives 6.0.
                    PayManager.getInstance().onPayEvent(
                        this@ChargeDialogActivity,
                        if (adapter.isWechatPay()) 131 else 116,
                        adapter.selectedItem!!.productId, (adapter.selectedItem!!.money / 100).toDouble(), 0
                    )
                }

                R.id.bl_zfb -> {
                    // Exactly one of the two method rows stays selected, and the adapter is kept
                    // in step so the next submit sends the matching code.
                    binding.blBottomLayout.isSelected = true
                    binding.blTopLayout.isSelected = false
                    adapter.setWechatPay(false)
                }

                R.id.bl_wx -> {
                    binding.blBottomLayout.isSelected = false
                    binding.blTopLayout.isSelected = true
                    adapter.setWechatPay(true)
                }

                else -> {}
            }
        }
    }
}
