/*
 * Backs one ViewPager2 page per companion, each a LoveCompanionFragment. itemIds holds one stable
 * id per position, and getItemId and containsItem report these ids. setCompanions keeps the ids of
 * surviving positions, so FragmentStateAdapter keeps those pages' fragments, and findFragment
 * reaches them by the same id.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.ui.fragment.LoveCompanionFragment

class CompanionPagerAdapter(
    hostFragment: Fragment,
    private val noticeBean: CommentNoticeBean?
) : androidx.viewpager2.adapter.FragmentStateAdapter(hostFragment) {

    private val fragmentManager = hostFragment.childFragmentManager
    private val companions = ArrayList<ChatCompanion>()
    private val itemIds = ArrayList<Long>()
    private var nextItemId = 0L

    override fun getItemCount(): Int = companions.size

    override fun getItemId(position: Int): Long = itemIds.getOrNull(position) ?: super.getItemId(position)

    override fun containsItem(itemId: Long): Boolean = itemId in itemIds

    override fun createFragment(position: Int): LoveCompanionFragment {
        val bean = companions[position]
        // Only the page whose uid equals the notice's companionUid receives the notice bean.
        return if (bean.uid == noticeBean?.companionUid) {
            LoveCompanionFragment.newInstance(bean, noticeBean, position)
        } else {
            LoveCompanionFragment.newInstance(bean, null, position)
        }
    }

    fun getCompanion(position: Int): ChatCompanion? = companions.getOrNull(position)

    fun findFragment(position: Int): LoveCompanionFragment? {
        val itemId = itemIds.getOrNull(position) ?: return null
        // Searches the host's child manager for the tag "f" plus the id, the tag
        // FragmentStateAdapter gives its fragments.
        return fragmentManager.findFragmentByTag("f$itemId") as? LoveCompanionFragment
    }

    fun setCompanions(items: List<ChatCompanion>, replace: Boolean) {
        companions.clear()
        companions.addAll(items)
        // Growing appends fresh ids and shrinking trims the tail. With ids [1,2,3], five items
        // give [1,2,3,4,5], and two items then leave [1,2]. A later third item gets id 6, because
        // nextItemId is never reset.
        while (itemIds.size < items.size) {
            itemIds.add(++nextItemId)
        }
        if (itemIds.size > items.size) {
            val removeCount = itemIds.size - items.size
            if (removeCount > 0) itemIds.subList(items.size, itemIds.size).clear()
        }
        notifyDataSetChanged()
        // With replace set, each fragment that already exists is handed the new companion for its
        // position.
        if (replace) {
            repeat(companions.size) { index ->
                findFragment(index)?.replaceCompanion(companions[index])
            }
        }
    }
}
