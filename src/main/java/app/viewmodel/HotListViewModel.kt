/*
 * Loads the current user's hot list page by page, appending each response's entities to hotList
 * and republishing it through hotListData, while mutableEvents marks request start and end and
 * mutableMessage carries errors.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.bean.HotListItem
import com.garvaren.mvvm.viewModel.base.PagedViewModel
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs

class HotListViewModel : PagedViewModel() {
    private val hotListLive = MutableLiveData<MutableList<HotListItem?>?>()
    val hotList: MutableList<HotListItem?> = mutableListOf<HotListItem?>()
    /**
     * Read once at construction; later login changes don't alter the uid in the request path.
     */
    private var loginInfo: LoginResultInfo? = UserPrefs.getLoginInfo()
    val hotListData: LiveData<MutableList<HotListItem?>?>
        get() = hotListLive

    fun loadHotList(clear: Boolean) {
        if (clear) {
            // Without clearing, the next page is appended after earlier ones.
            hotList.clear()
        }
        mutableEvents.value = UiEvent.EmptyEvent
        var api = java.lang.String.format("/v2/ds/metaverse/plots/%s/hotlist", loginInfo?.uid)
        requestPaged(api, emptyMap<String, String>()).enqueue(object : ResponseCallback() {

            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                // Set before checking the code, so both success and failure end the loading state.
                mutableEvents.value = UiEvent.IdleEvent
                if (code == 0) {
                    val list: MutableList<HotListItem?>? = resp?.getList(
                        HotListItem::class.java,
                        "entities"
                    )
                    if (list == null) {
                        mutableMessage.value="数据解析异常"
                        return
                    }
                    hotList.addAll(list)
                    // Reposts the same accumulated list, so observers get all pages since the last
                    // clear.
                    hotListLive.value = hotList
                } else {
                    mutableMessage.value = message
                }
            }
        })
    }
}
