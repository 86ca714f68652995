/*
 * Hosts the home screen's bottom tab bar and keeps one Fragment per tab slot alive for the whole
 * activity, switching between them with show/hide transactions. Hidden fragments are capped at
 * STARTED, so only the visible tab is RESUMED. Slot 2 has no fragment: tapping it opens a separate
 * screen through AppNavigator, and switchToTab ignores it. Launch and new intents pass through
 * handleNoticeIntent and handleSearchIntent, which jump to tab 0 or tab 1, hand over their extras
 * and then remove them so each jump fires once. pendingTab records the tab (1 or 3) that a notice
 * jump came from, so restoreTab can return there; leaving tab 0 or pausing the screen clears it.
 */
package com.garvaren.ui.activity.home

import ads.reward.AdManagerHolder
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.base.BaseActivity
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.CardFragment
import com.garvaren.ui.fragment.LoveCompanionSearchFragment
import com.garvaren.ui.fragment.LoveCompanionsFragment
import com.garvaren.ui.fragment.MessageListFragment
import com.garvaren.ui.view.HomeBottomTabBar
import app.binding.HomeBottomTabBaseBinding
import app.dialog.DialogHelper
import app.activityresult.ShareDispatcher
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.LoginStateViewModel
import receiver.ExitAppReceiver

/**
 * 底部 Tab 容器
 *
 * Fragment 实例常驻，切换 show/hide。
 */
class HomeTabActivity : BaseActivity<HomeBottomTabBaseBinding>() {
    override fun shouldAnimateTransition(): Boolean = false

    companion object {
        @JvmStatic
        fun buildIntent(context: Context, tabIndex: Int): Intent {
            return Intent(context, HomeTabActivity::class.java).apply {
                putExtra("tab_index", tabIndex)
            }
        }
    }

    /**
     * -1 means no tab has been shown yet, so the first switchToTab call, even one to tab 0, gets
     * past the equality check.
     */
    private var currentTab = -1
    /**
     * Only handleNoticeIntent sets this, and only to 1 or 3; -1 means there is nothing to restore.
     */
    private var pendingTab = -1
    /**
     * The array index equals the tab position; slot 2 stays null and switchToTab skips null slots.
     */
    private val fragments = arrayOfNulls<Fragment>(5)
    /**
     * Main-thread handler for the deferred reload in handleNoticeIntent and the delayed page-enter
     * report; onPause removes all of its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Becomes true only when the delayed enter report has run, so onPause sends a leave report
     * only after a matching enter.
     */
    private var pageEntered = false
    /** The logout's broadcast closes this home, as it does the planet: the next sign-in opens a fresh one. */
    private val exitReceiver = ExitAppReceiver()

    /** 是否有待恢复的 Tab */
    fun hasPendingTab(): Boolean = pendingTab != -1

    /**
     * 返回到待恢复的 Tab
     */
    fun restoreTab() {
        if (pendingTab == -1) return
        // When the current tab is 0, switchToTab clears pendingTab through resetLoveCompanion, so
        // a pending tab is restored once.
        switchToTab(pendingTab)
    }

    override fun initListener() {}
    override fun initObserver() {}

    /**
     * Tab 点击：Tab 2 打开独立页面，其余切换 Fragment
     */
    private fun handleTabClick(position: Int) {
        if (position == 2) {
            // currentTab and the fragments are left unchanged; overridePendingTransition(0, 0)
            // removes the opening animation.
            AppNavigator.openHomeTabUnity(this, UserPrefs.getLoginInfo())
            overridePendingTransition(0, 0)
            return
        }
        switchToTab(position)
    }

    /**
     * 切换到指定 Tab
     * 使用 show/hide 切换 Fragment
     */
    fun switchToTab(tabIndex: Int) {
        if (tabIndex == 2) {
            return
        }
        // Repeated taps on the shown tab do nothing.
        if (currentTab == tabIndex) return

        // Leaving tab 0 drops any pending restore. For example, a notice jump from tab 3 sets
        // pendingTab to 3, and a later tap on tab 1 clears it.
        if (currentTab == 0 && tabIndex != 0) {
            resetLoveCompanion()
        }

        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (fragment == null) return@forEachIndexed
            if (i == tabIndex) {
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    // Fragments are added lazily on their first selection, tagged "home_tab_<i>";
                    // after that they are only shown and hidden.
                    transaction.add(R.id.fragment_container, fragment, "home_tab_$i")
                }
                // Only the selected fragment may reach RESUMED. Hidden ones drop to STARTED, so
                // their lifecycle observers see a pause.
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // commit is asynchronous. handleSearchIntent flushes it with executePendingTransactions
        // when it needs the fragment attached at once.
        transaction.commit()

        currentTab = tabIndex

        // Tab 0 gets a dark bar and a black background; every other tab gets white.
        val isDark = tabIndex == 0
        binding.bottomTabBar.updateSelection(tabIndex, isDark)
        binding.root.setBackgroundColor(
            resources.getColor(if (isDark) R.color.black else R.color.white)
        )
        updateSoftInputMode(tabIndex)
    }

