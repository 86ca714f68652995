/*
 * Shows two pages, one built from OurMeFragment and one from OurAlienFragment, in a ViewPager2
 * linked to a TabLayout. setupViewPager fills FragmentAdapter, and TabLayoutMediator then builds a
 * custom tab view for each position. A tab-selected listener and a page-change callback keep the
 * highlighted tab text in step with the visible page. currentPosition is their shared state: it
 * records which tab's text is marked selected, so the listener can clear that tab before marking
 * the new one. initView runs setupViewPager first and only then hides the tab row and divider when
 * the isTest extra is set.
 */
package com.garvaren.ui.activity.ourappearance

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.TabPagerBinding
import app.util.StatusBarUtil
import app.viewmodel.AppearanceViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.OurAlienFragment
import com.garvaren.ui.fragment.OurMeFragment

@SuppressLint("SetTextI18n")
class OurAppearanceActivity : BaseActivity<TabPagerBinding>() {
    /**
     * Index of the tab whose custom text view is marked selected; it starts at 0 to match the tab
     * that the mediator block highlights when it builds position 0.
     */
    var currentPosition = 0
    private lateinit var viewPagerAdapter: FragmentAdapter

    /**
     * Read from the "isTest" intent extra in initView; other code can read it, but only this class
     * can set it.
     */
    var isTest = false
        private set

    lateinit var viewModel: AppearanceViewModel

    /**
     * The view must contain a tab_text child; otherwise findViewById yields null and assigning
     * isSelected throws.
     */
    private fun setTabTextSelected(view: View, isSelected: Boolean) {
        view.findViewById<TextView>(R.id.tab_text).isSelected = isSelected
    }

    private fun setupViewPager() {
        // Pages are added in order, so position 0 is OurMeFragment and position 1 is
        // OurAlienFragment; the titles in the mediator block below must follow the same order.
        viewPagerAdapter = FragmentAdapter(supportFragmentManager, lifecycle)
        viewPagerAdapter.addPage(OurMeFragment(), getString(R.string.str_you))
        viewPagerAdapter.addPage(OurAlienFragment(), getString(R.string.str_alien))
        binding.viewPager.adapter = viewPagerAdapter

        // attach() calls this block once for each adapter position, so the adapter has to be set
        // on the pager before attach runs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabView = layoutInflater.inflate(R.layout.tab_item_our_apperance, null)
            val title = tabView.findViewById<TextView>(R.id.tab_text)
            title.text = when (position) {
                0 -> getString(R.string.str_you)
                1 -> getString(R.string.str_alien)
                else -> ""
            }
            tab.tag = position
            tab.customView = tabView
            // Only the first tab is highlighted here, because the pager starts on page 0 and
            // currentPosition starts at 0.
            if (position == 0) {
                setTabTextSelected(tabView, true)
            }
            // Tapping the text scrolls the pager; the page-change callback then selects the
            // matching tab.
            title.setOnClickListener {
                binding.viewPager.setCurrentItem(position, true)
            }
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Clears the highlight on the previously recorded tab before marking the new
                    // one, which is why onTabUnselected can stay empty. For example, moving from
                    // tab 0 to tab 1 unmarks tab 0, marks tab 1 and stores 1.
                    binding.tabLayout.getTabAt(currentPosition)?.customView?.let {
                        setTabTextSelected(it, false)
                    }
                    tab.customView?.let {
                        setTabTextSelected(it, true)
                    }
                    currentPosition = tab.position
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps tab selection in step with swipes. Selecting a tab that is already
                // selected goes to onTabReselected, so this call does not loop back through the
                // listener.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })

        // Starts on page 0 without animation, so the highlight set on tab 0 matches the visible
        // page.
        binding.viewPager.setCurrentItem(0, false)
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(AppearanceViewModel::class.java)
        return BindingConfig(R.layout.activity_our_appearance, 50, viewModel)
    }

    override fun initListener() {
        binding.viewDivider.setOnClickListener { finish() }
    }

    /**
     * Lets other code switch pages directly; the page-change callback then moves the tab
     * highlight.
     */
    fun selectPage(index: Int) {
        binding.viewPager.setCurrentItem(index, false)
    }

    override fun initView() {
        StatusBarUtil.setupStatusBar(this, null)
        StatusBarUtil.setLightStatusBar(this, true)

        isTest = intent.getBooleanExtra("isTest", false)
        setupViewPager()
        // In test mode swiping is disabled and the tabs and divider are hidden, so selectPage is
        // the only way left to change the page.
        if (isTest) {
            binding.viewPager.isUserInputEnabled = false
            binding.tabLayout.visibility = View.GONE
            binding.viewDivider.visibility = View.GONE
        }
    }

    /**
     * Keeps fragment instances in insertion order, and createFragment returns the stored instance
     * for a position. Pages must be added before the adapter is set on the pager.
     */
    class FragmentAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        private val fragments: MutableList<Fragment> = mutableListOf()
        private val titles: MutableList<String> = mutableListOf()
        override fun createFragment(position: Int) = fragments[position]
        override fun getItemCount() = fragments.size

        fun addPage(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }
    }
}
