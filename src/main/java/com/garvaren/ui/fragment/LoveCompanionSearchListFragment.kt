/*
 * Shows one tab of search results as a two-column grid under a poster carousel, and keeps at most
 * one visible item with a video URL bound to the parent's play helper. The parent pushes pages
 * through setPageData. If the view does not exist yet, the page is held in pendingUpdate and
 * applied in initViewData. Page updates, scrolls and retries all go through scheduleCheck, which
 * keeps a single delayed checkRunnable on the main handler. checkPlayTarget then acts only while
 * the fragment is added, has a tag and the parent reports that tag as selected, and binds either a
 * ListVideoPlayTarget or null.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.LoveCompanionSearchAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ParentCallback
import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.manager.ListVideoPlayTarget
import com.garvaren.manager.PlaySource
import com.garvaren.manager.VideoListManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.PosterCarouselBinding
import app.viewmodel.CompanionViewModel

/**
 * 陪伴搜索结果中单个标签页的列表 Fragment。
 *
 * 负责渲染海报轮播与网格列表数据，并把播放/刷新事件上抛给父 Fragment。
 */
class LoveCompanionSearchListFragment : BaseFragment<PosterCarouselBinding>(), PlaySource {

    companion object {
        /** 创建列表 Fragment，并注入所属父 Tab 的业务标签。 */
        fun newInstance(tag: String): LoveCompanionSearchListFragment {
            return LoveCompanionSearchListFragment().apply {
                arguments = Bundle().apply { putString("tag", tag) }
            }
        }
    }

    private val adapter = LoveCompanionSearchAdapter()
    // 主线程 Handler，用于延迟播放目标检测；onDestroyView 时移除回调。
    private val handler = Handler(Looper.getMainLooper())
    private var parentCallback: ParentCallback? = null
    private var tag: String = ""
    /**
     * Holds only the most recent page: a second call before the view exists replaces the first
     * one.
     */
    private var pendingUpdate: PendingPageUpdate? = null
    /**
     * -1 means no target is bound. It is set from the target's position, reset on every page
     * update or by scheduleCheck(reset = true), and compared in checkPlayTarget to avoid
     * rebinding.
     */
    private var playingIndex = -1

    private val checkRunnable = Runnable {
        checkPlayTarget()
    }

