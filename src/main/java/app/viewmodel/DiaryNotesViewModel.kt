/*
 * Pages through the user's diary notes with an offset-based query and keeps the accumulated list
 * in one LiveData. The loading flag, pageIndex and isHasMore carry over between calls: loading
 * blocks a second request until the first one answers, and pageIndex advances by the number of
 * items actually received.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.DiaryListItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class DiaryNotesViewModel : BaseViewModelKt() {
    private var loginInfo: LoginResultInfo = UserPrefs.getLoginInfo()

    // 请求的起始下标，按已加载的条数累加
    var pageIndex: Int = 1
    /**
     * Set from the size of the last page; loadNotes never reads it, so the caller must check it
     * before loading more.
     */
    var isHasMore = true
    var loading: Boolean = false

    private val notes = MutableLiveData<List<DiaryListItem>>()

    val notesLiveData: LiveData<List<DiaryListItem>> get() = notes


    fun loadNotes(refresh: Boolean) {
        if (loading) return
        // A refresh restarts at offset 0 and assumes more data until the response says otherwise.
        if (refresh) {
            pageIndex = 0
            isHasMore = true
        }
        loading = true

        val url = String.format(
            "/v2/aiagent/notes?ownerUid=%s&startIndex=%s&recordNum=%s",
            loginInfo.userId,
            this.pageIndex,
            NOTES_PAGE_LIMIT
        )
        requestSilently(url, emptyMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                loading = false
                if (code == 0) {
                    resp?.let { resp ->
                        val list: List<DiaryListItem>? =
                            resp.getList(DiaryListItem::class.java, "notes")
                        // A full page of NOTES_PAGE_LIMIT items means more may follow. Example: a
                        // refresh returns 20, so pageIndex becomes 20; the next call returns 7,
                        // the list grows to 27, pageIndex becomes 27 and isHasMore turns false.
                        list?.let { list ->
                            isHasMore = list.size >= NOTES_PAGE_LIMIT

                            if (refresh) {
                                pageIndex += list.size
                                notes.setValue(list.toMutableList())
                            } else {
                                val curList: MutableList<DiaryListItem> =
                                    (notes.getValue() ?: ArrayList()).toMutableList()
                                curList.addAll(list)

                                pageIndex += list.size
                                notes.setValue(curList)
                            }
                        }
                    }
                } else {
                    // On an error the list and pageIndex stay as they were, so the next call
                    // requests the same offset again.
                    mutableToastMessage.setValue(message)
                }
            }
        })
    }


    companion object {
        const val NOTES_PAGE_LIMIT: Int = 20
    }

}
