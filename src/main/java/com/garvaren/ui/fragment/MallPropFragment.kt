/*
 * Shows purchasable props in a three-column grid backed by the activity's ShopViewModel. Tapping
 * an item highlights it and opens a purchase dialog. Closing that dialog clears the highlight and
 * reloads energy and card data. The open dialog is kept in propDialog so that a state update of 0
 * from the view model can complete its purchase.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.PropAdapter
import android.graphics.Typeface
import androidx.recyclerview.widget.GridLayoutManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.RecyclerViewBinding
import app.dialog.PropPurchaseDialog
import app.viewmodel.ShopViewModel

class MallPropFragment : BaseFragment<RecyclerViewBinding>() {


    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: PropAdapter
    private lateinit var typeface: Typeface
    /**
     * Non-null only from the moment a purchase dialog is created until its dismiss callback runs;
     * the state observer reads it.
     */
    private var propDialog: PropPurchaseDialog? = null


    override fun createBindingConfig(): BindingConfig {
        // viewModel is lateinit and first assigned here, so every other hook that touches it
        // depends on this running first.
        viewModel = getActivityViewModel(ShopViewModel::class.java)
        // 63 is the data-binding variable id for the view model
        return BindingConfig(R.layout.fragment_mall_prop, 63, viewModel)
    }

    override fun onViewBound() {
        observeViewModel()
    }

    override fun setupViews() {
        // Props are requested only when a current user exists, with its userId passed as a string;
        // with no user, no load is requested.
        val user = viewModel.getCurrentUser()
        user?.let {
            viewModel.loadProps(user.userId.toString())
        }
    }
    override fun initViewData() {
        typeface = Typeface.createFromAsset(requireContext().assets, "Oswald-Regular.ttf")

        adapter = PropAdapter(requireContext()) { item, position ->

            adapter.setSelectedPosition(position)

            val viewLifecycleOwner = viewLifecycleOwner

            val dialog = PropPurchaseDialog(requireContext(),viewLifecycleOwner,viewModel,item)
            // Resets the highlight (-1 means none) and refreshes energy and card data after a
            // possible purchase. It then drops the reference so later state updates do not reach a
            // closed dialog.
            dialog.dismissCallback = {
                adapter.setSelectedPosition(-1)
                viewModel.loadEnergy()
                viewModel.loadUserCard()
                propDialog = null
            }
            propDialog = dialog
            dialog.show()
        }

        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
    }

    fun observeViewModel(){
        viewModel.propListLive.observe(viewLifecycleOwner){
            // A null list and an empty list both clear the grid, so the adapter never receives
            // null.
            if (it.isNullOrEmpty()){
                adapter.setItems(emptyList())
            }else{
                adapter.setItems(it)
            }
        }

        viewModel.stateLiveData.observe(this){
            when(it){
                0 ->{
                    // Acts only on state 0, only for card users, and only while the dialog is
                    // still showing; every other state is ignored.
                    if(viewModel.hasCardUser && propDialog != null && propDialog!!.isShowing){
                        propDialog!!.performPurchase()
                    }

                }
            }
        }
    }
}
