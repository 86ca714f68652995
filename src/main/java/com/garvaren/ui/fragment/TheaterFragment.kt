/*
 * Shows the view model's items in a RecyclerView inside a pull-to-refresh layout. viewModel is
 * lateinit, so createBindingConfig has to run before the other methods use it. Refresh and
 * load-more gestures ask the view model for data, and two LiveData observers then fill the
 * adapter, switch load-more on or off, and stop the spinners.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.TheaterListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt.LoadState
import com.garvaren.ui.R
import app.binding.TheaterBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.viewmodel.TheaterViewModel

/**
 * The view model is created in createBindingConfig, and the refresh-layout callbacks reload data
 * through it.
 */
class TheaterFragment : BaseFragment<TheaterBinding>() {

    private val adapter = TheaterListAdapter()
    private lateinit var viewModel: TheaterViewModel

    override fun createBindingConfig(): BindingConfig {
        viewModel = getViewModel(TheaterViewModel::class.java)
        return BindingConfig(R.layout.fragment_theater, 56, viewModel)
    }

    override fun initViewData() {
        // Observers are attached before the first refresh is requested.
        observeData()
        viewModel.refresh();
    }

    override fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setPrimaryColorsId(R.color.black)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadPlots();
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // An earlier result with hasMore false may have turned load-more off, so a refresh
                // turns it back on.
                binding.refreshLayout.setEnableLoadMore(true)
                viewModel.refresh();
            }
        })
    }

    fun observeData() {

        viewModel.stateLiveData.observe(viewLifecycleOwner) { status ->
            if (status == 1) {
                // Only status 1 updates the list; other values are ignored.
                adapter.setData(viewModel.items)
                // Once hasMore is false, load-more stays off until the next refresh.
                binding.refreshLayout.setEnableLoadMore(viewModel.hasMore)
            }
        }
        // TheaterViewModel posts LoadState.Loading once a response has come back.
        viewModel.loadState.observe(viewLifecycleOwner) { event ->
            if (event == LoadState.Loading || event == LoadState.Content) {
                // Both are finished because the observer does not track whether a refresh or a
                // load-more started the request.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }
    }


}
