/*
 * Lets the user pick a charge amount and one of two payment options, then starts payment through
 * PayManager. Tapping an option toggles the selected state of the two rows and tells the adapter
 * which option is active. The purchase branch reads the adapter's selected item and payment flag.
 * A paying flag blocks repeated purchases until the ShopViewModel state LiveData reports 4. The
 * same state stream fills the amount grid on 1 and shows the coin count on 0.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.ChargeItemAdapter
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import app.binding.ListPanelBinding
import toast.ToastUtil
import app.viewmodel.ShopViewModel

class MallChargeFragment : BaseFragment<ListPanelBinding>() {


    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: ChargeItemAdapter
    private lateinit var typeface: Typeface
    /**
     * Raised when a payment starts. Only setPaying clears it, which observeViewModel does on state
     * 4, so until that state arrives every further purchase is refused.
     */
    private var paying = false


    override fun onViewBound() {
        // All three views share one handler, which branches on the id of the clicked view.
        binding.rlSecond.setOnClickListener(::onOptionClick)
        binding.rlFirst.setOnClickListener(::onOptionClick)
        binding.tvButton.setOnClickListener(::onOptionClick)

        observeViewModel()
    }

    override fun initViewData() {
        // Loaded from the app's assets. createFromAsset throws if the font file is not found.
        typeface = Typeface.createFromAsset(requireContext().assets, "Oswald-Regular.ttf")


        // The starting selection matches what the bl_zfb branch sets: second row selected, first
        // row not.
        binding.rlSecond.isSelected = true
        binding.rlFirst.isSelected = false


        adapter = ChargeItemAdapter(
            requireContext(),
            typeface,
            fun(item: Int) {
                onAmountSelected(item)
            })
        binding.rvList.layoutManager = GridLayoutManager(context, 3)
        binding.rvList.adapter = adapter

        binding.tvOne.typeface = typeface
    }

    private fun onAmountSelected(amount: Int) {
    }

    /**
     * Time of the last purchase click that passed the throttle, in ms.
     */
    private var lastClickTime = 0L
    private fun onOptionClick(v: View) {
        when (v.id) {
            R.id.bl_wx -> {
                binding.rlSecond.isSelected = false
                binding.rlFirst.isSelected = true
                // Row selection and the adapter flag change together. The flag later decides the
                // payment type code.
                adapter.setWechatPay(true)
            }
            R.id.bl_zfb -> {
                binding.rlSecond.isSelected = true
                binding.rlFirst.isSelected = false
                adapter.setWechatPay(false)
            }
            R.id.btnPurchase -> {
                // The throttle runs before the other checks, so even a refused click (no amount,
                // or still paying) starts a new one-second window. For example, a click at 5000 ms
                // with no amount blocks a click at 5400.
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 1000) {
                    return
                }
                lastClickTime = currentTime
                // The return inside run leaves onOptionClick itself, so nothing below runs without
                // a selected item.
                val present = adapter.selectedItem ?: run {
                    ToastUtil.show(getString(R.string.str_please_select_charge_amount))
                    return
                }
                if (paying) {
                    ToastUtil.show(getString(R.string.str_charging_please_wait))
                    return
                }

                // Set before PayManager is called, so a second tap during payment hits the paying
                // check above.
                paying = true

                // Defaults to 116 and is replaced by 131 only when the adapter's wechat flag is
                // set.
                var type = 116

                val payManager = PayManager.getInstance()

                if (adapter.isWechatPay()){
                    type = 131
                }

                // Passes the product id, and the item's money divided by 100 before it is
                // converted to Double.
                payManager.onPayEvent(
                        requireActivity(),
                        type,
                        present.productId,
                        (present.money / 100).toDouble(),
                        0
                )

            }
        }
    }

    fun observeViewModel() {
        viewModel.getStateLiveData().observe(viewLifecycleOwner) {
            when (it) {
                // 1: charge items loaded
                1 -> {
                    // The items come from the view model's getters at the moment state 1 arrives,
                    // not from the LiveData value itself.
                    adapter.updateItems(viewModel.getChargeItems1(), viewModel.getChargeItems2(), 0L)
                }
                // 0: user card loaded
                0 -> {
                    // cardUser is read only when hasCardUser is true. Otherwise the coin text is
                    // left unchanged.
                    if (viewModel.hasCardUser) {
                        binding.tvOne.text = viewModel.cardUser.goldCoinNum.toString()
                    }
                }
                // 4: purchase failed
                4 -> {
                    setPaying(false)
                }
                else -> {}
            }

        }
    }

    /**
     * Public, so code outside this fragment can also release the paying lock.
     */
    fun setPaying(paying: Boolean) {
        this.paying = paying
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(ShopViewModel::class.java)
        return BindingConfig(
            R.layout.fragment_mall_charge,
            63,
            viewModel
        )
    }

    override fun setupViews() {
        // Both results come back through the state observer, as states 1 and 0.
        viewModel.loadChargeItems()
        viewModel.loadUserCard()
    }

}
