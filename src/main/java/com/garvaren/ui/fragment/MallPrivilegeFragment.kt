/*
 * Builds a VIP purchase screen with two tier tabs, two plan types, a highlight grid, a horizontal
 * product row, a benefit comparison table and a buy button that hands the selected product to
 * PayManager. Both plan types are loaded from the shared ShopViewModel, and each vipMallLive
 * emission copies tier and expiry into fields, rebuilds the table and calls refreshProductList.
 * Every tab or plan change also goes through refreshProductList, which reads tierIndex and
 * selectedPlan to refill the highlights, products, expiry label and subscription tip.
 */
package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserProfileBinding
import app.ui.adapter.VipHighlightAdapter
import app.ui.adapter.VipProductAdapter
import app.util.TimeFormat
import app.viewmodel.ShopViewModel
import com.garvaren.domain.resp.VipBenefitMatrixItem
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import java.util.Date

class MallPrivilegeFragment : BaseFragment<UserProfileBinding>() {

    /**
     * Assigned in createBindingConfig and initViewData; getCouponBagId and onDestroyView check
     * productAdapter with isInitialized so they return null or skip release instead of throwing
     * when it was never set.
     */
    private lateinit var viewModel: ShopViewModel
    private lateinit var privilegeAdapter: VipHighlightAdapter
    private lateinit var productAdapter: VipProductAdapter

    private var tierIndex = 0           // 当前选中 TAB（0 或 1）
    private var tierInitialized = false // 是否已从服务端 currentTier 同步过初始 TAB

    /**
     * Copied from each vipMallLive emission; updateExpiryLabel shows the date only while the
     * visible tab matches this tier.
     */
    private var currentTier: Int = 0
    private var memberExpireAt: Long? = null
    /**
     * Time of the last accepted buy tap, used by purchaseProduct to drop taps less than 1000 ms
     * apart.
     */
    private var lastPurchaseClickTime = 0L

