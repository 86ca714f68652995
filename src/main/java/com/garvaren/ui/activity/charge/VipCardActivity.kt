/*
 * Shows a bottom-anchored VIP purchase screen that lists mall products by tab and tier, renders a
 * benefit comparison table and starts payment. initData asks ShopViewModel for mall data for tabs
 * 2 and 1. Each non-null result reaches updateProducts, which picks the default tier once, draws
 * the matrix and re-queries the product list from the view model. The pay button sends an event to
 * PayManager, whose listener forwards it to the view model. View-model states 2 and 3 hand the
 * order back to PayManager, and a successful result sets paid so that onDestroy skips the
 * dismissal event.
 */
package com.garvaren.ui.activity.charge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.DetailContentBinding
import app.ui.adapter.VipProductAdapter
import app.viewmodel.ShopViewModel
import pay.PayListener
import pay.PayCallback
import pay.PayResult
import com.garvaren.domain.event.ChargeEvent
import com.garvaren.domain.resp.VipBenefitMatrixItem
import com.garvaren.domain.resp.VipMallProductsData
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import common.StringUtil2
import toast.ToastUtil

/**
 * VIP 会员卡弹窗。
 */
class VipCardActivity : BaseActivity<DetailContentBinding>() {

    /**
     * Timestamp of the last accepted pay tap; startPayment ignores taps that come within 1000 ms
     * of it.
     */
    private var lastClickTime = 0L

