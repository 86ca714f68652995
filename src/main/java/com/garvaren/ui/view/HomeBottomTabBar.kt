/*
 * Builds a five-tab bottom bar from view_home_bottom_tab, pairing each tab's wrapper with its icon
 * and badge views in a fixed order that also indexes the two icon arrays. A click only reports the
 * tab index to the OnTabClickListener. The bar never changes its own selection, so the caller must
 * call updateSelection, which stores the index, sets a black or white background and redraws every
 * icon. The companion object exposes pixel sizes converted from dp.
 */
package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils

class HomeBottomTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private data class TabItem(
        val icon: ImageView,
        val badge: View
    )

    private val tabItems: List<TabItem>

    /**
     * Both arrays follow tabItems order, 0 to 4, and must keep five entries in step with the tab
     * list, because updateTabIcons indexes them by tab position.
     */
    private val activeIcons = intArrayOf(
        com.garvaren.ui.R.drawable.home_companion_b,
        com.garvaren.ui.R.drawable.home_search_b,
        com.garvaren.ui.R.drawable.home_mossie_b,
        com.garvaren.ui.R.drawable.home_message_b,
        com.garvaren.ui.R.drawable.home_me_b
    )

    private val inactiveIcons = intArrayOf(
        com.garvaren.ui.R.drawable.home_companion_w,
        com.garvaren.ui.R.drawable.home_search_w,
        com.garvaren.ui.R.drawable.home_mossie_w,
        com.garvaren.ui.R.drawable.home_message_w,
        com.garvaren.ui.R.drawable.home_me_w
    )

    /**
     * Starts at 0, so the first tab shows its active icon before any updateSelection call.
     */
    private var selectedIndex = 0
    private var tabListener: OnTabClickListener? = null
    private var isDarkTheme = true

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    init {
        orientation = HORIZONTAL
        // The height set here, 67dp, matches getTabBarHeightPx.
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(67f))
        LayoutInflater.from(context)
            .inflate(com.garvaren.ui.R.layout.view_home_bottom_tab, this, true)

        tabItems = listOf(
            createTabItem(com.garvaren.ui.R.id.tab_companion_wrap),
            createTabItem(com.garvaren.ui.R.id.tab_search_wrap),
            createTabItem(com.garvaren.ui.R.id.tab_unity_wrap),
            createTabItem(com.garvaren.ui.R.id.tab_message_wrap),
            createTabItem(com.garvaren.ui.R.id.tab_me_wrap)
        )

        tabItems.forEachIndexed { index, item ->
            item.icon.setOnClickListener { onTabClicked(index, it) }
        }

        updateTabIcons()
    }

    private fun createTabItem(wrapId: Int): TabItem {
        // A missing wrapper, icon or badge id throws NullPointerException and fails construction.
        val wrap = findViewById<View>(wrapId)!!
        return TabItem(
            icon = wrap.findViewById(com.garvaren.ui.R.id.tab_icon)!!,
            badge = wrap.findViewById(com.garvaren.ui.R.id.tab_badge)!!
        )
    }

    private fun onTabClicked(index: Int, view: View) {
        // The middle tab reports every click, even when it is already selected
        if (index == 2) {
            tabListener?.onTabClick(2)
            return
        }
        // For every other tab, tapping the tab that is already selected reports nothing.
        if (selectedIndex != index) {
            tabListener?.onTabClick(index)
        }
    }

    /**
     * 更新所有 tab 的图标状态（选中/未选中）
     */
    private fun updateTabIcons() {
        tabItems.forEachIndexed { index, item ->
            val isActive = selectedIndex == index
            val icon = item.icon
            // A selectedIndex outside 0 to 4 leaves every tab inactive rather than failing.
            val targetIcon = if (isActive) {
                activeIcons[index]
            } else {
                inactiveIcons[index]
            }

            icon.setImageResource(targetIcon)
            // Clearing the filter and resetting alpha undoes any tint or fade set on the icon, so
            // the drawable shows as stored.
            icon.clearColorFilter()
            icon.alpha = 1.0f
        }
    }

    fun updateSelection(selectedIndex: Int, isDarkTheme: Boolean) {
        this.selectedIndex = selectedIndex
        this.isDarkTheme = isDarkTheme
        val backgroundColor = if (isDarkTheme) {
            resources.getColor(com.garvaren.ui.R.color.black)
        } else {
            resources.getColor(com.garvaren.ui.R.color.white)
        }
        setBackgroundColor(backgroundColor)
        updateTabIcons()
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        tabListener = listener
    }

    companion object {
        /**
         * 10dp more than the bar height: 77dp against 67dp.
         */
        @JvmStatic
        fun getInputBottomMarginPx(): Int =
            SizeUtils.dp2px(77f)

        @JvmStatic
        fun getTabBarHeightPx(): Int =
            SizeUtils.dp2px(67f)

        /** 伴侣 Tab 的位置（tabItems 的第 0 项） */
        @JvmStatic
        fun companionTabIndex(): Int = 0
    }

}
