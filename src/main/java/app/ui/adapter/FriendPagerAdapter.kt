/*
 * Supplies the two pages of a ViewPager2 and keeps each FriendListFragment it creates, keyed by
 * position, so getFragment can reach it later.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import com.garvaren.ui.fragment.FavoriteListFragment
import com.garvaren.ui.fragment.FriendListFragment
import com.garvaren.ui.fragment.MessageListFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FriendPagerAdapter (private val host: Fragment) : FragmentStateAdapter(host) {

    private val fragments = mutableMapOf<Int, FriendListFragment>()

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // The home's messages tab titles its second page 收藏: the favourite companions.
        if (position == 1 && host is MessageListFragment) return FavoriteListFragment.newInstance()
        val fragment = FriendListFragment.newInstance()
        fragments[position] = fragment
        return fragment
    }

    /**
     * Returns null for a page not yet created. Under a MessageListFragment host, page 1 is created
     * without being stored, so it is null there too.
     */
    fun getFragment(position: Int): FriendListFragment? {
        return fragments[position]
    }

}
