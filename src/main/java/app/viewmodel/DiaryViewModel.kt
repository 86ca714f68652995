/*
 * Loads a user's diary notes page by page and publishes the growing list through LiveData.
 * loadNotes builds the query from the stored user id and the running offset startIndex, then sends
 * it with requestSilently. On success it either replaces or extends the list. The loading flag
 * blocks overlapping requests, and error messages go to the inherited toast LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.DiaryListItem
import com.garvaren.mvvm.viewModel.base.PagedViewModel
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs

class DiaryViewModel : PagedViewModel() {

    /**
     * Read once when the view model is created, so every request uses the same userId.
     */
    private val loginInfo: LoginResultInfo = UserPrefs.getLoginInfo()

    private val mutableDiaryList = MutableLiveData<List<DiaryListItem>>()
    val diaryList: LiveData<List<DiaryListItem>> get() = mutableDiaryList

    // 标记是否正在加载
    var loading = false

    /**
     * Offset sent as startIndex, advanced by the size of each page received.
     */
    var startIndex = 1
    var hasMore = true

    /**
     * 加载日记记录（分页加载）
     * @param reset 是否重置列表（true: 刷新/首次加载，false: 加载更多）
     */
    fun loadNotes(reset: Boolean) {
        // 防止重复请求
        if (loading) {
            return
        }

        // 重置状态
        if (reset) {
            // For example, after a reset the request asks from 0; if 20 items return, the next
            // load-more asks from 20.
            startIndex = 0
            hasMore = true
        }



        loading = true
        val path =
            String.format(
                "/v2/aiagent/notes?ownerUid=%s&startIndex=%s&recordNum=%s",
                loginInfo.userId,
                startIndex,
                20
            )
        requestSilently(path, emptyMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(i: Int, msg: String?, resp: ApiResponse?) {
                // Cleared before any checks, so a failed or empty response still allows the next
                // call.
                loading = false

                if (i == 0) {
                    if (null != resp) {
                        val markList = resp.getList(DiaryListItem::class.java, "notes")
                        if (null != markList) {
                            // 根据返回数据判断是否还有更多数据
                            // 如果返回的数据少于请求的数量，说明没有更多数据了
                            hasMore = markList.size >= 20

                            if (reset) {
                                // 重置或首次加载：直接设置新数据
                                startIndex += markList.size
                                mutableDiaryList.value = markList.toMutableList()
                            } else {
                                // 加载更多：追加到现有列表
                                val currentList = mutableDiaryList.value?.toMutableList() ?: mutableListOf()
                                currentList.addAll(markList)
                                startIndex += markList.size
                                mutableDiaryList.value = currentList
                            }
                        }
                    }
                } else {
                    // On a nonzero code, the list, offset and hasMore stay unchanged.
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    companion object
}
