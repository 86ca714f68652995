/*
 * Lists charge-energy options, remembers the one the user picks, and buys one unit of it through
 * the activity-scoped ShopViewModel. setupViews starts loading the option list and then attaches
 * observers. The options LiveData refills the adapter. A state value of 7 shows a toast and
 * reloads energy and the user card. Purchase clicks need a selection and are throttled to one per
 * second.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.ChargeEnergyAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvaren.domain.resp.ChargeEnergyInfo
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.ProductListBinding
import toast.ToastUtil
import app.viewmodel.ShopViewModel

class MallChargeEnergyFragment : BaseFragment<ProductListBinding>() {


    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: ChargeEnergyAdapter
    /**
     * Set only by the adapter callback. It stays null until the user taps an option, and while it
     * is null purchases are refused.
     */
    private var selectedInfo: ChargeEnergyInfo? = null

    override fun initViewData() {
        adapter = ChargeEnergyAdapter(object : ChargeEnergyAdapter.OnEnergySelectListener {
            override fun onEnergySelected(info: ChargeEnergyInfo) {
                selectedInfo = info
            }
        })
        binding.rvProducts.layoutManager = LinearLayoutManager(context)
        binding.rvProducts.adapter = adapter
        binding.btnAction.setOnClickListener(::onExchangeClick)
    }
    /**
     * Time of the last accepted purchase click in ms. Starting at 0 lets the first click through.
     */
    private var lastClickTime = 0L
    private fun onExchangeClick(v: View) {
        // Checked before the throttle, so a click with nothing selected does not move
        // lastClickTime.
        if (selectedInfo == null) {
            ToastUtil.show("请选择模式")
            return
        }
        val currentTime = System.currentTimeMillis()
        // Example: after a click accepted at 5000 ms, a click at 5600 is dropped (600 < 1000)
        // without updating lastClickTime, so a click at 6000 is accepted.
        if (currentTime - lastClickTime < 1000) {
            return
        }
        lastClickTime = currentTime

        // The early return above guarantees selectedInfo is non-null here. The quantity is fixed
        // at 1.
        viewModel.buySingleCharge(this.selectedInfo!!.propId, 1)
    }

    fun observeViewModel() {
        viewModel.chargeEnergyLive.observe(viewLifecycleOwner){
            // A null list is ignored, and the adapter keeps its current options.
            if (it != null) {
                adapter.updateEnergyInfos(it)
            }
        }
        viewModel.getStateLiveData().observe(viewLifecycleOwner) {

            // 7: charge completed
            if (it == 7) {
                ToastUtil.show("充值成功")
                viewModel.loadEnergy()
                viewModel.loadUserCard()
            }
        }
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(ShopViewModel::class.java)
        return BindingConfig(
            R.layout.fragment_mall_charge_energy,
            63,
            viewModel
        )
    }

    override fun setupViews() {
        // Loading starts before the observers attach. LiveData still delivers its latest value to
        // an observer when it becomes active.
        viewModel.loadChargeEnergyList()
        observeViewModel()
    }
}
