package app.ui.adapter

import androidx.fragment.app.Fragment
import com.garvaren.ui.fragment.FriendListFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FriendPagerAdapter (fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments = mutableMapOf<Int, FriendListFragment>()

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = FriendListFragment.newInstance()
        // Each created page is kept by position so getFragment can reach it later; getFragment
        // returns null until that page has been created.
        fragments[position] = fragment
        return fragment
    }

    fun getFragment(position: Int): FriendListFragment? {
        return fragments[position]
    }

}
