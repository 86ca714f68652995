/*
 * Shows the user's own character card and the companion's card as two tabs over a ViewPager,
 * keeping the tab strip and the pages in step in both directions. Each card-home response decides
 * whether the second tab exists. The response removes or re-adds that tab, and taTabEnabled tells
 * the pager adapter how many pages to report. The selected tab's label is drawn bold, and choosing
 * the first tab reloads card home. Finishing the activity posts a money-refresh event.
 */
package com.garvaren.ui.activity.card

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.CharacterCardMineFragment
import com.garvaren.ui.fragment.CharacterCardTaFragment
import app.binding.MainTabsBinding2
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.CharacterCardViewModel

class CharacterCardActivity : BaseActivity<MainTabsBinding2>() {
    private lateinit var viewModel: CharacterCardViewModel
    val mineFragment = CharacterCardMineFragment()
    private val taFragment = CharacterCardTaFragment()
    /**
     * Read by getCount, so it has to change together with adding or removing the tab, followed by
     * notifyDataSetChanged; otherwise the page count and the tab count disagree.
     */
    private var taTabEnabled = true

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightStatusBar(this, true)

        // 读取跳转参数
        val companionUid = intent.getLongExtra("companionUid", 0L)
        val cardId = intent.getLongExtra("cardId", 0L)
        // 记录 companionUid 与 cardId
        viewModel.setCompanionId(companionUid)
        viewModel.pendingCardId = cardId

        val tabTitles = listOf(getString(R.string.my_card_tab), getString(R.string.ta_card_tab))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabTitles[0]), true)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabTitles[1]), false)

        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, 1) {
            // Position 0 always maps to the own-card fragment, and any other position maps to the
            // companion fragment.
            override fun getItem(position: Int): Fragment = if (position == 0) mineFragment else taFragment
            override fun getCount(): Int = if (taTabEnabled) 2 else 1
        }

        // Swiping pages moves the tab selection; the selected listener below covers the other
        // direction.
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))

        // 初始化字体（选中的 tab 加粗）
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            val tabView = tab?.view
            var tabTextView: TextView? = null
            for (j in 0 until (tabView?.childCount ?: 0)) {
                val child = tabView?.getChildAt(j)
                if (child is TextView) {
                    tabTextView = child
                    break
                }
            }
            if (i == binding.tabLayout.selectedTabPosition) {
                tabTextView?.paint?.isFakeBoldText = true
            } else {
                tabTextView?.paint?.isFakeBoldText = false
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            private fun getTabTextView(tab: TabLayout.Tab?): TextView? {
                val tabView = tab?.view
                for (j in 0 until (tabView?.childCount ?: 0)) {
                    val child = tabView?.getChildAt(j)
                    if (child is TextView) return child
                }
                return null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tv = getTabTextView(tab)
                tv?.paint?.isFakeBoldText = true
                tv?.invalidate()
                // A swipe has already moved the pager, so this call then changes nothing; a tap is
                // what actually moves it.
                tab?.let { binding.viewPager.setCurrentItem(it.position, true) }
                // 切到我的名片时刷新
                if (tab?.position == 0) {
                    viewModel.loadCardHome()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tv = getTabTextView(tab)
                tv?.paint?.isFakeBoldText = false
                tv?.invalidate()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // 默认展示 TA 的名片
        if (binding.tabLayout.tabCount > 1) {
            // The listener is already registered, so this selection bolds tab 1 and unbolds tab 0.
            // The jump to page 1 is made without animation.
            binding.tabLayout.getTabAt(1)?.select()
            binding.viewPager.setCurrentItem(1, false)
        }
    }

    override fun initListener() {
        binding.divider.setOnClickListener {
            finish()
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CharacterCardViewModel::class.java)
        return BindingConfig(
            R.layout.activity_character_card,
            6,
            viewModel
        )
    }

    override fun initObserver() {
        viewModel.cardHomeLiveData.observe(this) { resp ->
            resp?.let {
                // 根据 unlocked 状态决定是否显示 TA 的名片
                if (!it.characterCardUnlocked) {
                    // The count guard makes the removal happen once; later locked responses find a
                    // single tab and skip it.
                    if (binding.tabLayout.tabCount > 1) {
                        try {
                            binding.tabLayout.removeTabAt(1)
                            taTabEnabled = false
                            binding.viewPager.adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // 确保选中第一个 tab
                    if (binding.tabLayout.selectedTabPosition != 0) {
                        // Selecting tab 0 here also fires onTabSelected, which calls loadCardHome
                        // once more.
                        binding.tabLayout.getTabAt(0)?.select()
                    }
                } else {
                    // A later unlocked response restores the second tab unselected, leaving the
                    // current page as it is.
                    if (binding.tabLayout.tabCount == 1) {
                        val newTab = binding.tabLayout.newTab().setText(getString(R.string.ta_card_tab))
                        binding.tabLayout.addTab(newTab, false)
                        taTabEnabled = true
                        binding.viewPager.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        viewModel.toastMessage.observe(this) { message ->
            message?.let { ToastUtil.show(it) }
        }
    }

    override fun initData() {
        viewModel.loadCardHome()
    }

    fun showCard(cardItem: CharacterCardItem) {
        // The pager may hold a restored fragment under its own tag, made of the pager id and the
        // position, rather than the field instance; the field is used only when no such fragment
        // is found.
        val shownMine = supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:0")
            as? CharacterCardMineFragment ?: mineFragment
        shownMine.selectCard(cardItem)
    }

    override fun finish() {
        super.finish()
        // The event is posted on every finish, whichever tab was shown.
        EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))

    }
}
