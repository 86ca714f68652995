/*
 * Creates one LoveCompanionSearchListFragment per tag in a ViewPager2 and caches each tag's loaded
 * results and has-more flag, so a page created again later starts from the cache. New results
 * arrive through setItemsForTag, which updates the cache and passes the data on to that tag's
 * fragment when one currently exists, found through the child fragment manager.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.ui.fragment.LoveCompanionSearchListFragment

/**
 * LoveCompanionSearchTagsAdapter 恋爱伴侣搜索标签页适配器。
 */
class LoveCompanionSearchTagsAdapter(
    private val hostFragment: Fragment,
    private val tags: List<String>
) : FragmentStateAdapter(hostFragment) {
    private val itemsByTag: MutableMap<String, List<LoveCompanionSearch>> = linkedMapOf()
    private val hasMoreByTag: MutableMap<String, Boolean> = linkedMapOf()

    override fun getItemCount(): Int = tags.size

    override fun createFragment(position: Int): Fragment {
        val tag = tags[position]
        val fragment = LoveCompanionSearchListFragment.newInstance(tag)
        // A missing flag counts as true; only a stored false marks the tag as having no more
        // results.
        itemsByTag[tag]?.let { items ->
            fragment.setPageData(items, isLoadMore = false, hasMore = hasMoreByTag[tag] != false)
        }
        return fragment
    }

    fun getItemsForTag(tag: String): List<LoveCompanionSearch> {
        return itemsByTag[tag].orEmpty()
    }

    fun findFragmentForTag(tag: String): LoveCompanionSearchListFragment? {
        val position = tags.indexOf(tag)
        if (position < 0) {
            return null
        }
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, and that id
        // equals the position because getItemId is not overridden here.
        val fragment = hostFragment.childFragmentManager.findFragmentByTag("f$position")
        return fragment as? LoveCompanionSearchListFragment
    }

    fun setItemsForTag(
        tag: String,
        items: List<LoveCompanionSearch>,
        append: Boolean,
        hasMore: Boolean
    ) {
        // When appending, the cache grows, for example 20 cached plus 10 new gives 30, while the
        // fragment below receives only the 10 new items, with isLoadMore set.
        val nextItems = if (append) {
            val current = itemsByTag[tag].orEmpty()
            current + items
        } else {
            items
        }
        itemsByTag[tag] = nextItems
        hasMoreByTag[tag] = hasMore

        findFragmentForTag(tag)?.setPageData(
            items = items,
            isLoadMore = append,
            hasMore = hasMore
        )
    }

    fun updateFragment(tag: String, offDelay: Long, isNext: Boolean) {
        val fragment = findFragmentForTag(tag) ?: return
        fragment.scheduleCheck(offDelay, isNext)
    }
}
