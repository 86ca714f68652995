package com.garvaren.ui.fragment

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kc.i_2
import oc.e_2

class RefreshListener(
    private val layout: SmartRefreshLayout,
    private val fragment: LoveCompanionFragment,
) : e_2 {
    override fun e(refreshLayout: i_2) {
        // With nothing older to fetch, only r() is called and no load starts.
        if (!fragment.viewModel.hasMore()) {
            fragment.binding.refreshLayout.r()
            return
        }
        // Set loading before requesting older messages.
        fragment.loading = true
        fragment.viewModel.loadMessages(false)
    }

    override fun p(refreshLayout: i_2) {
        // Input is shown only in INPUT_CHAT mode, after the panels are refreshed.
        layout.c()
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.HISTORY_CHAT) {
            fragment.inputMode =
                if (fragment.messageAdapter.getItems().size > 1) {
                    LoveCompanionFragment.ChatMode.INPUT_CHAT
                } else {
                    LoveCompanionFragment.ChatMode.NONE
                }
        }
        fragment.refreshPanels()
        if (fragment.chatMode == LoveCompanionFragment.ChatMode.INPUT_CHAT) {
            fragment.mHost.setInputVisible(true)
        }
        // onDataLoaded runs after the panels and input state are updated.
        fragment.mHost.onDataLoaded()
    }
}
