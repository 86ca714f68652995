/*
 * Shows a vertical ViewPager2 of companion pages inside a pull-to-refresh layout, fed from
 * CompanionViewModel's LiveData, and exposes pager and scroll state to those pages through
 * ChatHost. Values from the arguments or from updateArguments set agentUid, targetUid, isFixScroll
 * and bribeTiaUrl. When a list arrives, the adapter is updated and the pager jumps once to
 * targetUid. The treasure box state drives a progress bar, a count badge and dialogs. An EventBus
 * story selection and checks in onResume trigger reloads, and intents that arrive before the view
 * exists wait in pendingIntent.
 */
package com.garvaren.ui.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import host.ChatHost
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.manager.PageReporter
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.activity.home.HomeTabActivity
import com.garvaren.ui.R
import com.garvaren.ui.dialog.realNameAuth.RealNameAuthDialog
import com.garvaren.ui.view.HomeBottomTabBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.binding.LoveCompanionsBinding
import app.dialog2.DiaryNoticeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.adapter.CompanionPagerAdapter
import app.dialog.KeyUpdateDialog
import app.dialog.TreasureBoxDialog
import toast.ToastUtil
import app.util.AppHelper
import app.util.UserPrefs
import app.viewmodel.CompanionViewModel

class LoveCompanionsFragment : BaseFragment<LoveCompanionsBinding>(), ChatHost {

    /**
     * Set in createBindingConfig or setLoveCompanionViewModel; it is lateinit, so
     * reloadWithArguments checks isInitialized before using it.
     */
    private lateinit var loveCompanionViewModel: CompanionViewModel
    private lateinit var adapter: CompanionPagerAdapter
    /**
     * While true, the pager stays locked: setUserInputEnabled refuses to re-enable input, and
     * isCurrentCompanion can only return true in this mode.
     */
    private var isFixScroll = false
    private var isDragging = false
    /**
     * The treasure box dialog being shown. It is cleared on dismiss, and the observer checks it so
     * a second dialog is not stacked on an open one.
     */
    var dialog : TreasureBoxDialog? = null
    private var currentFragment: LoveCompanionFragment? = null
    /**
     * Set just before a first-page load, passed to adapter.setCompanions with the next list, then
     * reset to false by the list observer.
     */
    private var isLoadingFromRefresh = false
    private var agentUid: String? = null
    private var bribeTiaUrl: String? = null
    private var pendingIntent: Intent? = null
    private var embeddedInTab = false
    /**
     * Set by a SELECT_STORY event and cleared when any list arrives; while it is set, onResume
     * asks again for a list that includes this uid.
     */
    private var pendingCompanionUid: String? = null
    /**
     * A one-shot scroll target that scrollToAgent reads and clears on the first non-empty list.
     */
    private var targetUid: String? = null
    /**
     * Holds UserPrefs.isJuvenileEnabled() from construction time and is updated on each onResume,
     * so only a change to enabled triggers a reload.
     */
    private var wasRealNameAuthed = UserPrefs.isJuvenileEnabled()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val realNameAuthTag = "REAL_NAME_AUTH_DIALOG"

    private fun dispatchIntent(intent: Intent) {
        // adapter is lateinit, so before initViewData this returns silently and the intent is
        // dropped; onNewIntent stores it in pendingIntent instead.
        if (!::adapter.isInitialized) return
        val current = adapter.findFragment(binding.viewPager.currentItem)
        current?.handleActivityIntent(intent)
    }

    override fun setupViews() {
        // observeViewModel reads adapter and binding, so initViewData must already have run.
        observeViewModel()
        // With a non-empty agentUid no list is requested here.
        if (agentUid.isNullOrEmpty()) {
            requestHotList(null)
        }
        loveCompanionViewModel.fetchTreasureBoxState(isShowDialog = false)
        loveCompanionViewModel.loadLatestDiary()

        // The url goes only to the current page, and only if that page is agentUid's companion;
        // otherwise it is dropped. It is cleared in both cases, so it is delivered at most once.
        bribeTiaUrl?.let { url ->
            if (!agentUid.isNullOrEmpty()) {
                val current = getCurrentFragment()
                if (current != null && current.companion.uid == agentUid) {
                    current.submitTalkText(url)
                }
            }
            bribeTiaUrl = null
        }
    }

