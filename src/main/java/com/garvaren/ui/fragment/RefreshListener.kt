package com.garvaren.ui.fragment

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class RefreshListener(
    private val layout: SmartRefreshLayout,
    private val fragment: LoveCompanionFragment,
) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With nothing older to fetch, only finishRefresh() is called and no load starts.
        if (!fragment.viewModel.hasMore) {
            fragment.binding.refreshLayout.finishRefresh()
            return
        }
        // Set loading before requesting older messages.
        fragment.isLoadingMore = true
        fragment.viewModel.loadMessages(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Paging is enabled again only in INPUT_CHAT mode, after the panels are refreshed.
        layout.finishLoadMore()
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.HISTORY_CHAT) {
            fragment.chatMode =
                if (fragment.messageAdapter.getItems().size > 1) {
                    LoveCompanionFragment.ChatMode.INPUT_CHAT
                } else {
                    LoveCompanionFragment.ChatMode.NONE
                }
        }
        fragment.applyChatMode()
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.INPUT_CHAT) {
            fragment.mHost.setUserInputEnabled(true)
        }
        // The next page opens after the panels and input state are updated.
        fragment.mHost.goToNextPage()
    }
}
