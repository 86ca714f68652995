/*
 * Shows the user's inventory as a three-column grid, using a ShopViewModel scoped to the host
 * activity. The inventory LiveData drives the grid. A null or empty list hides the grid and shows
 * the empty panel. The list is reloaded on every resume and whenever a prop detail dialog is
 * dismissed.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.PropBagAdapter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.ChargeListBindingBase
import app.dialog.PropDetailDialog
import app.viewmodel.ShopViewModel

class MallBagFragment : BaseFragment<ChargeListBindingBase>() {


    /**
     * Assigned in createBindingConfig. observeViewModel and onResume read it, so either one throws
     * UninitializedPropertyAccessException if it runs before that assignment.
     */
    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: PropBagAdapter

    override fun onViewBound() {
        // The observer writes to adapter, so initViewData must already have created it.
        observeViewModel()
    }

    override fun initViewData() {
        adapter = PropBagAdapter(requireContext(), fun(item: PropInfoEntity, _: Int) {
            val dialog  = PropDetailDialog(
                requireContext(),
                viewLifecycleOwner, viewModel, item
            )
            // Reload the bag once the dialog reports a change
            dialog.setOnDismissListener {
                // With no current user nothing is reloaded, and the grid keeps what the LiveData
                // last held.
                viewModel.getCurrentUser()?.let {
                    viewModel.loadInventory(it.userId.toString())
                }
            }
            dialog.show()
        })
        binding.rvBagItems.layoutManager = GridLayoutManager(context, 3)
        binding.rvBagItems.adapter = adapter
    }

    fun observeViewModel() {
        viewModel.getInventoryLive().observe(viewLifecycleOwner) {
            // Null and empty are treated alike: the adapter is cleared, so no stale items stay
            // behind the hidden grid.
            if (it.isNullOrEmpty()){
                adapter.setItems(listOf())
                binding.rvBagItems.visibility = View.GONE
                binding.rlEmpty.visibility = View.VISIBLE
            }else {
                adapter.setItems(it)
                binding.rvBagItems.visibility = View.VISIBLE
                binding.rlEmpty.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the bag each time the fragment returns to the foreground, but only when a
        // current user exists.
        viewModel.getCurrentUser()?.let {
            viewModel.loadInventory(it.userId.toString())
        }
    }


    override fun createBindingConfig(): BindingConfig {
        // Scoped to the host activity rather than this fragment, so the same instance outlives
        // this view.
        viewModel = getActivityViewModel(ShopViewModel::class.java)
        return BindingConfig(
            R.layout.fragment_mall_bag,
            63,
            viewModel
        )
    }

    override fun setupViews() {

    }
}