    private fun observeViewModel() {
        loveCompanionViewModel.getChatCompanionsLive().observe(viewLifecycleOwner) { list ->
            pendingCompanionUid = null
            adapter.setCompanions(list, isLoadingFromRefresh)
            scrollToAgent(list)
            isLoadingFromRefresh = false
            binding.refreshLayout.finishRefresh()
            // Clears every callback and message queued on mainHandler.
            mainHandler.removeCallbacksAndMessages(null)
        }

        loveCompanionViewModel.toastMessage.observe(viewLifecycleOwner) { err ->
            ToastUtil.showToast(err)
            binding.refreshLayout.finishRefresh()
        }

        loveCompanionViewModel.treasureBoxState.observe(viewLifecycleOwner) { info ->
            if (info == null) return@observe
            // Computed in float, then truncated: for example freeProgress 3 and freeProgressMax 12
            // give 3 / 12 * 100 = 25, animated from the bar's current value over 500 ms.
            val progressPercent = (info.freeProgress.toFloat() / info.freeProgressMax * 100).toInt()
            val progressAnim = ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, progressPercent)
            progressAnim.duration = 500
            progressAnim.start()
            binding.tvGiftCount.text = info.freeBoxCount.toString()
            binding.tvGiftCount.visibility = if (info.freeBoxCount <= 0) View.GONE else View.VISIBLE

            // 宝箱数量比上次记录的多时，播放摇晃动画并弹出提示
            if (info.freeBoxCount > PageReporter.lastReportedType && PageReporter.lastReportedType != -1) {
                val shakeAnim = ObjectAnimator.ofFloat(binding.giftIcon, "rotation", 0f, -45f, 45f, 0f)
                shakeAnim.duration = 3000
                shakeAnim.start()
                KeyUpdateDialog(requireActivity()).show()
            }
            PageReporter.lastReportedType = info.freeBoxCount

            // The gift box click is the only shown call that passes isShowDialog = true. On
            // dismiss, the state is fetched again with false so the bar and badge update without
            // reopening the dialog.
            if (info.isShowDialog) {
                if (dialog?.isShowing == true) return@observe
                dialog = TreasureBoxDialog(requireContext(), info)
                dialog?.setOnDismissListener {
                    dialog = null
                    loveCompanionViewModel.fetchTreasureBoxState(isShowDialog = false)
                }
                dialog?.show()
            }
        }

