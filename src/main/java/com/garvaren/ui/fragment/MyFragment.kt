/*
 * Builds a user profile screen from a UserCardViewModel that it observes through a LiveData state
 * code: code 9 loads a collocation image and code 2 fills the header views from cardUser. onResume
 * asks the view model to reload the user info and the collocation every time the fragment becomes
 * visible. initViewData points the view model at the logged-in uid, wires the back controls,
 * builds a three-page ViewPager2 with custom tab views, and fades header panels as the AppBar
 * collapses. The selectedTab field is shared by the tab listener and the initial tab setup to keep
 * exactly one tab label highlighted.
 */
package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.MainActivityBinding
import app.viewmodel.UserCardViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import transform.ImageTransformation
import app.util.UserPrefs
import app.util.AppHelper
import kotlin.math.abs

class MyFragment : BaseFragment<MainActivityBinding>() {

    /**
     * Assigned only in createBindingConfig; because it is lateinit, any method that reads it
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserCardViewModel

    // ViewPager 适配器
    private lateinit var viewPagerAdapter: PagerAdapter
    /**
     * Starts at 0 because the tab mediator highlights tab 0 when the tabs are created.
     */
    private var selectedTab = 0 // 当前选中的标签位置


    fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; state codes
        // other than 9 and 2 are ignored.
        viewModel.stateLiveData.observe(viewLifecycleOwner, FunctionObserver {
            when (it) {
                // The context check skips the Glide load when the fragment is no longer attached.
                9 -> {
                    if (context != null)  Glide.with(context!!)
                        .load(viewModel.collocationImage)
                        .transform(ImageTransformation())
                        .into(binding.moreImage)
                }
                2 -> {
                    // State 2 alone does not update the views; isInfoLoaded must also be true.
                    if (viewModel.isInfoLoaded) {
                        updateUserInfo()
                    }
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun updateUserInfo() {
        // Returns without touching any view while no user has been loaded.
        val cardUser = viewModel.cardUser ?: return

        // 设置等级
        cardUser.levelInfo?.let { levelInfo ->
            val level = levelInfo.getLevel()
            val layoutParams = binding.endPanel.layoutParams
            val textParams = binding.timeText.layoutParams as RelativeLayout.LayoutParams

            // Sizes the badge by level: level 7 gives 33dp width and 20dp margin, level 42 gives
            // 33dp and 16dp, and level 150 gives 40dp and 15.5dp.
            if (level < 10) {
                layoutParams.width = SizeUtils.dp2px(33f)
                textParams.leftMargin = SizeUtils.dp2px(20f)
            } else if (level < 100) {
                layoutParams.width = SizeUtils.dp2px(33f)
                textParams.leftMargin = SizeUtils.dp2px(16f)
            } else {
                layoutParams.width = SizeUtils.dp2px(40f)
                textParams.leftMargin = SizeUtils.dp2px(15.5f)
            }

            // Assigning the params back requests a new layout, so the new width and margin take
            // effect.
            binding.endPanel.layoutParams = layoutParams
            binding.timeText.layoutParams = textParams

            // 加载背景
            ImageLoader.loadCenterCroppedBackground(
                context,
                cardUser.levelInfo.icon,
                binding.endPanel
            )

            binding.timeText.text = "${cardUser.levelInfo.level}"


            // 如果是自己，设置进度
            if (viewModel.isSelf()) {
                // Multiplying by 1.0f forces float division, so score 30 with scoreUp 120 gives
                // 0.25 instead of 0, and the divider becomes a quarter of bottomPanel's width.
                val progress = cardUser.levelInfo.score * 1.0f / cardUser.levelInfo.scoreUp

                val layoutParams = binding.bottomPanel.layoutParams as RelativeLayout.LayoutParams
                val params= binding.divider.layoutParams as RelativeLayout.LayoutParams
                params.width=(layoutParams.width * progress).toInt()

                binding.divider.layoutParams=params
                binding.statusText.text = "${cardUser.levelInfo.score}/${cardUser.levelInfo.scoreUp}"
            }
        }


        // 设置Description
        cardUser.introduction?.let { introduction ->
            if (!introduction.isNullOrEmpty()) {
                // Null or empty introductions leave nameText's current text unchanged.
                binding.nameText.text = introduction
            }
        }


        ImageLoader.loadCircleImage(context, cardUser.avatar, binding.logoImage)

        try {
            // Animation frame URLs play in loadingAnimation and any other URL hides it; a thrown
            // exception is printed and the rest of the method still runs.
            if (AppHelper.isAnimationFile(cardUser.avatarFrameUrl)) {
                binding.loadingAnimation.visibility = View.VISIBLE
                binding.loadingAnimation.setAnimationFromUrl(cardUser.avatarFrameUrl)
            } else {
                binding.loadingAnimation.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 设置昵称
            binding.valueText.text = cardUser.nickname ?: ""
            // A null nickname shows as an empty string in both name views.
            binding.detailText.text = cardUser.nickname ?: ""
            // Coin, followee and fan counts are shown as plain numbers with no formatting.
            binding.hintText.text="${cardUser.goldCoinNum}"
            binding.dateText.text="${cardUser.followeeCount}"
            binding.countText.text="${cardUser.realFanCount}"
        // 设置勋章数量
            val medals = cardUser.medalIcons
            // Only the count of medals is shown, not the icons themselves.
            binding.tagText.text="勋章数量:${medals.size}"

        // 设置头像框数量
            val frames = cardUser.avatarFrameIcons
            binding.titleText.text="头像框数量:${frames.size}"

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the data refreshes when the user returns to this screen.
        setupViews()
    }

    override fun initViewData() {
        // Targets the uid from the stored login info, so the card describes the logged-in user.
        viewModel.setUserId(UserPrefs.getLoginInfo().uid)
        initClickListeners()
        initViewPager()
        initAppBarListener()
        observeViewModel()
    }

    override fun createBindingConfig(): BindingConfig {
        // This is the only place viewModel is set; the same instance is passed to the binding
        // config.
        viewModel = getViewModel(UserCardViewModel::class.java)
        // 48: binding variable id of the view model
        return BindingConfig(R.layout.fragment_my, 48, viewModel)
    }
    override fun setupViews() {
        viewModel.loadUserInfo()
        viewModel.loadCollocation()
    }

    /**
     * Gives the selected tab the light colour and unselected tabs the dim one, using the label
     * inside the custom tab view.
     */
    private fun setTabTextColor(tabView: View, isSelected: Boolean) {
        val tabText = tabView.findViewById<TextView>(R.id.tab_text)
        if (isSelected) {
            tabText.setTextColor(resources.getColor(R.color.color_EEEEF3))
        } else {
            tabText.setTextColor(resources.getColor(R.color.color_6A6B72))
        }
    }

    private fun initClickListeners() {
        // Toolbar 返回
        binding.toolbar.setNavigationOnClickListener {
            // The toolbar navigation and backImage both pop the parent fragment manager's back
            // stack.
            parentFragmentManager.popBackStack()
        }

        // 返回按钮
        binding.backImage.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun initViewPager() {
        // Pages are owned by childFragmentManager and tied to this fragment's lifecycle.
        viewPagerAdapter = PagerAdapter(childFragmentManager, lifecycle)

        // 添加 Fragment 页面
        viewPagerAdapter.addPage(DynamicFragment(), "动态")
        // Tab labels come from string resources in the mediator, not from the titles passed here.
        viewPagerAdapter.addPage(DynamicFragment(), "素材库")
        viewPagerAdapter.addPage(DynamicFragment(), "剧情")

        binding.viewPager.adapter = viewPagerAdapter

        // TabLayout 绑定 ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->

            val customView = layoutInflater.inflate(R.layout.tab_item_custom, null)
            val tabText = customView.findViewById<TextView>(R.id.tab_text)
            // Positions other than 0 to 2 get an empty label.
            tabText.text = when (position) {
                0 -> getString(R.string.tex_dong_tai)
                1 -> getString(R.string.tex_sucai_ku)
                2 -> getString(R.string.str_script)
                else -> ""
            }

            // 设置 Tab 的 tag
            tab.tag = position

            // 设置自定义视图
            tab.customView = customView
            // Only tab 0 is highlighted at creation, which matches the initial value of
            // selectedTab.
            if (position == 0)
                setTabTextColor(customView, true)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Clears the old highlight using selectedTab, highlights the new tab, then stores its
            // position; this is why onTabUnselected can stay empty.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // 取消之前选中标签的颜色
                    binding.tabLayout.getTabAt(selectedTab)?.customView?.let { customView ->
                        setTabTextColor(customView, false)
                    }
                    // 设置当前选中标签的颜色
                    it.customView?.let { customView ->
                        setTabTextColor(customView, true)
                    }
                    selectedTab = it.position
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }


        })
        // A page swipe selects the matching tab, which runs onTabSelected and moves the highlight.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 同步 TabLayout 选中状态
                binding.tabLayout.getTabAt(position)?.select()
            }
        })
    }

    private fun initAppBarListener() {
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // Skips an app bar that cannot scroll, which would otherwise divide by zero.
            if (totalScrollRange == 0) return@OnOffsetChangedListener

            // Gives a collapse fraction: an offset of -150 with a range of 300 gives 0.5, so
            // startPanel is shown and middlePanel's alpha becomes 0.5.
            val percent = abs(verticalOffset).toFloat() / totalScrollRange.toFloat()

            when {
                percent > 0.2f -> {
                    // Checking visibility keeps each offset callback from restarting the fade-in
                    // animation.
                    if (binding.startPanel.visibility != View.VISIBLE) {
                        binding.startPanel.visibility = View.VISIBLE
                        binding.startPanel.animate()
                            .alpha(1f)
                            .setDuration(200)
                            .start()
                    }
                }
                else -> {
                    if (binding.startPanel.visibility == View.VISIBLE) {
                        binding.startPanel.animate()
                            .alpha(0f)
                            .setDuration(200)
                            .withEndAction {
                                // GONE is set only after the fade-out ends, so the panel stays
                                // visible while it fades.
                                binding.startPanel.visibility = View.GONE
                            }
                            .start()
                    }
                }
            }

            binding.middlePanel.alpha = 1f - percent
        })
    }

    // ViewPager 适配器
    class PagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * The two lists grow in parallel; addPage does not notify the adapter, so pages are added
         * before it is attached, as initViewPager does.
         */
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the stored instance for each position from 0 to itemCount - 1.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]

        fun addPage(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }
    }

}
