/*
 * Lists an agent's heartbeat records under a collapsing toolbar and routes each tapped record by
 * its type. initView reads the agent id and avatar from the intent, pads the toolbar for the
 * status bar, and fades the subtitle and switches the back icon and status-bar style as the app
 * bar scrolls. initData and each pull-to-refresh call loadCommandNotes. The records observer stops
 * the spinner and replaces the adapter's rows. A tap that passes the guards opens a page chosen by
 * type, then reports a click event.
 */
package com.garvaren.ui.activity.chat

import app.util.StatusBarUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.base.BaseActivity
import app.binding.ToolbarRefreshBindingBase
import app.ui.adapter.HeartbeatRecordAdapter
import app.util.AppHelper
import app.viewmodel.CompanionViewModel
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class HeartbeatRecordActivity : BaseActivity<ToolbarRefreshBindingBase>() {

    private lateinit var viewModel: CompanionViewModel

    /**
     * Built on first access, which is the adapter assignment in initView. The lambda reads
     * agentUid and viewModel when a tap happens, and by then both are set. The three early returns
     * drop rapid repeat taps, records with id 0, which count as still generating, and records with
     * no address.
     */
    private val adapter: HeartbeatRecordAdapter by lazy {
        HeartbeatRecordAdapter(this) { item ->
            if (AppHelper.isFastClick()) return@HeartbeatRecordAdapter

            if (item.id == 0) {
                ToastUtils.showShort("生成中,请稍等～")
                return@HeartbeatRecordAdapter
            }

            if (item.showAddress.isNullOrEmpty()) return@HeartbeatRecordAdapter

            when (item.type) {
                1 -> {
                    // 打开 fetchDiaryNote 并上报点击
                    AppNavigator.fetchDiaryNote(this, item.showAddress)
                    EventTracker.getInstance().track(
                        AnalyticsEventBuilder.create()
                            .withCategory("MossieNote")
                            .withPage("heartLogList")
                            .withAction("Button")
                            .withType(EventType.Click)
                            .putParam("noteId", item.showAddress)
                            .build()
                    )
                }
                2 -> {
                    // 打开 showAddress?agentUid=xx&ownerUid=xx&recordId=xx
                    val url = item.showAddress + (if (item.showAddress.contains("?")) "&" else "?") + "agentUid=" + agentUid + "&ownerUid=" + viewModel.loginInfo.uid + "&recordId=" + item.id
                    AppNavigator.openNewHtml(this, url)
                }
                3 -> {
                    // 直接打开 showAddress
                    AppNavigator.openNewHtml(this, item.showAddress)
                }
            }

            // Runs after the type switch for any type, including types not listed above. A type 1
            // tap therefore sends two events: the note event and this one.
            AppHelper.postRequestWithParams(
                "AICommand", "commandHistory", "Button",
                EventType.Click, mapOf("recordId" to item.id)
            )
        }
    }

    /**
     * Both are set only in initView. initData, the refresh listener and the click lambda read
     * agentUid, so initView must run before them.
     */
    private lateinit var agentUid: String
    private lateinit var avatar: String

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        agentUid = intent.getStringExtra("agentUid") ?: ""
        avatar = intent.getStringExtra("avatar") ?: ""

        val statusBarHeight = StatusBarUtil.getStatusBarHeight()
        // Posting waits for layout so the measured height is real. For example, a 56px toolbar
        // with a 24px status bar becomes 80px with 24px of top padding, which keeps its content
        // below the status bar.
        binding.toolbar.post {
            val layoutParams = binding.toolbar.layoutParams
            layoutParams.height = binding.toolbar.height + statusBarHeight
            binding.toolbar.layoutParams = layoutParams
            binding.toolbar.setPadding(0, statusBarHeight, 0, 0)
        }

        binding.leftIcon.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // 设置右侧 Avatar
        Glide.with(this)
            .load(avatar)
            .centerCrop()
            .into(binding.rightIcon)

        // 监听 AppBarLayout 滚动
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // The offset is 0 when the bar is fully expanded and minus totalScrollRange when it is
            // collapsed, so alpha runs from 0 to 1. For example, an offset of -150 with a range of
            // 300 gives 0.5, which still keeps the white icon.
            val alpha = Math.abs(verticalOffset).toFloat() / totalScrollRange

            // 渐变 subtitleText alpha
            binding.subtitleText.alpha = alpha

            // 切换返回图标和状态栏样式：alpha > 0.5 使用深色图标，否则使用白色图标
            try {
                // The switch is strict: only alpha above 0.5 selects the dark back icon and light
                // status-bar mode.
                if (alpha > 0.5f) {
                    binding.leftIcon.setImageResource(R.drawable.card_back_icon)
                    StatusBarUtil.setLightMode(this, true)
                } else {
                    binding.leftIcon.setImageResource(R.drawable.card_back_icon_white)
                    StatusBarUtil.setDarkMode(this, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        binding.refreshLayout.setPrimaryColorsId(R.color.color_FAF9F3)
        // Only refresh is enabled, so the empty onLoadMore is never reached.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadCommandNotes(agentUid)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    override fun initListener() {
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CompanionViewModel::class.java) as CompanionViewModel
        return BindingConfig(R.layout.activity_heartbeat_record, 0, viewModel)
    }

    override fun initData() {
        viewModel.loadCommandNotes(agentUid)
    }

    override fun initObserver() {
        viewModel.getHeartbeatRecordsLive().observe(this) { records ->
            binding.refreshLayout.finishRefresh()
            // Expects a non-null list on every emission and replaces all rows with it.
            adapter.setRecords(records!!)
        }
    }
}
