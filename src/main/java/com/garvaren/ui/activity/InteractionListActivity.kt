/*
 * Shows a paged list of latest interactions with pull-to-refresh, load-more and an empty view. The
 * view model is fetched in createViewModelConfig, which has to run before initView, initObserver
 * and initData, because they all read the lateinit field. Refresh requests the first page.
 * Load-more requests the next page only while the view model reports more. One observer merges
 * each response into the local list and syncs the refresh control, the empty view and the no-more
 * flag.
 */
package com.garvaren.ui.activity

import app.ui.adapter.LatestInteractionAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.garvaren.domain.resp.LatestInteraction
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.ListRefreshBinding2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.InteractionViewModel

class InteractionListActivity : BaseActivity<ListRefreshBinding2>() {

    private lateinit var viewModel: InteractionViewModel
    private lateinit var adapter: LatestInteractionAdapter
    /**
     * Rows are kept across pages here; the observer either replaces or extends this list and then
     * hands it to the adapter.
     */
    private val interactions = mutableListOf<LatestInteraction>()

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        adapter = LatestInteractionAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.divider.setOnClickListener { finish() }

        // 配置刷新控件并监听下拉刷新与上拉加载
        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // 下拉刷新：从第一页重新加载
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadInteractions(isStart = true)
            }

            // 上拉加载：有更多数据时加载下一页，否则结束加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (viewModel.hasMore) {
                    viewModel.loadInteractions(isStart = false)
                } else {
                    // When nothing is left, the footer is closed in its no-more state and no
                    // request is made.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    override fun initListener() {
    }

    override fun initObserver() {
        // Both finish calls run on every emission, because the same stream answers both refresh
        // and load-more.
        viewModel.interactionsLive.observe(this) { newData ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            newData?.let {
                // Page 1 means a fresh start, so older rows are dropped; any other page is
                // appended, and null entries are filtered out.
                if (viewModel.pageNum == 1) {
                    interactions.clear()
                }
                interactions.addAll(it.filterNotNull())
                adapter.setItems(interactions)
            }
            // This is evaluated even when the emission is null, so a null response with no rows
            // yet leaves the empty view shown.
            if (adapter.isEmpty()) {
                binding.rootContainer.visibility = View.VISIBLE
            } else {
                binding.rootContainer.visibility = View.GONE
            }
            if (!viewModel.hasMore) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                binding.refreshLayout.setNoMoreData(false)
            }
        }
        viewModel.toastMessage.observe(this) { message ->
            ToastUtil.show(message)
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(InteractionViewModel::class.java)
        return BindingConfig(
            R.layout.activity_interaction_list,
            32,
            viewModel
        )
    }

    override fun initData() {
        // Everything is marked read before the first page is requested.
        viewModel.markAllRead()
        viewModel.loadInteractions(isStart = true)
    }
}
