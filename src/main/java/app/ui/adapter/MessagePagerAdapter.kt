/*
 * Supplies the two pages of a ViewPager2: the message list at position 0 and the friend list at
 * position 1, with any other position also getting a friend list. Each fragment made by
 * createFragment is stored under its position so getFragment can return it later; before that it
 * returns null.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvaren.ui.fragment.FriendListFragment
import com.garvaren.ui.fragment.MessageListFragment

/**
 * 消息页面的 ViewPager2 适配器
 */
class MessagePagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    // 存储 Fragment 实例，以便后续访问
    private val fragmentList = mutableMapOf<Int, Fragment>()

    // Tab Item 的个数
    private val tabCount = 2

    override fun getItemCount(): Int = tabCount

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                // 第一页：消息列表
                MessageListFragment()
            }

            1 -> {
                // 第二页：好友列表
                FriendListFragment.newInstance()
            }

            else -> {
                FriendListFragment.newInstance()
            }
        }
        fragmentList[position] = fragment
        return fragment
    }

    fun getFragment(position: Int): Fragment? {
        return fragmentList[position]
    }
}