    override fun initViewData() {
        // If the parent does not implement ParentCallback, this is null, and clicks, refresh
        // forwarding and playback binding all do nothing.
        parentCallback = parentFragment as? ParentCallback
        tag = arguments?.getString("tag").orEmpty()

        setupCarousel()
        binding.list.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.list.adapter = adapter
        adapter.setOnItemClickListener { item -> parentCallback?.onItemClick(item) }
        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        binding.refreshLayout.setEnableRefresh(true)
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scheduleCheck()
            }
        })

        // 父级可能在 Fragment 视图创建前推送数据，这里保留最新一份补应用。
        pendingUpdate?.let { update ->
            updateList(update.items, update.isLoadMore, update.hasMore)
            pendingUpdate = null
        }
    }

    /**
     * 使用父 Fragment 作用域的 ViewModel 创建绑定配置。
     *
     * @return 布局、data binding 变量 id 与 ViewModel 的配置。
     */
    override fun createBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.fragment_love_companion_search_list, 39,
            ViewModelProvider(requireParentFragment())[CompanionViewModel::class.java])
    }

    override fun onViewBound() {
        // Load-more is forwarded as onTagRefresh and pull-to-refresh as onTagChanged, each
        // carrying this tab's tag so the parent can tell which tab asked.
        binding.refreshLayout.setOnLoadMoreListener { parentCallback?.onTagRefresh(tag) }
        binding.refreshLayout.setOnRefreshListener { parentCallback?.onTagChanged(tag) }
    }

    /**
     * 分页提交给列表 UI。
     *
     * 输入：列表项、是否加载更多、是否还有下一页。
     * 输出：更新 Adapter 与刷新 footer；若 View 尚未创建则缓存最新一份数据。
     */
    fun setPageData(
        items: List<LoveCompanionSearch>,
        isLoadMore: Boolean,
        hasMore: Boolean
    ) {
        // The view is null before the view is created and after it is destroyed, so the page is
        // stored instead of touching the binding.
        if (view == null) {
            pendingUpdate = PendingPageUpdate(items, isLoadMore, hasMore)
            return
        }
        updateList(items, isLoadMore, hasMore)
    }

    fun finishRefreshing() {
        // Skipped without a view, because refreshLayout is reached through the view binding.
        if (view == null) return
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    fun getItemsCopy(): MutableList<LoveCompanionSearch> {
        // Returns a snapshot, so resolvePlayItem can index it without holding the adapter's live
        // list.
        return adapter.items.toMutableList()
    }

    fun getViewHolderAt(itemIndex: Int): LoveCompanionSearchAdapter.LoveCompanionSearchViewHolder? {
        // Null when that position is not currently laid out or its holder has a different type.
        return binding.list.findViewHolderForAdapterPosition(itemIndex)
                as? LoveCompanionSearchAdapter.LoveCompanionSearchViewHolder
    }

    /**
     * 调度可见目标播放检测。
     *
     * `delay` 为延迟毫秒数；`reset` 清空已记录播放项以便重新选择。
     * 同一时刻只保留一个待执行的 Runnable，View 销毁时移除。
     */
    fun scheduleCheck(delay: Long = 80L, reset: Boolean = false) {
        if (reset) playingIndex = -1
        // Removing first restarts the delay on each call. For example, scroll callbacks arriving
        // every few milliseconds keep pushing the check back, so it runs 80 ms after the last one.
        handler.removeCallbacks(checkRunnable)
        handler.postDelayed(checkRunnable, delay)
    }

    override fun runOnListUi(block: () -> Unit) {
        // Dropped when there is no view. runIfAdded repeats the added and selected-tag checks when
        // the posted block actually runs.
        view?.post { runIfAdded(block) }
    }

    override fun resolvePlayItem(position: Int): IVideoItem? {
        return getItemsCopy().getOrNull(position)
    }

    override fun resolvePlayHolder(position: Int): IVideoViewHolder? {
        return getViewHolderAt(position)
    }

    override fun retryPlayTarget() {
        scheduleCheck(120L)
    }

    /** 视图创建前收到的分页数据，视图创建后再应用。 */
    private data class PendingPageUpdate(
        val items: List<LoveCompanionSearch>,
        val isLoadMore: Boolean,
        val hasMore: Boolean
    )

    private fun updateList(items: List<LoveCompanionSearch>, isLoadMore: Boolean, hasMore: Boolean) {
        if (isLoadMore) {
            adapter.items.addAll(items)
            // Appended items sit at the end. For example, with 20 old items and 10 new ones, the
            // size becomes 30 and the range inserted starts at 20 with a count of 10.
            adapter.notifyItemRangeInserted(adapter.items.size - items.size, items.size)
        } else {
            adapter.setData(items)
        }
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.setEnableLoadMore(hasMore)
        updateEmptyView()
        /**
         * Cleared so that the new data picks its target fresh, even if the same index is chosen.
         * The check waits 300 ms instead of the 80 ms default.
         */
        playingIndex = -1
        scheduleCheck(300L)
    }

    private fun setupCarousel() {
        binding.carouselView.apply {
            setHostActivity(requireActivity())
            posterCornerRadiusDp = 15f
            scrollSpeedFactor = 300f
            autoScrollIntervalMs = 5000L
            loadPosters(5)
        }
    }

    /** 记录当前可播放目标并交给父级提供的播放管理器。 */
    private fun setCurrentPlayTarget(target: ListVideoPlayTarget?) {
        // A null target records -1.
        playingIndex = target?.position ?: -1
        parentCallback?.videoPlayHelper?.bindSource(target, this)
    }

    /** 基于当前列表与可见区域选择唯一播放目标；无有效 URL 时清空播放目标。 */
    private fun checkPlayTarget() {
        // Only the selected tab of an attached fragment with a view may choose a target, so hidden
        // tabs never bind playback.
        if (!isAdded || view == null || tag.isEmpty()) return
        val activeCallback = parentCallback ?: return
        if (!activeCallback.isTagSelected(tag)) return
        val items = adapter.items
        if (items.isEmpty()) {
            setCurrentPlayTarget(null)
            return
        }
        // Asks VideoListManager for a position in the list's visible area, considering only items
        // whose videoUrl is non-blank.
        val picked = VideoListManager.findVideoPosition(
            binding.list,
            items.size,
            2,
            0.75f
        ) { position ->
            !items[position].videoUrl.isNullOrBlank()
        }
        if (picked == null) {
            setCurrentPlayTarget(null)
            return
        }
        val videoUrl = items[picked].videoUrl
        if (videoUrl.isNullOrBlank()) {
            setCurrentPlayTarget(null)
            return
        }

        // 当前目标仍足够可见时保留原播放目标，避免仅微滚动导致重复绑定。
        if (picked == playingIndex && VideoListManager.visibleFraction(binding.list, picked, items.size) >= 0.75f) {
            return
        }
        // This fragment is passed as the PlaySource together with the target.
        setCurrentPlayTarget(ListVideoPlayTarget(picked, videoUrl))
    }

    private fun runIfAdded(block: () -> Unit) {
        // 执行前确认 Fragment 仍附着且当前标签处于激活状态。
        if (!isAdded) return
        val activeCallback = parentCallback ?: return
        if (!activeCallback.isTagSelected(tag)) return
        block()
    }

    /** 列表为空时显示空态视图。 */
    private fun updateEmptyView() {
        binding.indicatorContainer.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Auto-scroll starts only for the selected tab, while onPause always stops it.
        if (parentCallback?.isTagSelected(tag) == true) {
            binding.carouselView.startAutoScroll()
        }
    }

    override fun onPause() {
        binding.carouselView.stopAutoScroll()
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops any pending check so it cannot run after the view is gone. Exceptions from the
        // carousel release are caught and printed so teardown continues, and parentCallback is
        // read again in the next initViewData.
        handler.removeCallbacks(checkRunnable)
        try {
            binding.carouselView.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        parentCallback = null
        super.onDestroyView()
    }
}
