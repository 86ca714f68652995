/*
 * Sends a name and card number to a certificate-check endpoint with a progress indicator and turns
 * the response into a `RealNameAuthResult` posted on `result`. On success it also sets
 * `certificatePassed` on the cached login info and saves it. `clearResult` resets `result` to
 * null, and observers receive that null.
 */
package app.companion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.mvvm.viewModel.base.BaseViewModel
import com.garvaren.ui.R
import core.AppContext
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs

// 实名认证
class RealNameAuthViewModel : BaseViewModel() {

    // 1. 私有的 MutableLiveData
    private val resultLive = MutableLiveData<RealNameAuthResult>()

    // 2. 公开的 LiveData
    val result: LiveData<RealNameAuthResult> get() = resultLive

    /**
     * Read once when the ViewModel is built; this same instance is changed and saved on success.
     */
    val userInfo = UserPrefs.getLoginInfo()

    fun checkRealName(userName: String, userCard: String) {

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["userName"] = userName
        params["userCard"] = userCard

        requestWithProgress("/v2/du/metaverse/users/check/certificate", params).enqueue(
            object : ResponseCallback() {
                override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {

                    if (code == 0) {

                        val success = resp.getBoolean("result")
                        // 如果后端没返回 message，根据 success 给一个默认值
                        var message = resp.getString("message")
                        if (message.isNullOrBlank()) {
                            message = if (success) AppContext.getContext().getString(R.string.real_name_auth_success)
                            else AppContext.getContext().getString(R.string.real_name_auth_error_failed)
                        }

                        // Only a passed check is saved; a failed check leaves the stored login
                        // info unchanged.
                        if (success){
                            userInfo.certificatePassed = true
                            UserPrefs.saveLoginInfo(userInfo)
                        }

                        resultLive.postValue(RealNameAuthResult(success, message))

                    } else {
                        // A non-zero code always yields a failed result, using the server message
                        // when present.
                        val displayMsg = msg ?: AppContext.getContext().getString(R.string.real_name_auth_error_failed)
                        resultLive.postValue(RealNameAuthResult(false, displayMsg))
                    }

                }
            }
        )

    }

    // 3. 清空结果
    fun clearResult() {
        // Uses `value` rather than `postValue`, which LiveData only allows on the main thread.
        resultLive.value = null
    }

}