        loveCompanionViewModel.getDiaryNoticeLive().observe(viewLifecycleOwner) { item ->
            if (item != null) {
                DiaryNoticeDialog(item, requireActivity()).show()
            }
        }
    }

    private fun requestHotList(uid: String?) {
        // The flag is set before the request so that the observer treats the response as a
        // first-page refresh.
        isLoadingFromRefresh = true
        loveCompanionViewModel.loadHotList(true, uid)
    }

    /** 数据到达后直接（无动画）滚动到目标 agentUid，找不到时滚动到第一页 */
    private fun scrollToAgent(list: List<ChatCompanion>) {
        val uid = targetUid ?: return
        // An empty list leaves targetUid in place for the next delivery.
        if (list.isEmpty()) return
        targetUid = null
        // For example, with uids [a, b, c] and target c, the index is 2. A uid not in the list
        // gives 0, the first page.
        val targetIndex = list.indexOfFirst { it.uid == uid }.takeIf { it >= 0 } ?: 0
        if (binding.viewPager.currentItem != targetIndex) {
            // Posted to the pager's queue so the jump runs after setCompanions has returned. It is
            // non-animated so the page change is not seen as a swipe.
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(targetIndex, false)
            }
        }
    }

    override fun onViewBound() {
        binding.clGiftBox.setOnClickListener {
            // isFastClick debounces taps so a quick double tap does not open two fetches or
            // dialogs.
            if (!AppHelper.isFastClick()) {
                loveCompanionViewModel.fetchTreasureBoxState(isShowDialog = true)
            }
        }
    }

    override fun initViewData() {
        // Values already set by updateArguments take precedence. Arguments only fill in agentUid
        // and bribeTiaUrl when they are empty, and isFixScroll when it is false.
        embeddedInTab = arguments?.getBoolean("embedded_in_tab", false) ?: false
        if (agentUid.isNullOrEmpty()) {
            agentUid = arguments?.getString("agentUid")
        }
        if (!agentUid.isNullOrEmpty()) {
            // Any non-empty agentUid, from arguments or from updateArguments, becomes the one-shot
            // scroll target.
            targetUid = agentUid
        }
        if (!isFixScroll) {
            isFixScroll = arguments?.getBoolean("isFixScroll", false) ?: false
        }
        if (bribeTiaUrl.isNullOrEmpty()) {
            bribeTiaUrl = arguments?.getString("bribeTiaUrl")
        }

        binding.refreshLayout.fixScroll = isFixScroll
        binding.refreshLayout.firstPage = true
        binding.refreshLayout.setPrimaryColorsId(R.color.black)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            // Pull-to-refresh always reloads the first page with no target uid, so the pager falls
            // back to its current item.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loveCompanionViewModel.loadHotList(true, null)
                isLoadingFromRefresh = true
            }
        })
        val bundle = arguments
        val bean = bundle?.getSerializable("commentNoticeBean") as? CommentNoticeBean
        // The optional comment notice from the arguments goes to the adapter.
        adapter = CompanionPagerAdapter(this@LoveCompanionsFragment, bean)
        binding.viewPager.adapter = adapter

        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps two pages on each side of the current one created.
        binding.viewPager.offscreenPageLimit = 2 // 预加载相邻页的页面
        // 注册页面切换回调
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // Only SCROLL_STATE_IDLE clears the dragging flag; settling after a fling
                    // still counts as dragging for the pages that ask isDragging.
                    androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE -> setDragging(false)
                    androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING -> {
                        setDragging(true)
                        // 滑动开始时也隐藏键盘
                        if (AppHelper.isKeyboardVisible(requireActivity())) {
                            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
                            requireActivity().currentFocus?.clearFocus()
                            AppHelper.hideKeyboard(requireActivity())
                        }
                    }
                    androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING -> setDragging(true)
                }
            }

            override fun onPageSelected(position: Int) {
                // Loads the next page (first = false) when the second-to-last item is selected.
                // For example, with 10 items this happens at position 8.
                if (position == adapter.itemCount - 2) {
                    loveCompanionViewModel.loadHotList(false, null)
                }

                // Tells the refresh layout whether the pager is on the top page.
                binding.refreshLayout.firstPage = position == 0
                // The adapter lookup may return null if that page's fragment does not exist; then
                // getCurrentFragment() is null and the refresh call is skipped.
                setCurrentFragment(adapter.findFragment(position))
                getCurrentFragment()?.refreshCompanionState()
            }
        })
        if (isFixScroll) {
            setUserInputEnabled(false)
        }
        // 宝箱功能开关检查
        ResourceLookup.getConstant("lucky.box.enable")?.let {
            binding.clGiftBox.visibility = if (it.toBoolean()) View.VISIBLE else View.GONE
        }
        showRealNameAuthIfNeeded()
        // Intents queued by onNewIntent before the adapter existed are delivered here, once.
        pendingIntent?.let {
            pendingIntent = null
            dispatchIntent(it)
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun showRealNameAuthIfNeeded() {
        val info = loveCompanionViewModel.loginInfo
        // A uid of 0 is skipped.
        if (info.uid == 0L) return
        val show = info.isCertificateRequired && !info.isCertificatePassed
        if (!show) return
        if (childFragmentManager.findFragmentByTag(realNameAuthTag) != null) return

        // A non-forced dialog is shown at most once per uid, because the done flag is saved before
        // it shows. A forced dialog is shown each time this runs, unless one is already attached
        // under realNameAuthTag.
        val cancelable = !info.isCertificateForced
        if (cancelable) {
            if (UserPrefs.isRealNameAuthDone(info.uid.toString())) return
            UserPrefs.setRealNameAuthDone(info.uid.toString())
        }
        RealNameAuthDialog.newBuilder()
            .setCancelable(cancelable)
            .setCancelOnTouchOutside(cancelable)
            .build()
            .show(childFragmentManager, realNameAuthTag)
    }

    override fun createBindingConfig(): BindingConfig {
        // The view model is created here, so it exists before any code that reads
        // loveCompanionViewModel.
        loveCompanionViewModel = getViewModel(CompanionViewModel::class.java)
        // 40: 布局中视图模型变量的绑定 id
        return BindingConfig(R.layout.activity_list_love_companions, 40, loveCompanionViewModel)
    }

    /**
     * An empty agentUid or bribeTiaUrl keeps the earlier value, but isFixScroll is always
     * overwritten.
     */
    fun updateArguments(agentUid: String?, isFixScroll: Boolean, commentNoticeBean: CommentNoticeBean?, bribeTiaUrl: String?) {
        if (!agentUid.isNullOrEmpty()) {
            // Resetting targetUid makes the next arriving list scroll to this companion.
            this.agentUid = agentUid
            this.targetUid = agentUid
        }
        this.isFixScroll = isFixScroll
        if (!bribeTiaUrl.isNullOrEmpty()) {
            this.bribeTiaUrl = bribeTiaUrl
        }
    }

    /**
     * 更新参数并重新拉取伴侣列表。
     */
    fun reloadWithArguments(agentUid: String?, isFixScroll: Boolean, commentNoticeBean: CommentNoticeBean?, bribeTiaUrl: String?) {
        updateArguments(agentUid, isFixScroll, commentNoticeBean, bribeTiaUrl)
        // Before the view model and adapter exist, only the stored values change; initViewData
        // applies them later.
        if (!::loveCompanionViewModel.isInitialized || !::adapter.isInitialized) return
        binding.refreshLayout.fixScroll = isFixScroll
        // isFixScroll was already updated above, so this locks the pager in fix-scroll mode and
        // unlocks it otherwise.
        setUserInputEnabled(!isFixScroll)
        requestHotList(agentUid)
        // The comment dialog opens only if the page shown right now, before the new list arrives,
        // belongs to the bean's companion.
        if (commentNoticeBean != null) {
            val current = getCurrentFragment()
            if (current != null && current.companion.uid == commentNoticeBean.companionUid) {
                current.showCommentDialog(commentNoticeBean)
            }
        }
    }

    fun isFixScroll(): Boolean = isFixScroll

    /**
     * 视图已创建时直接分发给当前 LoveCompanionFragment；
     * 否则暂存到 pendingIntent，在 initViewData 中消费。
     */
    fun onNewIntent(intent: Intent?) {
        if (intent == null) return
        if (!::adapter.isInitialized || view == null) {
            pendingIntent = intent
            return
        }
        dispatchIntent(intent)
    }

    fun setCurrentFragment(fragment: LoveCompanionFragment?) {
        currentFragment = fragment
    }

    fun setFixScroll(fixScroll: Boolean) {
        isFixScroll = fixScroll
    }

    fun setLoveCompanionViewModel(loveCompanionViewModel: CompanionViewModel) {
        this.loveCompanionViewModel = loveCompanionViewModel
    }


    fun setDragging(dragging: Boolean) {
        isDragging = dragging
    }

    override fun isDragging(): Boolean {
        return isDragging
    }

    override fun getAgentUid(): String? {
        return agentUid
    }

    override fun getViewPager(): ViewPager2 {
        return binding.viewPager
    }

    override fun getCurrentFragment(): LoveCompanionFragment? {
        return currentFragment
    }

    override fun getTabIndex(): Int {
        // Outside a tab container, the index is always 0.
        return if (embeddedInTab) HomeBottomTabBar.companionTabIndex() else 0
    }

    override fun getBribeTiaUrl(): String? {
        return bribeTiaUrl
    }

    override fun isCurrentCompanion(uid: String): Boolean {
        // True only in fix-scroll mode and only for agentUid.
        return uid == agentUid && isFixScroll
    }

    override fun clearAgentUid() {
        // targetUid is left as it is, so a pending scroll still happens.
        agentUid = null
        bribeTiaUrl = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: LoveCompanionEvent) {
        // Only SELECT_STORY is handled, and its data must be a String uid. The reload forces
        // isFixScroll off, so the pager is unlocked.
        if (event.type === LoveCompanionEvent.Type.SELECT_STORY) {
            val uid = event.data as? String ?: return
            pendingCompanionUid = uid
            isLoadingFromRefresh = true
            reloadWithArguments(agentUid = uid, isFixScroll = false, commentNoticeBean = null, bribeTiaUrl = null)
        }
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Lets a treasure box dialog that is still open finish a pending draw after the fragment
        // returns.
        dialog?.retryPendingDraw()
        // 存在待选中的伴侣时重新拉取列表
        pendingCompanionUid?.let { uid ->
            isLoadingFromRefresh = true
            loveCompanionViewModel.loadHotList(true, uid)
        }
        // 青少年模式状态变为开启时重新拉取列表
        val currentlyAuthed = UserPrefs.isJuvenileEnabled()
        // Reloads only when the flag changes from false to true; a change back to false causes no
        // reload.
        if (wasRealNameAuthed != currentlyAuthed && currentlyAuthed) {
            loveCompanionViewModel.loadHotList(true, agentUid)
        }
        wasRealNameAuthed = currentlyAuthed
    }

    /**
     * 禁用 ViewPager2 / RefreshLayout 的状态保存，并从保存的状态中移除视图层级状态。
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.setSaveFromParentEnabled(false)
        binding.refreshLayout.setSaveEnabled(false)
        binding.refreshLayout.setSaveFromParentEnabled(false)
        // Exceptions from super are caught and printed so that saving state does not crash the
        // fragment.
        try {
            super.onSaveInstanceState(outState)
            outState.remove("android:viewHierarchyState")
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun goToNextPage() {
        // Uses the ViewPager2 default, which animates the scroll.
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
    }

    override fun setBlockAutoRefresh(block: Boolean) {
        binding.refreshLayout.blockAutoRefresh = block
        // Blocking also turns off load-more; unblocking does not turn it back on.
        if (block) {
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun getLoveCompanionViewModel(): CompanionViewModel {
        return loveCompanionViewModel
    }

    override fun setUserInputEnabled(enabled: Boolean) {
        // In fix-scroll mode only disabling is allowed, so child pages cannot unlock the pager.
        if (isFixScroll && enabled) return
        binding.viewPager.setUserInputEnabled(enabled)
    }

    override fun setBottomBarVisible(visible: Boolean) {
        // Only the home tab container has a bottom bar; the standalone host has none.
        (activity as? HomeTabActivity)?.setBottomBarVisible(visible)
    }

    override fun getBottomBarHeight(): Int {
        return (activity as? HomeTabActivity)?.getBottomBarHeight() ?: 0
    }

    companion object {
        /**
         * 遍历 FragmentManager 树，返回当前 visible 的 LoveCompanionsFragment。
         */
        private fun findVisibleFragment(fm: FragmentManager): LoveCompanionsFragment? {
            // Searches depth-first through child fragment managers and returns the first visible
            // match.
            for (frag in fm.fragments) {
                if (frag is LoveCompanionsFragment && frag.isVisible) return frag
                val nested = findVisibleFragment(frag.childFragmentManager)
                if (nested != null) return nested
            }
            return null
        }

        fun findFragment(context: Context?): LoveCompanionsFragment? {
            if (context == null) return null
            // Only a FragmentActivity context is searched; any other context returns null.
            if (context is FragmentActivity) {
                return findVisibleFragment(context.supportFragmentManager)
            }
            return null
        }

        @JvmStatic
        fun findCompanionChildFragment(context: Context?): LoveCompanionFragment? {
            return findFragment(context)?.getCurrentFragment()
        }

        /**
         * Puts each value under the key that initViewData reads back.
         */
        fun newInstance(agentUid: String?, isFixScroll: Boolean,
                        commentNoticeBean: CommentNoticeBean?, bribeTiaUrl: String?,
                        embeddedInTab: Boolean
        ): LoveCompanionsFragment {
            val fragment = LoveCompanionsFragment()
            val args = Bundle()
            args.putString("agentUid", agentUid)
            args.putBoolean("isFixScroll", isFixScroll)
            args.putSerializable("commentNoticeBean", commentNoticeBean)
            args.putString("bribeTiaUrl", bribeTiaUrl)
            args.putBoolean("embedded_in_tab", embeddedInTab)
            fragment.arguments = args
            return fragment
        }
    }
}