    private fun updateSoftInputMode(tabIndex: Int) {
        // On tab 0 the keyboard stays hidden and the layout is not resized; other tabs resize the
        // window around the keyboard.
        window.setSoftInputMode(if (tabIndex == 0) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun initView() {
        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setLightMode(this, true)

        // The receiver registered here is unregistered in onDestroy.
        AdManagerHolder.preloadRewardVideo(this)
        registerReceiver(exitReceiver, IntentFilter("com.yourpackage.action.EXIT_APP"))

        val searchTag = intent.getStringExtra("search_tag")
        val agentUid = intent.getStringExtra("agentUid")
        val isFixScroll = intent.getBooleanExtra("isFixScroll", false)
        val commentNoticeBean =
            intent.getSerializableExtra("commentNoticeBean") as? CommentNoticeBean
        val bribeTiaUrl = intent.getStringExtra("bribeTiaUrl")

            // 创建 Fragment 实例
        fragments[0] = LoveCompanionsFragment.newInstance(agentUid, isFixScroll, commentNoticeBean, bribeTiaUrl, embeddedInTab = true)
        // Slot 2 stays null. Tab 0 takes the launch notice extras and tab 1 takes the search tag
        // at creation.
        fragments[1] = LoveCompanionSearchFragment.newInstance(true, searchTag)
        fragments[3] = MessageListFragment.newInstance(true)// 消息Tab
        fragments[4] = CardFragment.newInstance(0, true)

        binding.bottomTabBar.setOnTabClickListener(object : HomeBottomTabBar.OnTabClickListener {
            override fun onTabClick(position: Int) = handleTabClick(position)
        })


        // Defaults to tab 0. This first switch adds the chosen fragment.
        switchToTab(intent.getIntExtra("tab_index", 0))
        // -1 as restoreTab means a notice carried by the launch intent never sets pendingTab.
        handleNoticeIntent(intent, -1)
        // newInstance has already received the search tag, so it is removed from the launch
        // intent.
        if (!searchTag.isNullOrEmpty()) {
            intent.removeExtra("search_tag")
        }

    }

    override fun createViewModelConfig(): BindingConfig {
        val loginViewModel = getViewModel(LoginStateViewModel::class.java)
        // 28 为布局中 ViewModel 变量的 data binding id
        return BindingConfig(R.layout.activity_home_tab, 28, loginViewModel)
    }

    /**
     * 处理新 Intent
     * 支持来自搜索页的跳转参数
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return

        // Replaces the stored intent, so later getIntent calls see the new extras.
        setIntent(intent)

        // 处理 Tab 切换（排除 Tab 2）
        val savedCurrentTab = currentTab
        // -1 when the extra is absent; tab 2 is excluded because it has no fragment.
        val newTab = intent.getIntExtra("tab_index", -1)
        if (newTab >= 0 && newTab != 2) {
            switchToTab(newTab)
        }

        // The tab is captured before any switch, so a notice records the tab the user was on. For
        // example, on tab 3 with a notice and no tab_index, pendingTab becomes 3.
        handleNoticeIntent(intent, savedCurrentTab)

        // If an intent carries both a notice and a search tag, it ends on tab 1, and leaving tab 0
        // clears the pendingTab just set.
        handleSearchIntent(intent)

        // 转发 Intent 到 LoveCompanionsFragment
        forwardIntentToCompanions(intent)
        // The share flow gets every new intent after the tab handling.
        ShareDispatcher.handleNewIntent(intent)
    }

    /**
     * 处理 LoveCompanionsFragment 的跳转参数
     */
    private fun handleNoticeIntent(intent: Intent?, restoreTab: Int) {
        if (intent == null) return

        val agentUid = intent.getStringExtra("agentUid")
        val isFixScroll = intent.getBooleanExtra("isFixScroll", false)
        val commentNoticeBean =
            intent.getSerializableExtra("commentNoticeBean") as? CommentNoticeBean
        val bribeTiaUrl = intent.getStringExtra("bribeTiaUrl")
        // Returns unless at least one of the three notice extras is present.
        if ((agentUid.isNullOrEmpty() && commentNoticeBean == null && bribeTiaUrl.isNullOrEmpty())) return

        // 获取 LoveCompanionsFragment
        val loveCompanion = fragments[0] as? LoveCompanionsFragment ?: return

        // 记录待恢复的 Tab（不需要恢复的 Tab 不加入）
        if (restoreTab == 1 || restoreTab == 3) {
            // Tabs 0, 4 and -1 are not recorded, so restoreTab has nothing to return to from them.
            pendingTab = restoreTab
            // 通知 LoveCompanionsFragment 更新返回按钮状态
            loveCompanion.getCurrentFragment()?.updateBackButton()
        }

        // 更新 Fragment 的 Arguments 并通知子 Fragment 更新
        loveCompanion.updateArguments(agentUid, isFixScroll, commentNoticeBean, bribeTiaUrl)

        // 切换到 LoveCompanionsFragment
        switchToTab(0)

        // 通过 handler.post 延后更新子 Fragment
        handler.post {
            // Queued on the main thread behind the transaction that switchToTab committed, so a
            // newly added fragment is attached before it reloads. onPause drops the reload if it
            // has not run.
            loveCompanion.reloadWithArguments(agentUid, isFixScroll, commentNoticeBean, bribeTiaUrl)
        }

        // 清理 Intent 参数，避免重复触发
        intent.removeExtra("agentUid")
        intent.removeExtra("isFixScroll")
        intent.removeExtra("commentNoticeBean")
        intent.removeExtra("bribeTiaUrl")
    }

    /**
     * 处理搜索页跳转参数
     */
    private fun handleSearchIntent(intent: Intent?) {
        if (intent == null) return
        // An empty tag still switches tabs; only a missing extra stops here.
        val searchTag = intent.getStringExtra("search_tag") ?: return

        // 切换到 Tab 1
        switchToTab(1)
        // a search tab not shown before is added now, so that it has its tags when the tag is selected
        supportFragmentManager.executePendingTransactions()

        // 获取 Fragment 实例并调用 selectTag
        val searchFragment = fragments[1] as? LoveCompanionSearchFragment
        // Does nothing when slot 1 does not hold a LoveCompanionSearchFragment.
        searchFragment?.selectTag(searchTag)

        // 清除已消费的参数
        intent.removeExtra("search_tag")
    }

    /**
     * 转发 Intent 到 LoveCompanionsFragment
     */
    private fun forwardIntentToCompanions(intent: Intent) {
        val loveCompanion = fragments[0] as? LoveCompanionsFragment ?: return
        // Until tab 0 has been shown once, the fragment is not added and the intent is not
        // forwarded.
        if (!loveCompanion.isAdded) {
            return
        }

        loveCompanion.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)


        // The enter report fires 1.5 s after resume. A pause within that time removes it, so
        // neither enter nor leave is reported.
        handler.postDelayed({
            PageReporter.reportPageEnter(this)
            pageEntered = true
        }, 1500)

        // Called on every resume, not only the first.
        DialogHelper.showJuvenileDialog(this)

    }

    override fun onPause() {
        super.onPause()

        if (pageEntered) {
            pageEntered = false
            PageReporter.reportPageLeave(this)
        }

        // Also drops a pending notice reload and the delayed enter report.
        handler.removeCallbacksAndMessages(null)

        // The restore is cleared when leaving for another screen, but not on a configuration
        // change or while finishing.
        if (!isChangingConfigurations && !isFinishing) {
            // 离开页面时清除待恢复的 Tab
            resetLoveCompanion()
        }
    }

    private fun resetLoveCompanion() {
        // Without a pending tab there is no back-button state to refresh.
        if (pendingTab == -1) return

        pendingTab = -1

        val fragment = fragments[0] as? LoveCompanionsFragment
        fragment?.getCurrentFragment()?.updateBackButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Mirrors initView: releases the ad session, then unregisters the receiver registered
        // there.
        AdManagerHolder.releaseSessionForActivity(this)
        unregisterReceiver(exitReceiver)
        super.onDestroy()
    }

    /** 显示或隐藏底部 Tab 栏（伴侣页私聊输入时隐藏） */
    fun setBottomBarVisible(visible: Boolean) {
        binding.bottomTabBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** 底部 Tab 栏当前占用的高度，隐藏时为 0 */
    fun getBottomBarHeight(): Int =
        if (binding.bottomTabBar.visibility == View.VISIBLE) HomeBottomTabBar.getTabBarHeightPx() else 0
}
