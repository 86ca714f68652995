/*
 * Shows charge items from ChargeBatteryViewModel in a three-column grid, tracks the chosen item
 * and buys it when the action button is pressed. createBindingConfig assigns the lateinit
 * viewModel, so it must run before initViewData, setupViews or selectCategory use it. setupViews
 * loads the list and subscribes to the view model's LiveData. A successful purchase makes the
 * hosting MallActivity reload its card and energy data.
 */
package com.garvaren.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.garvaren.domain.resp.ChargeBatteryItem
import com.garvaren.manager.PageReporter
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.activity.charge.MallActivity
import app.binding.FragmentRecordListBinding
import app.ui.adapter.ChargeBatteryAdapter
import battery.charge.ChargeBatteryViewModel
import toast.ToastUtil

class MallPrivateChatFragment : BaseFragment<FragmentRecordListBinding>() {
    
    lateinit var viewModel: ChargeBatteryViewModel
    private lateinit var adapter: ChargeBatteryAdapter
    /**
     * Null until the adapter reports a pick or a list arrives; while null, the button shows a
     * toast instead of buying.
     */
    private var selectedItem: ChargeBatteryItem? = null
    /**
     * Set at the end of initViewData; selectCategory ignores earlier calls.
     */
    private var bound: Boolean = false

    // 防重复点击
    private var lastClickTime = 0L

    override fun initViewData() {
        adapter = ChargeBatteryAdapter(requireContext())
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recycler.adapter = adapter
        PageReporter.imChannel?.batteryTotalRemaining?.let {
            viewModel.setCount(it)
        }
        adapter.setOnSelected { 
            selectedItem = it
        }
        binding.actionButton.setOnClickListener { view: View? ->
            val now = System.currentTimeMillis()
            // Clicks within 1000 ms of the last accepted one are dropped: a tap at 1500 after one
            // at 1000 is ignored.
            if (now - lastClickTime < 1000) return@setOnClickListener
            lastClickTime = now
            if (selectedItem != null) viewModel.buyProp(selectedItem!!.propId)
            else ToastUtils.showShort("请选择充值项")
        }
        bound = true
    }
    

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(ChargeBatteryViewModel::class.java)!!
        return BindingConfig(R.layout.fragment_mall_private_chat, 63, viewModel)
    }

    override fun setupViews() {
        viewModel.loadChargeList()
        observeViewModel()
    }


    fun observeViewModel() {
        viewModel.stateLiveData.observe(this) {
            // State 8 triggers the insufficient-balance toast.
            if (it == 8) {
                ToastUtil.show("余额不足，请先在能玉米充值页面充值")
            }
        }

        viewModel.count.observe(this, Observer { count ->
            count?.let {
                binding.titleText.setText(it.toString())
            }
        })
        viewModel.chargeItems.observe(this, Observer { items ->
            items?.let {
                adapter.setItems(it)
                // Preselects the item flagged isSelected, else the first; an empty list leaves
                // selectedItem null.
                val selectItem = it.firstOrNull { item -> item.isSelected } ?: it.firstOrNull()
                selectedItem = selectItem
            }
        })
        viewModel.success.observe(this, Observer { success ->
            if (success!!) {
                ToastUtils.showShort("购买成功")
                (activity as MallActivity).viewModel.loadUserCard()
                (activity as MallActivity).viewModel.loadEnergy()
            }
        })
    }
    fun selectCategory(categoryId: Int) {
        if (!bound) return
        viewModel.setCount(categoryId)
    }
}
