/*
 * Loads the user's favorite companions page by page and removes a favorite, reporting pages
 * through favoritesLiveData and removals through errorLiveData. Each loaded page replaces the
 * LiveData value instead of being appended, so the observer must merge pages itself. A successful
 * unfavorite triggers a refresh back to page 1.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.resp.FavoriteCompanionEntity
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

/**
 * [文件]： FavoriteCompanionViewModel.kt
 * [路径]： app/viewmodel/FavoriteCompanionViewModel.kt
 * [作用]： 收藏的AI伴侣列表 ViewModel（分页加载收藏列表/取消收藏）。
 */
class FavoriteCompanionViewModel : BaseViewModelKt() {
    private val loginInfo = UserPrefs.getLoginInfo()

    private val favorites = MutableLiveData<List<FavoriteCompanionEntity>?>()
    val favoritesLiveData: LiveData<List<FavoriteCompanionEntity>?> = favorites

    // 取消收藏成功后发出被取消的 agentUid
    private val errorLive = MutableLiveData<String?>()
    val errorLiveData: LiveData<String?> = errorLive

    var isHasMore: Boolean = false
    /**
     * Advanced before the request and moved back by one on failure, so a failed request for page 3
     * leaves pageNum at 2 and the next load asks for page 3 again.
     */
    var pageNum: Int = 1
    val pageSize: Int = 20
    /**
     * Guards only unfavorite; loadFavorites has no such guard.
     */
    private var loading: Boolean = false

    fun loadFavorites(refresh: Boolean) {
        if (refresh) {
            pageNum = 1
            isHasMore = false
        } else {
            pageNum += 1
        }
        val url = String.format("/v2/ds/aicompanion/%s/favoritelist", loginInfo.userId)
        val map = mutableMapOf<String, Any?>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        requestSilently(url, map).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    val list = resp.getList(FavoriteCompanionEntity::class.java, "entities") ?: emptyList()
                    // A page of at least pageSize (20) items means more may follow; an empty or
                    // null list gives false.
                    isHasMore = list.size >= pageSize
                    favorites.value = list
                } else {
                    if (pageNum > 1) pageNum -= 1
                    // A failure posts null, which observers can tell apart from an empty page that
                    // loaded successfully.
                    favorites.value = null
                    mutableToastMessage.value = message ?: "获取收藏列表失败"
                }
            }
        })
    }

    fun unfavorite(agentUid: Long) {
        if (loading) {
            mutableToastMessage.value = "请求中，请稍后"
            return
        }
        loading = true
        val map = mutableMapOf<String, Any?>()
        map["uid"] = loginInfo.uid
        map["agentUid"] = agentUid.toString()
        requestPaged("/v2/ds/aicompanion/unfavorite", map).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                loading = false
                if (code == 0) {
                    mutableToastMessage.value = "取消收藏成功"
                    // Set before the refresh below is requested, so the observer learns which item
                    // was removed before the new page 1 arrives.
                    errorLive.value = agentUid.toString()
                    loadFavorites(true)
                } else {
                    mutableToastMessage.value = message
                }
            }
        })
    }
}
