/*
 * Loads the phone home layout for one companion of the logged-in user and reports it through two
 * LiveData, the response itself and an error text. A call with a non-positive user or companion id
 * sends no request and only sets the error.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.resp.CompanionPhoneHomeResp
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

/**
 * [文件]： CompanionHomeViewModel.kt
 * [路径]： app/viewmodel/CompanionHomeViewModel.kt
 * [作用]： AI伴侣手机端“桌面化”首页 ViewModel。
 */
class CompanionHomeViewModel : BaseViewModelKt() {
    private val homeLive = MutableLiveData<CompanionPhoneHomeResp?>()
    val homeLiveData: LiveData<CompanionPhoneHomeResp?> = homeLive

    private val errorLive = MutableLiveData<String?>()
    val errorLiveData: LiveData<String?> = errorLive

    fun loadHome(companionUid: Long) {
        val info = UserPrefs.getLoginInfo()
        val uid = info?.uid ?: 0L
        if (uid <= 0L || companionUid <= 0L) {
            errorLive.value = "参数错误"
            return
        }
        val url = String.format("/v2/ds/aicompanion/%s/%s/phone/home", uid, companionUid)
        requestSilently(url, mutableMapOf()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    val data = resp.parse(CompanionPhoneHomeResp::class.java)
                    // A response whose configStatus is "UNAVAILABLE" or that has no layout,
                    // including a null parse, sets the error. The data is still posted next, so
                    // observers of both streams fire and must decide which one to trust.
                    if (data?.configStatus == "UNAVAILABLE" || data?.layout == null) {
                        errorLive.value = "桌面配置不可用"
                    }
                    homeLive.value = data
                } else {
                    homeLive.value = null
                    errorLive.value = message ?: "加载失败"
                }
            }
        })
    }
}
