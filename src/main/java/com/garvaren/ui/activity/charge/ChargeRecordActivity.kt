/*
 * Shows two paged record lists, charges and consumptions, in one RecyclerView by swapping its
 * adapter when the centre or right title is tapped. The chargeTab flag decides three things: which
 * ShopViewModel load call a refresh or load-more makes, which title is styled as selected, and
 * which state emission the observer accepts. State 5 is accepted for charges and 6 for
 * consumptions, so results for the hidden list are dropped. Loads complete through stateLiveData,
 * where the observer stops the refresh and load-more animations, sets load-more from hasMore and
 * updates the empty placeholder. initData picks the starting tab from the "tabIndex" intent extra.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.RefreshListBinding
import adapter.ChargeAdapter
import app.ui.adapter.ConsumptionRecordAdapter
import app.util.StatusBarUtil
import app.viewmodel.ShopViewModel
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 充值记录页：默认显示充值记录，可切换到消费记录
 */
class ChargeRecordActivity : BaseActivity<RefreshListBinding>() {

    private lateinit var viewModel: ShopViewModel

    private lateinit var chargeAdapter: ChargeAdapter

    private lateinit var consumptionAdapter: ConsumptionRecordAdapter

    // true: 充值记录  false: 消费记录
    private var chargeTab = true

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setImmersive(this, null)
        StatusBarUtil.setLightMode(this, true)

        chargeAdapter = ChargeAdapter(this)
        consumptionAdapter = ConsumptionRecordAdapter(this)

        binding.rvList.adapter = chargeAdapter
        binding.rvList.layoutManager = LinearLayoutManager(this)

        binding.refreshLayout.setPrimaryColorsId(R.color.color_FAF9F3)
        // Load-more starts disabled; only the observer turns it on, once hasMore reports further
        // pages.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh passes true, while the load-more path below passes false.
                if (chargeTab) viewModel.loadChargeRecords(true)
                else viewModel.loadConsumptionRecords(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // hasMore is queried the same way whichever tab is active. If it returns false,
                // the footer switches to its no-more-data state and no load call is made.
                if (viewModel.hasMore()) {
                    if (chargeTab) viewModel.loadChargeRecords(false)
                    else viewModel.loadConsumptionRecords(false)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    override fun initListener() {
        // Tapping the divider view closes the screen.
        binding.divider.setOnClickListener { finish() }
        binding.tvCenter.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so it never triggers a
            // redundant reload.
            if (!chargeTab) showChargeTab()
        }
        binding.tvRight.setOnClickListener {
            if (chargeTab) showConsumptionTab()
        }
    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                // The chargeTab guard keeps a charge result that arrives after switching to
                // consumptions from overwriting the list now on screen.
                5 -> if (chargeTab) {
                    binding.refreshLayout.setEnableLoadMore(viewModel.hasMore())
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    chargeAdapter.setItems(viewModel.getChargeRecords())
                    updateEmptyView()
                }
                6 -> if (!chargeTab) {
                    binding.refreshLayout.setEnableLoadMore(viewModel.hasMore())
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    consumptionAdapter.setItems(viewModel.getConsumptionRecords())
                    updateEmptyView()
                }
            }
        }
    }

    private fun updateEmptyView() {
        // Reads the adapter currently attached, so the empty check follows the visible tab. For
        // example, switching to consumptions with zero records shows the placeholder with the
        // consumption text.
        val adapter = binding.rvList.adapter
        if (adapter != null && adapter.itemCount == 0) {
            binding.llContainer.visibility = View.VISIBLE
            binding.tvLeft.text = if (chargeTab) getString(R.string.str_no_charge) else "暂无消费记录"
        } else {
            binding.llContainer.visibility = View.GONE
        }
    }

    private fun showChargeTab() {
        chargeTab = true
        updateTabStyle()
        binding.rvList.adapter = chargeAdapter
        // An empty cached list starts a fresh load, whose result arrives as state 5. Because of
        // this, a tab whose last load returned nothing is reloaded on every switch. Otherwise the
        // cached records are shown at once.
        if (viewModel.getChargeRecords().isEmpty()) {
            viewModel.loadChargeRecords(true)
        } else {
            // Stops any refresh animation still running from the other tab before the cached list
            // is shown.
            binding.refreshLayout.finishRefresh()
            chargeAdapter.setItems(viewModel.getChargeRecords())
            updateEmptyView()
        }
    }

    private fun showConsumptionTab() {
        chargeTab = false
        updateTabStyle()
        binding.rvList.adapter = consumptionAdapter
        // Mirrors showChargeTab; a fresh load here completes through state 6.
        if (viewModel.getConsumptionRecords().isEmpty()) {
            viewModel.loadConsumptionRecords(true)
        } else {
            binding.refreshLayout.finishRefresh()
            consumptionAdapter.setItems(viewModel.getConsumptionRecords())
            updateEmptyView()
        }
    }

    /**
     * 更新Tab样式：未选中#B9B7BB 不加粗，选中#292A3B 加粗
     */
    private fun updateTabStyle() {
        if (chargeTab) {
            binding.tvCenter.setTextColor(android.graphics.Color.parseColor("#292A3B"))
            binding.tvCenter.paint.isFakeBoldText = true
            binding.tvRight.setTextColor(android.graphics.Color.parseColor("#B9B7BB"))
            binding.tvRight.paint.isFakeBoldText = false
        } else {
            binding.tvCenter.setTextColor(android.graphics.Color.parseColor("#B9B7BB"))
            binding.tvCenter.paint.isFakeBoldText = false
            binding.tvRight.setTextColor(android.graphics.Color.parseColor("#292A3B"))
            binding.tvRight.paint.isFakeBoldText = true
        }
        // Changing the paint's fake-bold flag does not redraw the view by itself, so both titles
        // are invalidated.
        binding.tvCenter.invalidate()
        binding.tvRight.invalidate()
    }

    /**
     * Passes 10 through unchanged and stores the ShopViewModel in the lateinit field.
     */
    override fun createViewModelConfig(): BindingConfig =
        BindingConfig(
            R.layout.activity_charge_record,
            10,
            getViewModel(ShopViewModel::class.java).also { viewModel = it }
        )

    override fun initData() {
        // Only 1 opens the consumption tab. Any other value, or a missing extra (which defaults to
        // 0), loads charges. That default path leaves chargeTab true and does not call
        // updateTabStyle.
        val tab = intent.getIntExtra("tabIndex", 0)
        if (tab == 1) {
            showConsumptionTab()
        } else {
            // 默认加载充值记录
            viewModel.loadChargeRecords(true)
        }
    }

    companion object
}
