/*
 * Shows a hot list as pages in a ViewPager, with pull-to-refresh and load-more, and plays video
 * for the page in view. initViewData creates the handler and the player once, then builds the
 * adapter and the refresh listeners. setupViews subscribes to the view model and asks for the
 * first page. Each list update fills the adapter, binds the player to the current page after a
 * short delay, and reports the page position, which turns refresh and load-more on or off. The
 * observers use adapter, handler and videoPlayerManager, so initViewData must set these lateinit
 * fields before any list value arrives.
 */
package com.garvaren.ui.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.garvaren.domain.bean.HotListItem
import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import com.garvaren.manager.VideoPlayer
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt.LoadState
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt.PagePosition
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.RefreshPagerBinding
import app.ui.adapter.HotListPagerAdapter
import app.viewmodel.HotListViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil

class HotFragment : BaseFragment<RefreshPagerBinding>() {

    private lateinit var viewModel: HotListViewModel
    override fun createBindingConfig(): BindingConfig {
        // The view model is assigned here, so this must run before setupViews or any observer uses
        // viewModel.
        viewModel = getViewModel(HotListViewModel::class.java)
        return BindingConfig(
            R.layout.fragment_hot, 30, viewModel
        )
    }

    /**
     * Guards the one-time creation of handler and videoPlayerManager; onDestroy resets it.
     */
    private var initialized = false
    override fun setupViews() {

        observeViewModel()

        // clear = true asks for the first page in place of any earlier items.
        viewModel.loadHotList(clear = true)
    }

