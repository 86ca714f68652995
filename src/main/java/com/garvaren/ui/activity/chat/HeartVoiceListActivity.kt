/*
 * Shows the heart-voice list for one user and agent pair, whose ids and avatar come from the
 * launching intent, and decides what a tapped item does from its status. Loading starts in
 * initData and again on each pull-to-refresh. The heartVoiceLive observer stops the spinner,
 * caches showAddress and price, and fills the adapter. Status 0 items open an unlock dialog that
 * calls unlockHeartVoice, and a true unlockedLive reloads the list so the item's new status
 * appears. viewModel is assigned only in createViewModelConfig, so every hook that reads it relies
 * on the base class calling that method first.
 */
package com.garvaren.ui.activity.chat

import app.util.StatusBarUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.RefreshListBindingBase
import app.dialog.HeartVoiceDialog
import app.ui.adapter.HeartVoiceAdapter
import app.viewmodel.HeartVoiceViewModel
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil

class HeartVoiceListActivity : BaseActivity<RefreshListBindingBase>() {

    private lateinit var viewModel: HeartVoiceViewModel
    private lateinit var adapter: HeartVoiceAdapter

    /**
     * Each extra falls back to an empty string when missing, so requests still go out with blank
     * ids rather than failing.
     */
    private var uid: String = ""
    private var agentUid: String = ""
    private var avatar: String = ""
    /**
     * Stays null until the first response arrives, so status 2 taps do nothing before then.
     */
    private var showAddress: String? = null
    /**
     * Stays 0 until a response arrives; it is handed to the unlock dialog unchanged.
     */
    private var price: Int = 0

    override fun initView() {
        super.initView()
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightMode(this, true)
        uid = intent.getStringExtra("uid") ?: ""
        agentUid = intent.getStringExtra("agent_uid") ?: ""
        avatar = intent.getStringExtra("avatar") ?: ""
        adapter = HeartVoiceAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Only pull-to-refresh is enabled, so the empty onLoadMore below is never triggered.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
    }


    override fun initListener() {
        binding.emptyView.setOnClickListener { finish() }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadHeartVoices(uid, agentUid)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
        })
        adapter.setOnItemClickListener { item, position ->
            when (item.status) {
                0 -> {
                    // 未解锁 执行解锁弹窗
                    val resp = viewModel.heartVoiceLive.value!!
                    // The trailing lambda runs the unlock request. Its result comes back through
                    // unlockedLive and stateLiveData, not through this call.
                    HeartVoiceDialog(this, resp, item, avatar, price) {
                        viewModel.unlockHeartVoice(uid, agentUid, item.heartVoiceId)
                    }.show()
                }

                1 -> {
                    // 生成中
                    ToastUtil.show(getString(R.string.heart_voice_generating))
                }

                2 -> {
                    // 可查看，打开 showAddress?agentUid=xx&ownerUid=xx&recordId=xx
                    if (!showAddress.isNullOrEmpty()) {
                        // Picks the separator from the existing query. For example, "a/b" gives
                        // "a/b?agentUid=..." and "a/b?k=1" gives "a/b?k=1&agentUid=...".
                        val suffix = if (showAddress?.contains("?") == true) "&" else "?"
                        val url = "${showAddress}${suffix}agentUid=$agentUid&ownerUid=$uid&recordId=${item.recordId}"
                        AppNavigator.openNewHtml(this, url)
                    }
                }
            }
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(HeartVoiceViewModel::class.java) as HeartVoiceViewModel
        return BindingConfig(R.layout.activity_heart_voice_list, 27, viewModel)
    }

    override fun initData() {
        loadHeartVoices()
    }

    override fun initObserver() {
        viewModel.heartVoiceLive.observe(this) {
            // Runs on every emission, null included, so the refresh spinner always stops.
            binding.refreshLayout.finishRefresh()
            if (it != null) {
                showAddress = it.showAddress
                price = it.price
                // A null list clears the adapter instead of keeping stale rows.
                adapter.setItems(it.heartVoices ?: emptyList())
            }
        }
        viewModel.unlockedLive.observe(this) {
            if (it == true) {
                // Reloading after an unlock lets the unlocked item show its new status.
                viewModel.loadHeartVoices(uid, agentUid)
            }
        }
        viewModel.stateLiveData.observe(this) { state ->
            // 状态 8 时打开充值弹窗
            if (state == 8) {
                AppNavigator.openChargeDialogWithCoin(this, 0L)
            }
        }
        viewModel.toastMessage.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) ToastUtil.show(msg)
        }
    }

    /**
     * Makes the same request as a pull-to-refresh.
     */
    fun loadHeartVoices() {
        viewModel.loadHeartVoices(uid, agentUid)
    }
}
