/*
 * Lists favourited companions vertically with pull-to-refresh and paging, and lets each row either
 * open a transition to that companion or be unfavourited. Results accumulate in companionList: an
 * emission while pageNum is 1 replaces it, later pages are appended, and the whole list is passed
 * to the adapter each time. setupViews registers the observers before requesting page one, so the
 * first result is not missed. View model errors are re-posted on the EventBus as an UN_COLLECTION
 * event, toast messages are shown directly, and an empty adapter swaps the list for listContainer.
 */
package com.garvaren.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RefreshListBinding2
import app.overlay.TransitionAnimManager
import app.ui.adapter.FavoriteCompanionAdapter
import app.viewmodel.FavoriteCompanionViewModel
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.FavoriteCompanionEntity
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil

class FavoriteListFragment : BaseFragment<RefreshListBinding2>() {
    companion object {
        fun newInstance(): FavoriteListFragment = FavoriteListFragment()
    }

    private lateinit var viewModel: FavoriteCompanionViewModel
    private lateinit var adapter: FavoriteCompanionAdapter
    private lateinit var transitionManager: TransitionAnimManager
    /**
     * Owned by this fragment and rebuilt only from favoritesLiveData emissions; the adapter always
     * gets this same list.
     */
    private val companionList = ArrayList<FavoriteCompanionEntity>()

    override fun initViewData() {
        transitionManager = TransitionAnimManager.getInstance(requireContext())
        adapter = FavoriteCompanionAdapter(requireContext())
        // The companion's uid is turned into a string to key the transition.
        adapter.contentClickListener = { item, _ ->
            transitionManager.playTransition(requireActivity(), item.uid.toString(),  false)
        }
        // The row is not removed here; any open row state is cleared and only the view model is
        // asked to unfavourite the uid.
        adapter.deleteClickListener = { item, _ ->
            adapter.clearOpen()
            viewModel.unfavorite(item.uid)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setAdapter(adapter)
        binding.refreshLayout.setPrimaryColorsId(R.color.white)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadFavorites(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Without more pages no request is made and the footer is switched straight to its
                // no-more-data state.
                if (viewModel.isHasMore) {
                    viewModel.loadFavorites(false)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

        })
    }

    override fun createBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.fragment_favorite_list, 23,
            getViewModel(FavoriteCompanionViewModel::class.java)!!.apply {
                viewModel = this
            })
    }

    override fun setupViews() {
        observeViewModel()
        viewModel.loadFavorites(true)
    }

    private fun observeViewModel() {
        viewModel.favoritesLiveData.observe(viewLifecycleOwner) { taskInfos: List<FavoriteCompanionEntity>? ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            taskInfos?.let {
                // For example, 20 items shown and a refresh returning 20 gives 20, not 40; a
                // following page 2 of 5 gives 25.
                if (viewModel.pageNum == 1) companionList.clear()
                companionList.addAll(it)
                adapter.setItems(companionList)
            }
            // Runs even for a null emission, so visibility always matches the adapter's current
            // contents.
            updateEmptyState()
            // The no-more-data flag is recomputed on each emission, so a refresh can re-enable
            // load-more.
            binding.refreshLayout.setNoMoreData(!viewModel.isHasMore)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { message ->
            message?.let {
                // The error text is not shown here; it is forwarded to other subscribers as an
                // event.
                EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.UN_COLLECTION, it))
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            ToastUtil.showToast(message)
        }
    }

    private fun updateEmptyState() {
        // listContainer and recyclerView are kept mutually exclusive: exactly one of them is
        // visible.
        if (adapter.isEmpty()) {
            binding.listContainer.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.listContainer.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }
}
