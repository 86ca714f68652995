package com.garvaren.ui.fragment

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LoveCompanionRefreshListener(
    private val layout: SmartRefreshLayout,
    private val fragment: LoveCompanionFragment) : OnRefreshLoadMoreListener {
    // Load more
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        layout.finishLoadMore()
        // A load-more always leaves history mode: more than one item resumes input chat, otherwise
        // no mode.
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.HISTORY_CHAT) {
            val messageAdapter = fragment.messageAdapter
            if (messageAdapter.getItems().size > 1) {
                fragment.chatMode = LoveCompanionFragment.ChatMode.INPUT_CHAT
            } else {
                fragment.chatMode = LoveCompanionFragment.ChatMode.NONE
            }
        }
        fragment.applyChatMode()
        // Checked after applyChatMode, so it sees the mode that reloading leaves behind.
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.INPUT_CHAT) {
            fragment.mHost.setUserInputEnabled(true)
        }
        fragment.mHost.goToNextPage()
    }

    // Pull to refresh
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With nothing more to load, the view model is never asked for another page.
        if (!fragment.viewModel.hasMore) {
            fragment.binding.refreshLayout.finishRefresh()
            return
        }
        fragment.viewModel.loadMessages(false)
    }
}
