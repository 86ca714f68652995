/*
 * Accumulates a hot list of plots for the user read from stored prefs. loadHotList(true) clears
 * the list before requesting, and any other call appends the next response to it. The whole
 * accumulated list is then posted.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.bean.HotListItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt

class HotViewModel : BaseViewModelKt() {
    private val hotListData = MutableLiveData<List<HotListItem>>()
    val hotListLive: LiveData<List<HotListItem>> get() = hotListData

    /**
     * The login info is read once, at construction; a null uid is formatted into the path as
     * "null".
     */
    private var userInfo: LoginResultInfo? = UserPrefs.getLoginInfo()
    val hotList: MutableList<HotListItem> = ArrayList()

    fun loadHotList(isStart:Boolean){

        if (isStart){
            hotList.clear()
        }

        mutableLoadState.value = LoadState.Empty
        val url = "/v2/ds/metaverse/plots/%s/hotlist".format(userInfo?.uid)
        requestSilently(url, emptyMap()).enqueue(object : ResponseCallback(){
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                mutableLoadState.value = LoadState.Loading
                if (code == 0){
                    val list = resp?.getList(HotListItem::class.java, "entities")
                    if (list == null) {
                        mutableToastMessage.value = "数据解析异常"
                        // A missing list gives a toast and returns early, which leaves hotList
                        // unchanged and posts nothing.
                        return
                    }
                    hotList.addAll(list)
                    // The same list object is posted each time, so observers get one shared,
                    // growing reference.
                    hotListData.value = hotList
                }else{
                    mutableToastMessage.value = message
                }
            }

        })

    }
}
