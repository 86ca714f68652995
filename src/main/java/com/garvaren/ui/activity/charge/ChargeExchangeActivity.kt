/*
 * Shows a VIP exchange screen. initView reads the prop id, the gold price text and the description
 * text from ResourceLookup constants. The exchange button asks the ShopViewModel to buy one unit
 * of that prop. When stateLiveData emits 7, the observer shows a toast and closes the screen. The
 * viewModel field is assigned only in createViewModelConfig, and both the listener and the
 * observer depend on that assignment.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import app.base.BaseActivity
import app.binding.ChargeExchangeBinding
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil

/**
 * VIP 兑换页
 */
class ChargeExchangeActivity : BaseActivity<ChargeExchangeBinding>() {

    private lateinit var viewModel: ShopViewModel
    /**
     * Holds 0 until initView reads the configured constant.
     */
    private var propId: Int = 0

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setImmersive(this, null)
        StatusBarUtil.setLightMode(this, true)

        propId = ResourceLookup.getIntConstant("vip_prop_id")
        binding.goldPriceText.text = ResourceLookup.getStringConstant("vip_gold_price")
        binding.descText.text = ResourceLookup.getStringConstant("vip_desc")
    }

    override fun initListener() {
        binding.exchangeButton.setOnClickListener {
            // 兑换 VIP 道具
            viewModel.buyVipProp(propId, 1)
        }

        binding.backButton.setOnClickListener { finish() }
    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                // Only state 7 gets a response here; every other emitted state is ignored by this
                // screen.
                7 -> {
                    ToastUtil.show("兑换成功")
                    finish()
                }
            }
        }
    }

    /**
     * Passes 9 through unchanged, and `also` stores the created ShopViewModel in the lateinit
     * field as a side effect.
     */
    override fun createViewModelConfig(): BindingConfig =
        BindingConfig(
            R.layout.activity_charge_exchange,
            9,
            getViewModel(ShopViewModel::class.java).also { viewModel = it }
        )
}