    private lateinit var viewModel: ShopViewModel
    private lateinit var mAdapter: VipProductAdapter
    /**
     * tierIndex 0 or 1 comes from vTwo or vThree; refreshProducts maps it to tierAccess 1 or 2.
     */
    private var tierIndex: Int = 0
    /**
     * Lets data.currentTier set the tier only on the first mall response, so later responses keep
     * the user's choice.
     */
    private var tierInitialized = false
    private var paid = false
    /**
     * Starts at 2, which matches rlBackground being selected in initView; tab 1 is the rlContent
     * tab.
     */
    private var selectedTab: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-width, content-height window pinned to the bottom edge with no decor padding.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        setFinishOnTouchOutside(true)
    }

    override fun onDestroy() {
        // The isInitialized guard covers an activity destroyed before initView ran.
        if (::mAdapter.isInitialized) mAdapter.release()
        super.onDestroy()
        // Also fires after a failed payment, because paid is set only on success.
        if (!paid) {
            // 未完成付费即关闭
            org.greenrobot.eventbus.EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.VIP_CARD_DISMISSED))
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ShopViewModel::class.java)
        return BindingConfig(R.layout.activity_vip_card, 11, viewModel)
    }

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = VipProductAdapter(this)
        binding.rvList.adapter = mAdapter
        mAdapter.setOnSelectListener { _, _ -> updateSubscriptionTip() }

        binding.rlContent.isSelected = false
        binding.rlBackground.isSelected = true

        binding.vTwo.setOnClickListener { selectTier(0) }
        binding.vThree.setOnClickListener { selectTier(1) }
        binding.llFirst.setOnClickListener { binding.cbSelect.isChecked = !binding.cbSelect.isChecked }

        // PayManager is initialised with this activity before its listener is registered.
        PayManager.getInstance().init(this)
        PayManager.getInstance().setListener(object : PayListener("VipCardPage") {
            override fun onPayEvent(productType: Int, productId: Int, price: Double, discountId: Int) {
                // The coupon bag is read from the adapter's selection when the pay event arrives,
                // before the pay request is issued.
                viewModel.couponBagId =
                    if (this@VipCardActivity::mAdapter.isInitialized) mAdapter.getSelectedProduct()?.couponBagId
                    else null
                // Product types other than 116 and 131 start no request.
                when (productType) {
                    116 -> viewModel.payAlipay(productId)
                    131 -> viewModel.payWeixin(productId)
                }
            }
            override fun onSourceReceived(appIdUrlSign: String, checkResult: PayCallback) { }
            override fun onPayResult(payType: Int, event: PayResult) {
                super.onPayResult(payType, event)
                // Any result other than the PayResult.Success instance counts as a failure and
                // keeps the screen open.
                if (event === PayResult.Success) {
                    paid = true
                    org.greenrobot.eventbus.EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.REFRESH_MONEY))
                    ToastUtil.show("充值成功")
                    finish()
                } else {
                    ToastUtil.show("充值失败")
                }
            }
        })
    }

    override fun initData() {
        // Both tabs are requested, and each response passes through the mall observer and
        // updateProducts.
        viewModel.loadVipMall(2)
        viewModel.loadVipMall(1)
    }

    override fun initListener() {
        binding.rlBackground.setOnClickListener { selectTab(2) }
        binding.rlContent.setOnClickListener { selectTab(1) }
        binding.tvAction.setOnClickListener { startPayment() }
    }

    override fun initObserver() {
        viewModel.getStateLiveData().observe(this, Observer {
            when (it) {
                // In state 2 a non-empty payUrl goes to PayManager.pay; in state 3 the wxPayInfo
                // fields go to prepareWxPay; other states are ignored.
                2 -> if (!StringUtil2.isEmpty(viewModel.payUrl)) {
                    PayManager.getInstance().pay(this, viewModel.payUrl)
                }
                3 -> viewModel.wxPayInfo?.let {
                    PayManager.getInstance().prepareWxPay(
                        it.mchId, it.prepayId, it.nonceStr, it.timeStamp, it.sign
                    )
                }
            }
        })
        viewModel.getVipMallLive().observe(this, Observer { data ->
            if (data == null) return@Observer
            updateProducts(data)
        })
    }

    /**
     * 处理商城数据：
     * - 首次加载时按 data.currentTier 确定默认档位
     * - agreement 文案非空时覆盖 tvOne
     * - 渲染权益矩阵并刷新商品列表
     */
    @SuppressLint("SetTextI18n")
    private fun updateProducts(data: VipMallProductsData) {
        if (!tierInitialized) {
            // For example, currentTier 2 gives tierIndex 1 and later tierAccess 2; any other value
            // gives tierIndex 0.
            tierIndex = if (data.currentTier == 2) 1 else 0
            tierInitialized = true
        }
        updateTierBackground()

        // 协议文案
        data.agreement?.text?.takeIf { it.isNotEmpty() }?.let { binding.tvOne.text = it }

        renderBenefitMatrix(data.benefitMatrix)
        refreshProducts()
    }

    private fun updateTierBackground() {
        binding.vOne.setBackgroundResource(
            if (tierIndex == 0) R.drawable.charge_privilege_tag3
            else R.drawable.charge_privilege_tag4
        )
    }

    /** 渲染权益对比矩阵 */
    private fun renderBenefitMatrix(matrix: List<VipBenefitMatrixItem>?) {
        // The table is cleared first, so each mall response rebuilds it instead of appending
        // duplicate rows.
        binding.llSecond.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // A null matrix leaves the table empty.
        matrix?.forEach { item ->
            val row = inflater.inflate(
                R.layout.item_privilege_compare_row,
                binding.llSecond, false
            )
            row.findViewById<TextView>(R.id.tvBenefitTitle).text = item.title ?: ""
            row.findViewById<TextView>(R.id.tvBenefitVip).text = item.vip?.text ?: ""
            row.findViewById<TextView>(R.id.tvBenefitSvip).text = item.svip?.text ?: ""
            binding.llSecond.addView(row)
        }
        // 布局完成后按行内最大值拉齐高度
        binding.llSecond.post { equalizeRowHeights() }
    }

    /** 把每一行内各单元格高度拉齐到该行最大值 */
    private fun equalizeRowHeights() {
        for (i in 0 until binding.llSecond.childCount) {
            // Children that are not ViewGroups are skipped.
            val row = binding.llSecond.getChildAt(i) as? android.view.ViewGroup ?: continue
            var maxH = 0
            for (j in 0 until row.childCount) maxH = maxOf(maxH, row.getChildAt(j).measuredHeight)
            // A zero maximum means the row has not been measured yet, so it is left untouched.
            if (maxH <= 0) continue
            for (j in 0 until row.childCount) {
                val child = row.getChildAt(j)
                val lp = child.layoutParams
                // For example, cells measured at 40, 60 and 52 px are all set to 60; reassigning
                // layoutParams triggers a relayout.
                lp.height = maxH
                child.layoutParams = lp
            }
        }
    }

    private fun startPayment() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) return
        lastClickTime = now
        // Without a selected product the tap does nothing, though it has already updated
        // lastClickTime.
        val product = mAdapter.getSelectedProduct() ?: return
        // Tab 1 sends type 131, which the listener routes to payWeixin; any other tab sends 116,
        // which goes to payAlipay. The discount id is always 0.
        PayManager.getInstance().onPayEvent(
            this,
            if (selectedTab == 1) 131 else 116,
            mAdapter.getSelectedProductId(),
            (product.money / 100).toDouble(),
            0,
        )
    }

    /** 切换商品 Tab 并刷新商品列表 */
    private fun selectTab(type: Int) {
        // Re-selecting the current tab skips the refresh, so the product selection is kept.
        if (selectedTab == type) return
        selectedTab = type
        val isVip = type == 1
        binding.rlContent.isSelected = isVip
        binding.rlBackground.isSelected = !isVip
        refreshProducts()
    }

    private fun selectTier(index: Int) {
        // As with tabs, tapping the current tier does nothing.
        if (tierIndex == index) return
        tierIndex = index
        updateTierBackground()
        refreshProducts()
    }

    /** 重新渲染商品列表（选中项重置为 index=0） */
    private fun refreshProducts() {
        // tierIndex 0 queries tierAccess 1, and any other index queries 2.
        val tierAccess = when (tierIndex) {
            0 -> 1
            else -> 2
        }
        val list = viewModel.getVipMallProducts(selectedTab, tierAccess)
        mAdapter.setProductType(selectedTab)
        // The selection is reset before the new list is set, so updateSubscriptionTip reads the
        // first product.
        mAdapter.setSelectedIndex(0)
        mAdapter.setProducts(list)
        updateSubscriptionTip()
    }

    /** 当前选中商品若含 subscriptionTip → tvFour 显示，否则隐藏 */
    private fun updateSubscriptionTip() {
        val tip = mAdapter.getSelectedProduct()?.subscriptionTip
        // A null selection or null tip is handled the same as an empty tip.
        if (tip.isNullOrEmpty()) {
            binding.tvFour.visibility = android.view.View.GONE
        } else {
            binding.tvFour.visibility = android.view.View.VISIBLE
            binding.tvFour.text = tip
        }
    }
}
