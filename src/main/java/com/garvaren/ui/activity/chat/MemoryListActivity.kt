/*
 * Shows a paged memory timeline for one owner and agent pair, taken from the intent extras, in a
 * refreshable list. Pull-down refresh and the first load call loadMemories with reset = true, and
 * load-more calls it with reset = false. The view model publishes each page through
 * memoryListLive, and the observer decides from pageNum whether the page goes in with the
 * first-page or the later-page replaceItems call. Clicks on adapter items go to one of three
 * routes: an unlock dialog, a web page or a chat, chosen from the item's command data and the last
 * loaded memoryList.
 */
package com.garvaren.ui.activity.chat

import app.ui.adapter.MemoryTimelineAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.RefreshListBinding3
import com.garvaren.domain.resp.HeartVoiceResp
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.dialog.HeartVoiceDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.MemoryListViewModel

/**
 * 记忆列表编排
 */
class MemoryListActivity : BaseActivity<RefreshListBinding3>() {

    private lateinit var adapter: MemoryTimelineAdapter
    private lateinit var viewModel: MemoryListViewModel
    /**
     * Filled once in initView from the "uid", "agent_uid" and "avatar" extras, falling back to an
     * empty string when an extra is absent; every load and unlock request reuses these values.
     */
    private var ownerUid: String = ""
    private var agentUid: String = ""
    private var avatar: String = ""

    override fun createViewModelConfig(): BindingConfig {
        // viewModel is lateinit, so it must be assigned here before any listener or observer below
        // reads it.
        viewModel = getViewModel(MemoryListViewModel::class.java)
        return BindingConfig(R.layout.activity_memory_list, 44, viewModel)
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setTranslucentStatus(this, null)
        StatusBarUtil.setStatusBarDarkFont(this, true)
        ownerUid = intent.getStringExtra("uid") ?: ""
        agentUid = intent.getStringExtra("agent_uid") ?: ""
        avatar = intent.getStringExtra("avatar") ?: ""
        // The adapter must exist before initListener assigns its click-listener properties.
        adapter = MemoryTimelineAdapter(this)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableRefresh(true)
    }

    override fun initData() {
        // The first load always resets paging, the same call as a pull-down refresh.
        refreshMemories()
    }

