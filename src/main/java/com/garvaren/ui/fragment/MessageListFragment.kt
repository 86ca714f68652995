/*
 * Hosts a tab pager whose tabs are titled message and collect, with custom tab views whose text
 * colour follows the selection, plus header buttons for closing and sharing. The embedded_in_tab
 * argument, set by newInstance, decides whether the close buttons are shown and wired. It also
 * decides whether the page closes its activity on resume. Sharing goes from a chooser dialog to a
 * numeric platform code. It then builds AuthParams from ResourceLookup constants and a uid-tagged
 * URL before handing them to ShareDispatcher.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.FriendPagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvaren.manager.PageReporter
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.TabPagerBindingBase
import app.dialog.ClickHelper
import app.util.UserPrefs
import app.activityresult.ShareDispatcher
import app.share.AuthParams
import app.share.ShareCallback
import toast.ToastUtil
import app.viewmodel.FriendListViewModel

class MessageListFragment : BaseFragment<TabPagerBindingBase>() {


    private lateinit var viewModel: FriendListViewModel

    private lateinit var viewPagerAdapter: FriendPagerAdapter
    /**
     * Position of the tab whose text is currently highlighted; used to un-highlight that tab when
     * another one is chosen.
     */
    private var currentTabIndex= 0
    private var embedded: Boolean = false

    override fun initViewData() {
        // Missing arguments or a missing key both mean not embedded, so a fragment created without
        // newInstance behaves as standalone.
        embedded = arguments?.getBoolean("embedded_in_tab", false) ?: false
        // Both close buttons are hidden when embedded and shown otherwise; onViewBound wires their
        // clicks under the same condition.
        binding.indicatorTwo.visibility =
            if (!embedded) View.VISIBLE else View.GONE
        binding.indicatorOne.visibility =
            if (embedded) View.GONE else View.VISIBLE
        viewPagerAdapter = FriendPagerAdapter(this)

        binding.viewPager.adapter = viewPagerAdapter

        // Attach TabLayout to ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()


        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The old tab must be recoloured before currentTabIndex is overwritten below,
                    // or it would keep its selected colour.
                    binding.tabLayout.getTabAt(currentTabIndex)?.customView?.let { oldView ->
                        updateTabTextColor(oldView, false)
                    }
                    it.customView?.let { selectedView ->
                        updateTabTextColor(selectedView, true)
                    }
                    currentTabIndex = it.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab strip in step with swipes; a newly selected tab runs
                // onTabSelected, which handles the colours.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })

        binding.indicatorThree.setOnClickListener { showShareDialog(it) }
    }

    override fun onViewBound() {
        if (!embedded){
            binding.indicatorTwo.setOnClickListener { onNavLeftClick(it) }
            binding.indicatorOne.setOnClickListener { onEarthClick(it) }
        }
    }


    override fun onResume() {
        super.onResume()
        // When standalone and PageReporter.reportEnabled is true, the activity is closed on every
        // resume, including the first.
        if (!embedded && PageReporter.reportEnabled){
            requireActivity().finish()
        }
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getViewModel(FriendListViewModel::class.java)
        // 24 is the data-binding variable id for the view model
        return BindingConfig(R.layout.activity_msg_list, 24, viewModel)
    }

    private fun showShareDialog(view: View) {
        ClickHelper.showShareDialog(requireActivity()) { clickedView ->
            onShareTargetClick(clickedView)
        }
    }

    /**
     * Both header buttons simply finish the hosting activity.
     */
    private fun onNavLeftClick(view: View?) {
        requireActivity().finish()
    }
    private fun onShareTargetClick(view: View) {
        // Maps each share button id to a platform code passed on to shareToPlatform; any other
        // view id does nothing.
        when(view.id){
            R.id.share_qq-> shareToPlatform(1)
            R.id.share_qzone-> shareToPlatform(11)
            R.id.share_wx-> shareToPlatform(2)
            R.id.share_wxf-> shareToPlatform(22)
            else -> {}
        }
    }

    private fun onEarthClick(v: View?) {
        requireActivity().finish()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 starts highlighted, which matches the pager's default first page.
        val customView = layoutInflater.inflate(R.layout.tab_item_friend, null)
        val tabTextView = customView.findViewById<TextView>(R.id.tab_text)

        // Positions past 1 get an empty title.
        val title = when (position) {
            0 -> getString(R.string.str_message)
            1 -> getString(R.string.str_collect)
            else -> ""
        }

        tabTextView.text = title
        tab.tag = position
        tab.customView = customView

        // Set initial color
        val isSelected = position == 0 // First tab is selected by default
        updateTabTextColor(customView, isSelected)

    }

    /**
     * Looks up tab_text on every call, so the view passed in must be an inflated tab_item_friend
     * layout.
     */
    private fun updateTabTextColor(customView: View, isSelected: Boolean) {
        val tabTextView = customView.findViewById<TextView>(R.id.tab_text)
        if (isSelected) {
            tabTextView.setTextColor(resources.getColor(R.color.color_292A3B))
        } else {
            tabTextView.setTextColor(resources.getColor(R.color.color_B9B7BB))
        }
    }

    private fun buildShareContent(): AuthParams? {
        val userInfo = UserPrefs.getLoginInfo()
        val url = ResourceLookup.getStringConstant("friend.share.h5.url")
        // A missing or empty URL returns null, which shareToPlatform turns into a toast instead of
        // a share.
        if (url.isNullOrEmpty()){
            return null
        }
        // Appends the uid with the right separator. For example, with uid 42, a/b gives a/b?uid=42
        // and a/b?x=1 gives a/b?x=1&uid=42.
        val finalUrl = if (url.contains("?")){
            url +"&uid="+ userInfo.uid
        }else{
            url + "?uid="+ userInfo.uid
        }
        val authParams = AuthParams().apply {
            appKey = ResourceLookup.getStringConstant("friend.share.context")
            appId = ResourceLookup.getStringConstant("friend.share.title")
            sign = finalUrl
            nonce =  ResourceLookup.getStringConstant("friend.share.icon")
        }

        return authParams
    }


    private fun shareToPlatform(type: Int) {
        val share = buildShareContent()
        if (share == null){
            ToastUtil.show("分享内容为空!")
            return
        }

        // Uses requireActivity(), which throws if the fragment is detached; results go to a
        // ShareCallback bound to the same activity.
        ShareDispatcher.shareContent(type,100003,requireActivity(),share,ShareCallback(requireActivity()))
    }

    companion object {
        /**
         * fromTab is stored as embedded_in_tab, which initViewData reads to choose between
         * standalone and embedded behaviour.
         */
        fun newInstance(fromTab: Boolean): MessageListFragment {
            return MessageListFragment().apply {
                arguments = Bundle().apply { putBoolean("embedded_in_tab", fromTab) }
            }
        }
    }
}
