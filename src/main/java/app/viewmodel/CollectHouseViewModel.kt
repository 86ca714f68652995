/*
 * Loads the logged-in user's doll collection and publishes it through collectHouse. The uid from
 * UserPrefs goes into the request path, and with no login a toast is shown and nothing is sent. A
 * loading flag drops calls made while a request is running and is cleared when the response
 * arrives. On error collectHouse becomes null and the server message, or a fallback text, is
 * posted as a toast.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.resp.CollectHouseListResp
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class CollectHouseViewModel :BaseViewModelKt(){

    private val collectHouseData = MutableLiveData<CollectHouseListResp?>()
    val collectHouse:LiveData<CollectHouseListResp?> = collectHouseData

    private val loadingState = MutableLiveData(false)
    private val loading :LiveData<Boolean> = loadingState

    fun loadCollectHouse(){
        // Missing login info or uid is folded into 0, which the next check rejects.
        val userUid = UserPrefs.getLoginInfo()?.uid ?: 0L
        if (userUid == 0L) {
            mutableToastMessage.value = "请先登录"
            return
        }
        if (loadingState.value == true) return


        loadingState.value = true

        // For example, uid 42 gives "/v2/ds/aicompanion/42/doll/collection".
        val path = String.format("/v2/ds/aicompanion/%s/doll/collection",userUid)
        val map = mutableMapOf<String,Any>()
        requestSilently(path, map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(
                code: Int,
                msg: String?,
                resp: ApiResponse
            ) {
                loadingState.value = false
                if (code == 0) {
                    val data = resp.parse(CollectHouseListResp::class.java)
                    // Observers get a null parse result the same way as the error case.
                    collectHouseData.value = data
                } else{
                    collectHouseData.value = null
                    mutableToastMessage.value = msg ?: "获取收藏馆失败"
                }
            }
        })
    }
}
