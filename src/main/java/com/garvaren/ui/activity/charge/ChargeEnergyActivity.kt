/*
 * Shows a 560 dp bottom sheet that lists energy charge options; tapping an option stores it, and
 * the submit button buys one unit of it through ShopViewModel. The view model's state codes report
 * the outcome: 7 closes the sheet with a toast, and 8 opens the gold coin recharge dialog. Tapping
 * the charge layout instead sends the user to the VIP card screen and closes this one.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ChargeDialogBinding
import app.dialog.RechargeGoldCoinDialog
import app.ui.adapter.ChargeEnergyAdapter
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.ChargeEnergyInfo
import com.garvaren.domain.resp.EnergyInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil

class ChargeEnergyActivity : BaseActivity<ChargeDialogBinding>() {
    private lateinit var viewModel: ShopViewModel
    private lateinit var numberFont: Typeface
    private lateinit var adapter: ChargeEnergyAdapter
    /**
     * Holds the last option the adapter reported; it stays null until the user taps one, and while
     * it is null submit only shows a toast.
     */
    private var selectedInfo: ChargeEnergyInfo? = null

    override fun initListener() {
        binding.chargeLayout.setOnClickListener {
            AppNavigator.openVipCard(this)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        val observer: Observer<in EnergyInfo> = Observer { _ ->
        }
        viewModel.stateLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(result: Int) {
                // State codes other than 7 and 8 are ignored by this screen.
                when (result) {
                    7 -> {
                        ToastUtil.show("充值成功")
                        finish()
                    }

                    8 -> RechargeGoldCoinDialog(this@ChargeEnergyActivity).show()
                }
            }

        })
        viewModel.energyLive.observe(this, observer)
        viewModel.chargeEnergyLive.observe(
            this,
            Observer { infos -> infos?.let { adapter.updateEnergyInfos(it) } })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setPadding(this, null)
        StatusBarUtil.setDark(this, true)
        numberFont = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")
        adapter = ChargeEnergyAdapter { info -> selectedInfo = info }
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = adapter
        binding.submitButton.setOnClickListener {
            if (selectedInfo == null) {
                ToastUtil.show("请选择模式")
                return@setOnClickListener
            }
            // The quantity is fixed at 1 for the selected option's propId.
            viewModel.buySingleCharge(
                selectedInfo!!.propId, 1
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attr = window.attributes
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        // Unlike the coin sheet, this window gets a fixed height instead of wrapping its content.
        attr.height = SizeUtils.dp2px(560f)
    }

    override fun createViewModelConfig(): BindingConfig {
        // viewModel is assigned only here, and every other init method reads it, so this must run
        // first.
        viewModel = getViewModel(ShopViewModel::class.java)
        return BindingConfig(R.layout.activity_charge_energy, 8, viewModel)
    }

    override fun initData() {
        // Both loads start together; the options appear only once chargeEnergyLive emits a
        // non-null list.
        viewModel.loadEnergy()
        viewModel.loadChargeEnergyList()
    }
}