    // 当前选中的套餐类型（1 或 2）
    private var selectedPlan: Int = 2

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(ShopViewModel::class.java)
        return BindingConfig(R.layout.fragment_mall_privilege, 63, viewModel)
    }

    override fun initViewData() {
        // 权益亮点列表：横向网格，每列 3 项
        privilegeAdapter = VipHighlightAdapter(requireContext())
        // With a horizontal orientation the span count is rows, so items fill three rows per
        // column and scroll sideways.
        binding.rcFirst.layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        binding.rcFirst.adapter = privilegeAdapter

        productAdapter = VipProductAdapter(requireContext())
        // 商品列表横向排列
        binding.rcSecond.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rcSecond.adapter = productAdapter
        // A new product selection only refreshes the tip line; the list itself is not rebuilt.
        productAdapter.setOnSelectListener { _, _ -> updateSubscriptionTip() }

        // 默认选中套餐类型 2
        binding.footerBl.isSelected = true
        binding.contentBl.isSelected = false


        binding.vDivider2.setOnClickListener { setTierIndex(0) }
        binding.vDivider3.setOnClickListener { setTierIndex(1) }

        binding.descText.setOnClickListener { purchaseProduct() }
        binding.llLeft.setOnClickListener {
            // The whole llLeft row toggles the agreement check box.
            binding.agreeCheckBox.isChecked = !binding.agreeCheckBox.isChecked
        }

        // 禁止父布局拦截商品列表的触摸事件
        binding.rcSecond.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the event to the RecyclerView's own scrolling.
            false
        }
        // 同样禁止父布局拦截权益亮点列表的触摸事件
        binding.rcFirst.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        binding.footerBl.setOnClickListener {
            // Ignoring a repeat tap keeps refreshProductList from resetting the chosen product
            // back to index 0.
            if (selectedPlan == 2) return@setOnClickListener
            selectedPlan = 2
            binding.footerBl.isSelected = true
            binding.contentBl.isSelected = false
            refreshProductList()
        }

        binding.contentBl.setOnClickListener {
            if (selectedPlan == 1) return@setOnClickListener
            selectedPlan = 1
            binding.footerBl.isSelected = false
            binding.contentBl.isSelected = true
            refreshProductList()
        }
    }

    /** 当前选中商品的优惠券包 ID。 */
    fun getCouponBagId(): Int? =
        if (::productAdapter.isInitialized) productAdapter.getSelectedProduct()?.couponBagId else null

    override fun setupViews() {
        observeViewModel()
    }

    fun observeViewModel() {
        // Both plan types are requested, and the observer refreshes on whichever emission arrives;
        // getVipMallProducts later picks products by plan and tier.
        viewModel.loadVipMall(2)
        viewModel.loadVipMall(1)
        observeVipMall()
    }

    @SuppressLint("SetTextI18n")
    fun observeVipMall() {
        viewModel.vipMallLive.observe(this) { data ->
            if (data == null) return@observe
            // 首次收到数据时按 currentTier 选 TAB（2 → 第二个 TAB，否则第一个），只初始化一次，
            // 后续切 TAB 不被覆盖
            if (!tierInitialized) {
                // Example: currentTier 2 selects the second tab (index 1); 1 or any other value
                // selects index 0.
                tierIndex = if (data.currentTier == 2) 1 else 0
                tierInitialized = true
            }
            // Runs on every emission because it depends only on tierIndex, not on the fields
            // updated below.
            updateTierResources()

            currentTier = data.currentTier
            memberExpireAt = data.memberExpireAt
            // Missing or empty agreement text keeps the title that was already shown.
            data.agreement?.text?.takeIf { it.isNotEmpty() }?.let { binding.tvTitle.text = it }

            setBenefitMatrix(data.benefitMatrix)
            refreshProductList()
        }
    }

    override fun onDestroyView() {
        if (::productAdapter.isInitialized) {
            // Releases the adapter when the view goes away; a fresh one is created only when
            // initViewData runs again.
            productAdapter.release()
        }
        super.onDestroyView()
    }

    /** 重新加载商品数据。 */
    fun resetPlanSelection() {
        // Repeats the loads of observeViewModel without adding another observer, so the existing
        // one refreshes the screen.
        viewModel.loadVipMall(2)
        viewModel.loadVipMall(1)
    }

    private fun updateTierResources() {
        // 按 tierIndex 切换头部标签、背景与图标
        val isFirst = tierIndex == 0
        binding.vDivider1.setBackgroundResource(
            if (isFirst) R.drawable.charge_privilege_tag1 else R.drawable.charge_privilege_tag2
        )
        if (isFirst) {
            binding.vDivider4.setBackgroundResource(R.drawable.charge_privilege_bg)
            binding.vDivider5.setBackgroundResource(R.drawable.charge_privilege_icon)
        } else {
            binding.vDivider4.setBackgroundResource(R.drawable.charge_privilege_bgs)
            binding.vDivider5.setBackgroundResource(R.drawable.charge_privilege_icons)
        }
    }

    /**
     * A tap on the tab already shown does nothing, so the product selection is kept.
     */
    private fun setTierIndex(index: Int) {
        if (tierIndex == index) return
        tierIndex = index
        updateTierResources()
        refreshProductList()
    }

    /**
     * 按权益对比矩阵逐行填充 llRight，每行为 item_privilege_compare_row（标题 / VIP / SVIP 三列）。
     */
    private fun setBenefitMatrix(items: List<VipBenefitMatrixItem>?) {
        binding.llRight.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        items?.forEach { item ->
            val row = inflater.inflate(R.layout.item_privilege_compare_row, binding.llRight, false)
            row.findViewById<TextView>(R.id.tvBenefitTitle).text = item.title ?: ""
            row.findViewById<TextView>(R.id.tvBenefitVip).text = item.vip?.text ?: ""
            row.findViewById<TextView>(R.id.tvBenefitSvip).text = item.svip?.text ?: ""
            binding.llRight.addView(row)
        }
        // 同步行高：每行按其内部最高子项拉高所有兄弟，保证三列之间水平对齐。
        // post 到布局完成后再测量实际高度。
        binding.llRight.post { equalizeRowHeights() }
    }

    private fun equalizeRowHeights() {
        for (i in 0 until binding.llRight.childCount) {
            val row = binding.llRight.getChildAt(i) as? ViewGroup ?: continue
            var maxHeight = 0
            for (j in 0 until row.childCount) {
                // measuredHeight is valid only after a layout pass, which is why this runs from
                // post.
                maxHeight = maxOf(maxHeight, row.getChildAt(j).measuredHeight)
            }
            // A row that is not yet measured has a maximum of 0 and is skipped, so its children
            // are not forced to zero height.
            if (maxHeight <= 0) continue
            for (j in 0 until row.childCount) {
                val child = row.getChildAt(j)
                val lp = child.layoutParams
                // Children get a fixed height equal to the tallest sibling; the matrix is rebuilt
                // from scratch on each emission, so old fixed heights do not carry over.
                lp.height = maxHeight
                child.layoutParams = lp
            }
        }
    }

    private fun purchaseProduct() {
        val now = System.currentTimeMillis()
        // Example: taps at 0 ms and 600 ms keep only the first; a tap at 1200 ms goes through. The
        // time is saved before the product check, so a tap with no selection still starts the
        // window.
        if (now - lastPurchaseClickTime < 1000L) return
        lastPurchaseClickTime = now

        val product = productAdapter.getSelectedProduct() ?: return
        val payManager = PayManager.getInstance()
        // Plan 1 maps to pay type 131, any other plan to 116.
        val payType = if (selectedPlan == 1) 131 else 116
        payManager.onPayEvent(
            requireActivity(),
            payType,
            productAdapter.getSelectedProductId(),
            (product.money / 100).toDouble(),
            0
        )
    }

    private fun refreshProductList() {
        updateExpiryLabel()

        // Tab index 0 maps to tier type 1 and index 1 to tier type 2, the types the view model
        // lookups use.
        val tierType = if (tierIndex == 0) 1 else 2
        // 当前所选 TAB（tierType）下的权益亮点
        val tab = viewModel.findVipTab(tierType)
        privilegeAdapter.setItems(tab?.highlights ?: emptyList())

        val groups = viewModel.getVipMallProducts(selectedPlan, tierType)
        productAdapter.setProductType(selectedPlan)
        // The index is reset before the new products are set, so every plan or tab switch starts
        // on the first product.
        productAdapter.setSelectedIndex(0)
        productAdapter.setProducts(groups)

        // 套餐和 TAB 都已切换完成后再更新副标题，避免按旧数据显示
        updateSubscriptionTip()
    }

    @SuppressLint("SetTextI18n")
    private fun updateExpiryLabel() {
        val thisTier = tierIndex + 1  // tierIndex 0→1, 1→2
        // Example: with currentTier 2 the date shows on the second tab (thisTier 2) and the label
        // is blank on the first; a null or non-positive expiry always blanks it.
        if (currentTier != thisTier || memberExpireAt == null || memberExpireAt!! <= 0) {
            binding.tvSummary.text = ""
            return
        }
        val fmt = TimeFormat.format(Date(memberExpireAt!!), "yyyy.MM.dd")
        binding.tvSummary.text = "有效期：$fmt"
    }

    /** 跟随选中商品展示订阅提示，为空则隐藏。 */
    private fun updateSubscriptionTip() {
        val text = productAdapter.getSelectedProduct()?.subscriptionTip
        // A missing selection gives null and hides the tip like an empty text.
        if (text.isNullOrEmpty()) {
            binding.tvNote.visibility = View.GONE
        } else {
            binding.tvNote.visibility = View.VISIBLE
            binding.tvNote.text = text
        }
    }
}
