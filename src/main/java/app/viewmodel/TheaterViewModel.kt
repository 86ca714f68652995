/*
 * Builds a sectioned list for a theater screen by chaining three requests: refresh loads partners,
 * then loadPosters, then paged loadPlots. All sections are appended to the shared items list in
 * that order. refresh resets the paging state and bumps plotsGeneration, so plot responses from an
 * earlier chain are dropped. A failure at any step stops the chain, toasts the message and sets
 * state -1.
 */
package app.viewmodel

import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.bean.BannerInfo
import com.garvaren.domain.bean.GridItemData
import com.garvaren.domain.bean.HorizontalItem
import com.garvaren.domain.bean.TheaterListItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt

class TheaterViewModel : BaseViewModelKt() {
    private var userInfo: LoginResultInfo? = UserPrefs.getLoginInfo()
    /**
     * The resulting order is a title plus a horizontal row (when partners exist), then a banner
     * (when posters exist), then a single "#全部" title and one GridItem per plot page.
     */
    val items: MutableList<TheaterListItem> = ArrayList()

    private var needsTitle = true
    private var pageNum = 1
    var hasMore = true
    private var plotsLoading = false
    private var plotsGeneration = 0

    fun refresh(){
        items.clear()
        needsTitle = true
        pageNum = 1
        mutableLoadState.value = LoadState.Empty
        hasMore = true
        plotsLoading = false
        // Bumping the generation makes any in-flight plot callback return early, and resetting
        // plotsLoading lets the new chain load right away.
        plotsGeneration++
        requestSilently("/v2/ds/metaverse/npcs/partner/list", mapOf(
            "uid" to userInfo?.uid
        )).enqueue(object : ResponseCallback(){
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                if (code == 0){
                    // The `!!` throws when a success code comes with a null response.
                    val list: List<HorizontalItem>? = resp!!.getList(HorizontalItem::class.java, "entities")
                    if (list != null && list.size > 0){
                        items.add(TheaterListItem.TitleItem("#顶流", "热门剧情，人气王者等你入场"))
                        items.add(TheaterListItem.HorizontalScrollItem(list))
                    }
                    // Posters load even when the partner list is empty, so the chain still
                    // continues.
                    loadPosters()
                }else{
                    mutableLoadState.value = LoadState.Loading
                    mutableToastMessage.value = message
                    stateLiveData.setState(-1)
                }
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 8
    }

    fun loadPosters() {
        requestSilently("/v2/activity/metaverse/posters", mapOf(
            "uid" to userInfo?.uid
        )).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                if (code == 0) {
                    val banners = resp!!.getList(BannerInfo::class.java, "entities")
                    if (banners != null && banners.size > 0) {
                        items.add(TheaterListItem.BannerItem(banners))
                    }
                    // Plots load even without banners.
                    loadPlots()
                } else {
                    mutableLoadState.value = LoadState.Loading
                    mutableToastMessage.value = message
                    stateLiveData.setState(-1)
                }
            }
        })
    }

    fun loadPlots() {
        mutableLoadState.value = LoadState.Empty
        // Nothing is sent when no pages remain or a request is already in flight, although the
        // load state has already been set to Empty.
        if (!hasMore) return
        if (plotsLoading) return
        plotsLoading = true
        // The generation is captured so the callback can tell whether refresh ran in the meantime.
        val generation = plotsGeneration
        val url = "/v2/ds/metaverse/plots/%s/list".format(userInfo?.uid)
        requestSilently(url, mapOf(
            "pageSize" to 20,
            "pageNum" to pageNum,
        )).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                if (generation != plotsGeneration) return
                plotsLoading = false
                mutableLoadState.value = LoadState.Loading
                if (code == 0) {
                    val entities: List<GridItemData>? = resp!!.getList(GridItemData::class.java, "entities")
                    if (entities != null && entities.size > 0) {
                        // A full page of 20 means more may follow. For example, 20 items advance
                        // pageNum from 1 to 2, while 13 items set hasMore to false and keep
                        // pageNum unchanged.
                        hasMore = entities.size == 20
                        if (hasMore) pageNum++

                        // 只在第一次有数据时添加标题
                        if (needsTitle) {
                            items.add(TheaterListItem.TitleItem("#全部", "剧情全收录"))
                            needsTitle = false  // 以后不再添加标题
                        }

                        items.add(TheaterListItem.GridItem(entities))
                    } else {
                        // An empty or missing page ends paging and toasts that there is no more
                        // data.
                        hasMore = false
                        mutableToastMessage.value = "没有更多数据了"
                    }
                    stateLiveData.setState(1)
                } else {
                    // On an error, plotsLoading is already cleared and hasMore and pageNum are
                    // unchanged, so the next call retries the same page.
                    mutableToastMessage.value = message
                    stateLiveData.setState(-1)
                }
            }
        })
    }
}
