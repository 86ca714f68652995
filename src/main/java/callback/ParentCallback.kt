package callback

import com.garvaren.domain.resp.LoveCompanionSearch
import com.garvaren.manager.VideoListManager

/**
 * Parent of the search tag pages (LoveCompanionSearchFragment): LoveCompanionSearchListFragment
 * hands its refresh, load-more and item clicks up, and shares the parent's video player.
 */
interface ParentCallback {
    /** Pull-to-refresh on a tag page: searches the tag again from its first page. */
    fun onTagChanged(tag: String)

    val videoPlayHelper: VideoListManager

    fun isTagSelected(tag: String): Boolean

    fun onItemClick(item: LoveCompanionSearch)

    /** Load-more on a tag page: fetches the tag's next page. */
    fun onTagRefresh(tag: String)
}
