/*
 * Supplies a fixed two-page ViewPager2: position 0 builds CompanionPhonePage1Fragment, and any
 * other position builds CompanionPhonePage2Fragment, each created fresh through newInstance
 * whenever the pager asks for it.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvaren.ui.fragment.companionPhone.CompanionPhonePage1Fragment
import com.garvaren.ui.fragment.companionPhone.CompanionPhonePage2Fragment

/**
 * CompanionPhonePagerAdapter 伴侣手机 ViewPager 适配器。
 */
class CompanionPhonePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CompanionPhonePage1Fragment.newInstance()
        } else {
            CompanionPhonePage2Fragment.newInstance()
        }
    }
}