    private fun setupRefresh() {
        binding.refreshLayout.setPrimaryColorsId(R.color.black)
        // Load-more starts on; the pagePosition observer changes both flags once a position is
        // reported.
        binding.refreshLayout.setEnableLoadMore(true)

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The adapter is emptied at once, so old pages are gone before the reloaded list
                // arrives.
                adapter.clearItems()
                viewModel.loadHotList(clear = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadHotList(clear = false)
            }
        })
    }

    private fun observeViewModel() {
        // 观察 hot 列表数据
        viewModel.hotListData.observe(viewLifecycleOwner) { list ->
            adapter.setItems(list.orEmpty().filterNotNull())
            // The delay lets the pager create its page views before refreshCurrentPage looks one
            // up by tag; run at once, the lookup can find nothing.
            handler.postDelayed({
                refreshCurrentPage()
            }, 300)

            // Uses the new count, so the refresh and load-more flags match the list that was just
            // set.
            viewModel.updatePagePosition(binding.viewPager.currentItem, adapter.count)
        }

        // 观察 Toast
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            message?.let { showMessage(it) }
        }

        // 观察分页状态：是否为第一页或最后一页
        viewModel.pagePosition.observe(viewLifecycleOwner) { page ->
            when (page) {
                // First allows only pull-to-refresh, Last allows only load-more, and Middle allows
                // neither.
                PagePosition.First -> {
                    binding.refreshLayout.setEnableRefresh(true)
                    binding.refreshLayout.setEnableLoadMore(false)
                }
                PagePosition.Last -> {
                    binding.refreshLayout.setEnableRefresh(false)
                    binding.refreshLayout.setEnableLoadMore(true)
                }
                PagePosition.Middle -> {
                    binding.refreshLayout.setEnableRefresh(false)
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            }
        }

        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Both indicators are stopped for these two states; any other state leaves them as
                // they are.
                LoadState.Loading, LoadState.Content -> {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }

                else -> {

                }
            }
        }
    }

    private fun setupPager() {
        adapter = HotListPagerAdapter(requireContext())
        binding.viewPager.setAdapter(adapter)
        adapter.setListener(object :HotListPagerAdapter.HotItemListener{
            override fun onEnterScriptClick(item: HotListItem) {
                ToastUtil.show("点击了进入剧情")
            }

            override fun onHotWorldClick(item: HotListItem) {
                ToastUtil.show("点击了世界")
            }

            override fun onClothesClick(item: HotListItem) {
                ToastUtil.show("点击了换装")
            }

            override fun onBigIntroClick(item: HotListItem) {
                ToastUtil.show("点击了最大化")
            }

            override fun onItemClick(item: HotListItem) {
                // A tap toggles playback only on a page bound as video. isPlaying flips after the
                // call, so onResume knows whether to resume.
                if (isVideoReady && currentItemView!=null){
                    if (isPlaying){
                        videoPlayerManager.pause()
                    }else{
                        videoPlayerManager.resume()
                    }
                    isPlaying = !isPlaying
                }
            }

            override fun onShareClick(item: HotListItem) {
                ToastUtil.show("点击了分享")
            }

            override fun onAddClick(item: HotListItem) {
                ToastUtil.show("点击了关注")
            }
        })

        binding.viewPager.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {

            }

            override fun onPageSelected(arg0: Int) {
                // Binds the player to the newly selected page, then reports its position so the
                // refresh flags follow.
                refreshCurrentPage()
                // 更新分页状态
                viewModel.updatePagePosition(arg0, adapter.count)
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
    }

    private fun refreshCurrentPage() {
        val index = binding.viewPager.currentItem
        // An unchanged index does nothing. The delayed call after a list update and onPageSelected
        // can both fire for one page; for example, with the player on index 2 and the pager on 2,
        // playback is not restarted.
        if (index!=videoPlayerManager.currentIndex){
            videoPlayerManager.reset()
            isPlaying = true

            // The adapter is expected to tag each page view "view_" plus its index; if none is
            // found, currentItemView is null and taps are ignored.
            currentItemView = binding.viewPager.findViewWithTag<View>("view_$index")
            currentItemView?.findViewById<View>(R.id.play_btn)?.visibility = View.GONE

            val videoItem = adapter.getItems().getOrNull(index) as? IVideoItem

            val anInt = adapter.getItemViewType(index)
            // Only view type 0 is treated as video. Without a holder in the view tag, the method
            // returns before binding.
            if (anInt == 0){
                isVideoReady = true
                val holder =
                    (currentItemView?.getTag(R.id.hot_view_holder_tag) as? IVideoViewHolder
                        ?: return)
                if (videoItem!=null && videoItem.type == 0) {
                    val iconPauseView = currentItemView?.findViewById<View>(R.id.play_btn)
                    // 根据播放状态切换播放按钮的显示
                    videoPlayerManager.bind(holder, videoItem, index) { state ->
                        when (state) {
                            // The player reports state 3 to hide the play button, and 4 or 5 to
                            // show it; any other state leaves it unchanged.
                            3 -> {
                                iconPauseView?.visibility = View.GONE
                            }

                            4 -> {
                                iconPauseView?.visibility = View.VISIBLE
                            }

                            5 -> {
                                iconPauseView?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }else{
                isVideoReady = false
            }

        }


    }


    private lateinit var adapter: HotListPagerAdapter
    private var currentItemView:View? = null
    /**
     * The play state the user chose. refreshCurrentPage sets it to true for each new page.
     */
    private var isPlaying = false
    private var isVideoReady = false
    private fun showMessage(message:String){
        ToastUtil.show(message)
    }
    override fun initViewData() {
        // Skips all setup while the fragment is not attached.
        if (context == null) return
        // The player and handler are created once. onDestroy clears the flag so they are
        // created again.
        if (!initialized) {
            handler = Handler(Looper.getMainLooper())
            videoPlayerManager = VideoPlayer(requireContext())
            initialized = true
        }
        // A new adapter is made on each call, and the listeners are attached to it.
        setupPager()
        setupRefresh()
    }

    private lateinit var videoPlayerManager: VideoPlayer

    private lateinit var handler: Handler


    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player and clearing the flag makes the next initViewData create a new
        // player. Removing callbacks drops pending delayed refreshes.
        videoPlayerManager.release()
        initialized = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        videoPlayerManager.pause()
    }

    override fun onResume() {
        super.onResume()
        // A page the user paused stays paused after the fragment resumes.
        if (isPlaying) {
            videoPlayerManager.resume()
        }
    }
}