    override fun initListener() {
        binding.divider.setOnClickListener { onBackClick(it) }

        // e 为下拉刷新，p 为上拉加载更多
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadMemories(reset = true, uid = ownerUid, agentUid = agentUid)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When hasMore is false, no request is sent and the footer is switched to its
                // no-more-data state instead.
                if (viewModel.hasMore) {
                    viewModel.loadMemories(reset = false, uid = ownerUid, agentUid = agentUid)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        adapter.heartVoiceClickListener = setHeartVoiceClickListener@{ item, _ ->
            val heartVoice = item.heartVoice ?: return@setHeartVoiceClickListener
            val cmd = item.heartVoiceCommand

            // Status 0 offers an unlock dialog, status 1 only shows a toast, status 2 opens a web
            // page, and any other status does nothing.
            when (heartVoice.status) {
                0 -> {
                    // A missing command makes price, costType and memberPrice all fall back to 0.
                    val price = cmd?.price ?: 0
                    val costType = cmd?.costType ?: 0
                    val memberPrice = cmd?.memberPrice ?: 0
                    val directResp = HeartVoiceResp(status = 0, price = price, costType = costType, memberPrice = memberPrice)
                    val dialog = HeartVoiceDialog(
                        this@MemoryListActivity, directResp, heartVoice, avatar, price
                    ) {
                        // The unlock request is sent only from the dialog's callback.
                        viewModel.unlockMemory(uid = ownerUid, agentUid = agentUid, heartVoiceId = heartVoice.heartVoiceId)
                    }
                    dialog.show()
                }
                1 -> {
                    ToastUtil.show(getString(R.string.memory_generating))
                }
                2 -> {
                    val showAddress = cmd?.showAddress
                    if (!showAddress.isNullOrEmpty()) {
                        // The separator keeps an existing query intact: "page" becomes
                        // "page?agentUid=…" and "page?a=1" becomes "page?a=1&agentUid=…".
                        val separator = if (showAddress.contains("?")) "&" else "?"
                        val url = "$showAddress${separator}agentUid=$agentUid&ownerUid=$ownerUid&recordId=${heartVoice.recordId}"
                        AppNavigator.openNewHtml(this@MemoryListActivity, url)
                    }
                }
            }
        }

        adapter.giftClickListener = setGiftClickListener@{ item, _ ->
            val cmd = item.commandNote ?: return@setGiftClickListener

            when (cmd.type) {
                1 -> {
                    AppNavigator.fetchDiaryNote(
                        this@MemoryListActivity,
                        item.sourceRecordId.toString()
                    )
                }
                2 -> {
                    // Both values are required; if the list hasn't loaded yet or the command has
                    // no address, the click is ignored.
                    val memoryResp = viewModel.memoryList ?: return@setGiftClickListener
                    val address = cmd.showAddress ?: return@setGiftClickListener
                    val separator = if (address.contains("?")) "&" else "?"
                    // These ids come from the loaded memoryList, whereas the heart-voice URL uses
                    // the ids from the intent.
                    val url = "${address}${separator}agentUid=${memoryResp.agentId}&ownerUid=${memoryResp.ownerUid}&recordId=${item.sourceRecordId}"
                    AppNavigator.openNewHtml(this@MemoryListActivity, url)
                }
                3 -> {
                    // Type 3 opens the command's address exactly as it is, with no added query
                    // parameters.
                    AppNavigator.openNewHtml(this@MemoryListActivity, cmd.showAddress)
                }
            }
        }

        adapter.commandNoteClickListener = { _, _ ->
        }

        adapter.closenessClickListener = setClosenessClickListener@{ _, _ ->
            val memoryResp = viewModel.memoryList ?: return@setClosenessClickListener
            // The chat target is built from the agent fields of the loaded list, so the click does
            // nothing until a page has arrived.
            val imUser = ImUser(
                memoryResp.agentId.toString(), null, memoryResp.agentAvatar, memoryResp.agentName,
                null, 0L, 0, type = 3
            )
            AppNavigator.openChat(this@MemoryListActivity, imUser)
        }
    }

    override fun initObserver() {
        viewModel.memoryListLive.observe(this) { data ->
            ImageLoader.loadImage(this@MemoryListActivity, data?.cover, binding.backImage)
            // A pageNum of 1 marks a reset load: it ends the refresh animation and replaces the
            // list, and a null result leaves the current items as they are.
            if (viewModel.pageNum == 1) {
                binding.refreshLayout.finishRefresh()
                if (data != null) {
                    adapter.replaceItems(data.memories ?: emptyList(), true)
                }
            } else {
                if (data != null && !data.memories.isNullOrEmpty()) {
                    adapter.replaceItems(data.memories, false)
                    // In SmartRefreshLayout the third argument is noMoreData, so a non-empty page
                    // keeps load-more enabled, while an empty or null later page turns it off.
                    binding.refreshLayout.finishLoadMore(0, true, false)
                } else {
                    binding.refreshLayout.finishLoadMore(0, true, true)
                }
            }
            // This applies after any page, so a short first page also disables further load-more.
            if (!viewModel.hasMore) {
                binding.refreshLayout.setNoMoreData(true)
            }
        }

        viewModel.loadingLive.observe(this) { loading ->
            if (loading!!) {
                // Any true emission on loadingLive starts a fresh reset load.
                viewModel.loadMemories(reset = true, uid = ownerUid, agentUid = agentUid)
            }
        }

        viewModel.toastMessage.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                ToastUtil.show(message)
            }
        }

        viewModel.getStateLiveData().observe(this) { state ->
            if (state == 8) {
                AppNavigator.openChargeDialogWithCoin(this@MemoryListActivity, 0L)
            }
        }
    }

    /**
     * Public entry point for reloading from the first page, the same request that pull-down
     * refresh sends.
     */
    fun refreshMemories() {
        viewModel.loadMemories(reset = true, uid = ownerUid, agentUid = agentUid)
    }

    /**
     * 后退
     */
    private fun onBackClick(v: View) {
        finish()
    }
}
