/*
 * Loads interaction messages page by page and tracks pageNum and hasMore for the caller. Each
 * response posts only that page's items, or null on failure. markAllRead fires its request and
 * ignores the result.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ApiResponse
import app.http.ResponseCallback
import com.garvaren.domain.resp.InteractionListResp
import com.garvaren.domain.resp.LatestInteraction
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt

class InteractionViewModel : BaseViewModelKt() {
    var pageNum: Int = 1
    private val pageSize: Int = 20

    var hasMore: Boolean = false

    private val interactionsData = MutableLiveData<List<LatestInteraction?>?>()
    val interactionsLive: LiveData<List<LatestInteraction?>?> = interactionsData

    fun markAllRead() {
        requestPaged("/v2/ds/aicompanion/comment/interaction/markAllRead", emptyMap<String?, Any?>())
            .enqueue(MarkAllReadCallback())
    }

    /**
     * isStart resets to page 1; any other call advances the page before the request is sent. For
     * example, after pages 1 and 2, a failure on page 3 rolls pageNum back to 2.
     */
    fun loadInteractions(isStart: Boolean) {
        if (isStart) {
            pageNum = 1
            hasMore = false
        } else {
            pageNum++
        }

        requestSilently(
            "/v2/ds/aicompanion/comment/interaction/list?pageNum=" + pageNum + "&pageSize=" + pageSize,
            LinkedHashMap<String?, Any?>()
        ).enqueue(
            object : ResponseCallback() {
                override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                    if (code == 0) {
                        val data = resp.parse(InteractionListResp::class.java) as InteractionListResp?
                        if (data != null) {
                            hasMore = data.hasMore
                            // Only this page's items are posted, not an accumulated list, and null
                            // interactions become an empty list.
                            interactionsData.setValue(data.interactions ?: emptyList<LatestInteraction?>())
                        } else {
                            interactionsData.setValue(emptyList<LatestInteraction?>())
                        }
                    } else {
                        // Rolling the page back lets the next load with isStart false retry the
                        // same page, and pageNum never drops below 1.
                        if (pageNum > 1) pageNum--
                        mutableToastMessage.setValue(if (msg == null) "获取互动消息列表失败" else msg)
                        // Null tells observers the load failed, which keeps it apart from an empty
                        // page.
                        interactionsData.setValue(null)
                    }
                }
            }
        )
    }

    /**
     * Every response is ignored, whether it succeeded or failed.
     */
    class MarkAllReadCallback : ResponseCallback() {
        override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
        }
    }
}
