/*
 * Shows a paged, pull-to-refresh list of friends, where tapping a friend opens a chat and an item
 * action opens a card screen for that uid. The view model is assigned in createBindingConfig and
 * the adapter in initViewData, so both must run before setupViews touches these lateinit fields.
 * Each page the view model emits is appended to the adapter, and the list's start offset then
 * moves to the adapter's size. A pull-to-refresh clears the adapter and reloads from offset zero.
 */
package com.garvaren.ui.fragment

import android.view.View
import app.binding.EmptyRefreshListBinding
import app.ui.adapter.FollowListAdapter
import app.ui.adapter.FriendActionListener
import app.viewmodel.FriendListViewModel
import com.domain.UnityFriendListInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FriendListFragment : BaseFragment<EmptyRefreshListBinding>() {

    private lateinit var viewModel: FriendListViewModel
    private lateinit var adapter: FollowListAdapter

    /**
     * Toggles on the adapter's count, so it reflects all loaded pages, not just the latest one.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount == 0) {
            binding.llEmpty.visibility = View.VISIBLE
            binding.rvList.visibility = View.GONE
        } else {
            binding.llEmpty.visibility = View.GONE
            binding.rvList.visibility = View.VISIBLE
        }
    }

    /**
     * Appends rather than replaces. For example, after pages of 20 and 20 the next request starts
     * at 40, and a page of 13 marks the end.
     */
    private fun submitList(list: List<UnityFriendListInfo.FriendInfo>) {
        adapter.addFriends(list)
        binding.rvList.setStart(adapter.friends.size)
        // A short page (fewer than PAGE_SIZE) means the server has nothing more to send.
        binding.rvList.setHaveMore(list.size == PAGE_SIZE)
        updateEmptyView()
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getViewModel(FriendListViewModel::class.java)
        // 24 is the data-binding variable id for the view model
        return BindingConfig(R.layout.fragment_friend_list, 24, viewModel)
    }

    override fun initViewData() {
        adapter = FollowListAdapter()
        binding.rvList.setAdapter(adapter)
        binding.rvList.setCallBack { start, pageSize -> viewModel.loadFriends(start, pageSize) }
        adapter.setListener(object : FriendActionListener {
            override fun onFriendClick(friend: UnityFriendListInfo.FriendInfo) {
                // Missing avatar or nickname become empty strings, and the numeric uid is passed
                // as text.
                val imUser = ImUser(
                    friend.uid.toString(),
                    null,
                    friend.avatar ?: "",
                    friend.nickname ?: "",
                    null,
                    0L,
                    0,
                    null
                )
                AppNavigator.openChat(requireContext(), imUser)
            }

            override fun onItemAction(action: Int, uid: Long) {
                AppNavigator.openCardForResult(requireActivity(), uid)
            }

            override fun onItemRemoved(uid: Int) {
            }
        })
        binding.srlRefresh.setPrimaryColorsId(R.color.white)
        binding.srlRefresh.setEnableLoadMore(true)
        binding.srlRefresh.setEnableRefresh(true)
        binding.srlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more may have been switched off when an earlier list ran out, so a refresh
                // turns it back on.
                binding.srlRefresh.setEnableLoadMore(true)
                // The adapter must be cleared first, or the reloaded first page would be appended
                // after the old items.
                adapter.clearFriends()
                viewModel.loadFriends(0, binding.rvList.getRecordNum())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadFriends(binding.rvList.getStart(), binding.rvList.getRecordNum())
            }
        })
        // Stops both spinners on the Loading state as well as on Content.
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            if (state == BaseViewModelKt.LoadState.Loading || state == BaseViewModelKt.LoadState.Content) {
                binding.srlRefresh.finishRefresh()
                binding.srlRefresh.finishLoadMore()
            }
        }
    }

    override fun setupViews() {
        viewModel.friends.observe(viewLifecycleOwner) { list ->
            binding.srlRefresh.finishRefresh()
            binding.srlRefresh.finishLoadMore()
            submitList(list)
            // Load-more stays on unless the view model reports no further pages, and only a
            // refresh turns it back on.
            if (!viewModel.hasMore) {
                binding.srlRefresh.setEnableLoadMore(false)
            }
        }
        // The first request uses the list's current start offset and record count.
        viewModel.loadFriends(binding.rvList.getStart(), binding.rvList.getRecordNum())
    }

    companion object {
        // A page of this size means more items may follow
        private const val PAGE_SIZE = 20

        fun newInstance() = FriendListFragment()
    }
}
