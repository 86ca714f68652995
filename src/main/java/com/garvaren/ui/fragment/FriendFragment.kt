/*
 * Hosts two tabs, friends and fans, over a ViewPager2 whose pages come from FriendPagerAdapter,
 * each tab using an inflated custom view whose text colour marks selection. TabLayoutMediator
 * builds the tabs through applyStyle, which colours tab 0 as selected at creation. From then on
 * the tab listener recolours the previously selected tab, remembered in currentPosition, and the
 * newly selected one. Page swipes record the fragment shown and select the matching tab, which in
 * turn triggers that recolouring.
 */
package com.garvaren.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.binding.TabViewPager2Binding
import app.ui.adapter.FriendPagerAdapter
import app.viewmodel.FriendListViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R

class FriendFragment : BaseFragment<TabViewPager2Binding>() {
    private lateinit var viewModel: FriendListViewModel
    private lateinit var viewPagerAdapter: FriendPagerAdapter
    /**
     * Set from the adapter on every page change; null until the first onPageSelected call.
     */
    private var currentFragment: FriendListFragment? = null
    /**
     * Starts at 0 to match applyStyle, which styles tab 0 as selected.
     */
    private var currentPosition = 0

    override fun initViewData() {
        viewPagerAdapter = FriendPagerAdapter(this)
        binding.viewPager.adapter = viewPagerAdapter
        // The pager adapter must be set before attach, since TabLayoutMediator throws when the
        // ViewPager2 has no adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            applyStyle(tab, position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The stored position is used to grey out the old tab before it is
                    // overwritten; moving from 0 to 1 greys tab 0, lightens tab 1 and stores 1.
                    binding.tabLayout.getTabAt(currentPosition)?.let { tabItem ->
                        tabItem.customView?.let {
                            updateTabStyle(it, false)
                        }

                    }
                    tab.customView?.let { updateTabStyle(it, true) }
                    currentPosition = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentFragment = viewPagerAdapter.getFragment(position)
                // Selecting a tab that is already selected goes to onTabReselected, which does
                // nothing, so this cannot loop with the tab listener.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })
    }

    override fun createBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.fragment_friend, 24,
            getViewModel(FriendListViewModel::class.java)!!.apply {
                viewModel = this
            })
    }

    private fun applyStyle(tab: TabLayout.Tab, position: Int) {
        // Inflated with a null root, so layout params on the root of tab_item_custom are not
        // applied.
        val tabLayout = layoutInflater.inflate(R.layout.tab_item_custom, null)
        when (position) {
            // Positions beyond 1 get an empty label.
            0 -> tabLayout.findViewById<TextView>(R.id.tab_text).text =
                getString(R.string.str_friend)

            1 -> tabLayout.findViewById<TextView>(R.id.tab_text).text =
                getString(R.string.str_fans)

            else -> tabLayout.findViewById<TextView>(R.id.tab_text).text = ""
        }
        tab.tag = position
        tab.customView = tabLayout
        // Only tab 0 is styled selected at creation because it is the page shown first.
        if (position == 0) {
            updateTabStyle(tabLayout, true)
        }
    }

    /**
     * Only the text colour of tab_text changes between the selected and unselected states.
     */
    private fun updateTabStyle(tabLayout: View, isSelected: Boolean) {
        if (isSelected) {
            tabLayout.findViewById<TextView>(R.id.tab_text)
                .setTextColor(resources.getColor(R.color.color_EEEEF3))
        } else {
            tabLayout.findViewById<TextView>(R.id.tab_text)
                .setTextColor(resources.getColor(R.color.color_6A6B72))
        }
    }
}
