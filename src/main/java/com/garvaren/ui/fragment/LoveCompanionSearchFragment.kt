/*
 * Runs a companion search screen with a horizontal strip of tags, a ViewPager2 holding one page
 * per tag, and a keyword box. Every tag change from the strip, the pager or a caller goes through
 * selectTagInternal. That method keeps selectedTag, the strip highlight, the pager position and
 * the data request in step. Search results from CompanionViewModel are delivered to pages by the
 * tag carried in each result. The keyword and selectedTag are shared by all search calls.
 * initViewData must build the tag strip before the pager, because both read the tags list, and it
 * restores the initial tag last.
 */
package com.garvaren.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.binding.ChatInputBinding2
import app.overlay.TransitionAnimManager
import app.ui.adapter.LoveCompanionSearchTagsAdapter
import app.ui.adapter.CompanionSearchTagAdapter
import app.util.UserPrefs
import app.viewmodel.CompanionViewModel
import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.VideoListManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import callback.ParentCallback

/**
 * 恋爱伴侣搜索页面
 */
class LoveCompanionSearchFragment : BaseFragment<ChatInputBinding2>(),
    ParentCallback {

    companion object {
        /**
         * The initial tag is stored only when it is non-empty, so restoreInitialTag reads null
         * rather than a blank string.
         */
        fun newInstance(
            embeddedInTab: Boolean = false,
            initialSearchTag: String? = null
        ): LoveCompanionSearchFragment {
            val fragment = LoveCompanionSearchFragment()
            val args = Bundle()
            args.putBoolean("embedded_in_tab", embeddedInTab)
            if (!initialSearchTag.isNullOrEmpty()) {
                args.putString("initial_search_tag", initialSearchTag)
            }
            fragment.arguments = args
            return fragment
        }
    }
    private lateinit var viewModel: CompanionViewModel
    private lateinit var tagPagerAdapter: LoveCompanionSearchTagsAdapter
    private lateinit var tagAdapter: CompanionSearchTagAdapter
    private lateinit var listVideoPlayHelper: VideoListManager
    private lateinit var transitionManager: TransitionAnimManager
    private var embeddedInTab = false
    /**
     * Stays true only while selectTagInternal moves the pager itself, so onPageSelected does not
     * re-enter the selection or reset video playback.
     */
    private var suppressPageCallback = false
    /**
     * Main-looper handler used only to debounce keyword input; onDestroyView clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 标签相关
    private var selectedTag: String = "全部"
    private var tags: List<String> = emptyList()
    /**
     * Captured when the fragment is constructed; onResume compares against it to detect a change.
     */
    private var lastAuthState = UserPrefs.isJuvenileEnabled()
    private var keyword = ""

    /**
     * A requested tag that is missing from tags falls back to the default tag. When the default is
     * also missing, no tag is selected explicitly and selectedTag keeps its initial value.
     */
    private fun restoreInitialTag() {
        val initialTag = arguments?.getString("initial_search_tag")
        if (!initialTag.isNullOrEmpty()) {
            if (tags.contains(initialTag)) {
                selectTagInternal(initialTag, refresh = false, syncPager = true)
            } else {
                selectDefaultTag()
            }
            return
        }
        selectDefaultTag()
    }

    private fun selectDefaultTag() {
        // Example: a constant " ,b,c" gives "b", the first entry that is non-blank after trimming;
        // a null constant or all-blank entries return without selecting anything.
        val defaultTag = ResourceLookup.getConstant("ai.companion.default.tag.name")
            ?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull { it.isNotBlank() } ?: return
        if (tags.contains(defaultTag)) {
            selectTagInternal(defaultTag, refresh = false, syncPager = true)
        }
    }

    /**
     * 构建标签列表（添加"全部"标签在首位）
     */
    private fun buildTagList(): List<String> {
        // "全部" always sits at index 0. Example: " x, ,y " becomes [全部, x, y]. Duplicates are kept,
        // so indexOf in selectTagInternal resolves to the first copy.
        val remoteTags = mutableListOf("全部")
        ResourceLookup.getConstant("ai.companion.tag.name")
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?.let { remoteTags.addAll(it) }
        return remoteTags
    }

    /**
     * 初始化标签适配器
     */
    private fun initTagAdapter() {
        val activity = requireContext()
        tagAdapter = CompanionSearchTagAdapter(activity)

        // 设置标签选择监听器
        tagAdapter.onSelected = { tagName ->
            selectTagInternal(tagName, refresh = false, syncPager = true)
        }
        // tags must be assigned here before initTagPager, which passes the same list to the pager
        // adapter.
        binding.recyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = tagAdapter
        tags = buildTagList()
        tagAdapter.setItems(tags)
    }

    override fun createBindingConfig(): BindingConfig {
        // viewModel is assigned here, so the binding config step must run before any method that
        // uses viewModel.
        viewModel = getViewModel(CompanionViewModel::class.java)
        return BindingConfig(
            R.layout.activity_list_love_companion_search,
            39, viewModel
        )
    }

    override fun setupViews() {
        // 初始化加载数据
        requestSearch(selectedTag, true)
        val searchResultLive = viewModel.getSearchResultLive()
        searchResultLive.observe(viewLifecycleOwner) { searchResult ->
            if (searchResult == null) return@observe
            // Results are routed by the tag carried in each result rather than by selectedTag, so
            // a response that arrives late still fills its own page; isLoadMore appends instead of
            // replacing.
            tagPagerAdapter.setItemsForTag(
                tag = searchResult.tag,
                items = searchResult.items,
                hasMore = searchResult.hasMore,
                append = searchResult.isLoadMore
            )
        }

        viewModel.toastMessage.observe(viewLifecycleOwner) {
            // A non-empty message stops the refresh indicator on the current tag's page only.
            if (!it.isNullOrEmpty()) {
                tagPagerAdapter.findFragmentForTag(selectedTag)?.finishRefreshing()
            }
        }
    }

    /**
     * 请求数据
     */
    private fun requestSearch(tag: String, forceRefresh: Boolean) {
        // A tag whose page already has items is not searched again unless forced; its page is only
        // asked to update.
        if (forceRefresh || tagPagerAdapter.getItemsForTag(tag).isEmpty()) {
            selectedTag = tag
            viewModel.searchCompanions(keyword, false, tag)
        } else {
            tagPagerAdapter.updateFragment(tag, 300, true)
        }
    }

    /**
     * 初始化 ViewPager2
     */
    private fun initTagPager() {
        tagPagerAdapter = LoveCompanionSearchTagsAdapter(this, tags)
        binding.viewPager.adapter = tagPagerAdapter

        // 设置预加载数量
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (suppressPageCallback) {
                    return
                }
                listVideoPlayHelper.reset()
                // Positions outside tags are ignored after playback has already been reset.
                val tagName = tags.getOrNull(position) ?: return
                selectTagInternal(tagName, refresh = false, syncPager = false)
            }
        })
    }

    private fun scrollTagIntoView(position: Int) {
        // Example: a width of 1080 with no padding gives a visible centre of 540. A target whose
        // left is 800 and whose width is 200 has a centre of 900, so the strip scrolls 360 px so
        // the tag ends up centred. A target that is not laid out is reached with
        // smoothScrollToPosition instead.
        if (position !in tags.indices || !isAdded || view == null) {
            return
        }
        binding?.recyclerView?.post {
            // Re-checked inside post because the view may be destroyed before the runnable runs.
            if (!isAdded || view == null) {
                return@post
            }
            val recyclerView = binding?.recyclerView ?: return@post
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
            val targetView = layoutManager.findViewByPosition(position)
            if (targetView == null) {
                recyclerView.smoothScrollToPosition(position)
                return@post
            }

            val recyclerWidth = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
            val visibleCenter = recyclerView.paddingLeft + recyclerWidth / 2
            val viewCenter = targetView.left + targetView.width / 2
            recyclerView.smoothScrollBy(viewCenter - visibleCenter, 0)
        }
    }

    private fun selectTagInternal(tagName: String, refresh: Boolean, syncPager: Boolean) {
        val position = tags.indexOf(tagName)
        // Unknown names are ignored, so no state changes for tags that are not in the list.
        if (position == -1) {
            return
        }
        selectedTag = tagName
        tagAdapter.selectIndex(position)
        scrollTagIntoView(position)
        if (syncPager) {
            // Any onPageSelected that ViewPager2 dispatches synchronously inside setCurrentItem
            // sees the flag and returns.
            suppressPageCallback = true
            binding.viewPager.setCurrentItem(position, true)
            suppressPageCallback = false
        }
        requestSearch(selectedTag, refresh)
    }

    override fun initViewData() {
        // Missing arguments give false, so the fragment behaves as standalone and shows
        // topDivider.
        embeddedInTab = arguments?.getBoolean("embedded_in_tab", false) == true
        transitionManager = TransitionAnimManager.getInstance(requireActivity())
        listVideoPlayHelper = VideoListManager(requireContext())
        listVideoPlayHelper.setLooping(true)

        binding.topDivider.visibility = if (embeddedInTab) View.GONE else View.VISIBLE
        initTagAdapter()
        initTagPager()
        restoreInitialTag()
    }

    fun selectTag(tagName: String) {
        // Calls made before initViewData has built the tags, or after the view is gone, are
        // dropped; external selection always forces a refresh.
        if (tags.isEmpty() || view == null) {
            return
        }
        selectTagInternal(tagName, refresh = true, syncPager = true)
    }

    override fun onTagChanged(tag: String) {
        // Playback is reset only when the changed tag is the current one, but the search runs for
        // any tag.
        val reply = tag == selectedTag
        if (reply) {
            listVideoPlayHelper.reset()
        }
        viewModel.searchCompanions(keyword, false, tag)
    }

    override val videoPlayHelper: VideoListManager
        get() = listVideoPlayHelper

    override fun isTagSelected(tag: String): Boolean {
        // A page counts as selected only while this fragment is also resumed and visible.
        return tag == selectedTag && isResumed && isVisible
    }

    override fun onItemClick(item: LoveCompanionSearch) {
        EventTracker.getInstance().track(
            AnalyticsEventBuilder.create()
                .withCategory("MossieAILove")
                .withPage("searchItem")
                .withAction("Button")
                .withType(EventType.Click)
                .putParam("agentUid", item.uid)
                .build()
        )
        listVideoPlayHelper.reset()
        // Playback is reset before the transition so no video keeps playing underneath it.
        transitionManager.playTransition(requireActivity(), item.uid, false)
    }

    override fun onTagRefresh(tag: String) {
        // Unlike the other search calls, this one passes true as the second argument, and only for
        // tags the view model reports as enabled.
        if (viewModel.isTagEnabled(tag)) {
            viewModel.searchCompanions(keyword, true, tag)
        }
    }

    override fun onViewBound() {
        if (!embeddedInTab) {
            // In standalone mode topDivider doubles as a close control that finishes the host
            // activity.
            binding.topDivider.setOnClickListener {
                requireActivity().finish()
            }
        }
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // bottomDivider acts as the clear button, so it is shown only while there is text.
                binding?.bottomDivider?.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
                // Each edit cancels the pending search and restarts the 500 ms wait, so only the
                // last edit in a burst searches; the keyword is read when the timer fires, not
                // from s.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    if (!isAdded || view == null) return@postDelayed
                    keyword = binding?.inputText?.text?.toString() ?: ""
                    listVideoPlayHelper.reset()
                    viewModel.searchCompanions(keyword, false, selectedTag)
                }, 500)
            }
        })
        binding.bottomDivider.setOnClickListener {
            // setText also fires afterTextChanged, which hides this button.
            binding.inputText.setText("")
            keyword = ""
            listVideoPlayHelper.reset()
            viewModel.searchCompanions(keyword, false, selectedTag)
        }
    }

    override fun onDestroyView() {
        // Drops the pending debounced search and any scroll runnables posted by scrollTagIntoView,
        // so they cannot touch a destroyed binding.
        handler.removeCallbacksAndMessages(null)
        binding?.recyclerView?.handler?.removeCallbacksAndMessages(null)
        listVideoPlayHelper.reset()
        listVideoPlayHelper.release()
        binding?.viewPager?.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        listVideoPlayHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        // listVideoPlayHelper is assigned in initViewData just before initTagPager creates
        // tagPagerAdapter, so this check guards the adapter access.
        if (::listVideoPlayHelper.isInitialized) {
            tagPagerAdapter.updateFragment(selectedTag, 200, true)
        }
        val oldState = lastAuthState
        val newState = UserPrefs.isJuvenileEnabled()
        // The search reruns only when the flag changes from off to on; lastAuthState is updated in
        // both directions.
        if (oldState != newState && newState) {
            viewModel.searchCompanions(keyword, false, selectedTag)
        }
        lastAuthState = newState
    }
}
