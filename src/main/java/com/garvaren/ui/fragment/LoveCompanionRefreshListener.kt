package com.garvaren.ui.fragment

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import f8.i_2
import j8.d_2

class LoveCompanionRefreshListener(
    private val layout: SmartRefreshLayout,
    private val fragment: LoveCompanionFragment) : d_2 {
    // Pull to refresh
    override fun a(refreshLayout: i_2) {
        layout.c()
        // A refresh always leaves history mode: more than one item resumes input chat, otherwise
        // no mode.
        if (fragment.getChatMode() == LoveCompanionFragment.ChatMode.HISTORY_CHAT) {
            val messageAdapter = fragment.messageAdapter
            if (messageAdapter.getItems().size > 1) {
                fragment.setChatMode(LoveCompanionFragment.ChatMode.INPUT_CHAT)
            } else {
                fragment.setChatMode(LoveCompanionFragment.ChatMode.NONE)
            }
        }
        fragment.reloadChat()
        // Checked after reloadChat, so it sees the mode that reloading leaves behind.
        if (fragment.getChatMode() == LoveCompanionFragment.ChatMode.INPUT_CHAT) {
            fragment.mActivity.setPagingEnabled(true)
        }
        fragment.mActivity.scrollToNextPage()
    }

    // Load more
    override fun b(refreshLayout: i_2) {
        // With nothing more to load, the view model is never asked for another page.
        if (!fragment.viewModel.isHasMore) {
            fragment.binding.refreshLayout.r()
            return
        }
        fragment.viewModel.loadNextPage(false)
    }
}
