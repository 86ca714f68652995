/*
 * Sends a user's name and ID card number to a certificate-check endpoint. The outcome is published
 * as a nullable RealNameAuthResult in result, and clearResult resets it to null. A passing check
 * also sets certificatePassed on the stored login info and saves it back through UserPrefs.
 */
package battery.charge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import core.AppContext
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import com.garvaren.ui.R

class RealNameAuthViewModel : BaseViewModelKt() {

    private val _result = MutableLiveData<RealNameAuthResult?>()
    val result: LiveData<RealNameAuthResult?> = _result

    val user = UserPrefs.getLoginInfo()

    // 提交实名认证
    fun verifyRealName(userName: String, userCard: String) {
        val params = LinkedHashMap<String, Any?>()
        params["userName"] = userName
        params["userCard"] = userCard

        // The request goes through requestPaged with userName and userCard as parameters.
        requestPaged("/v2/du/metaverse/users/check/certificate", params)
            .enqueue(object : ResponseCallback() {
                override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                    if (code == 0) {
                        val passed = resp.getBoolean("result")
                        val message = resp.getString("message")
                        // The server's message wins when it is not blank. Otherwise a localized
                        // success or failure string is used according to result; for example, a
                        // pass with an empty message shows the success string.
                        val displayMessage = when {
                            !message.isNullOrBlank() -> message
                            passed -> AppContext.get().getString(R.string.real_name_auth_success)
                            else -> AppContext.get().getString(R.string.real_name_auth_error_failed)
                        }
                        // 认证成功：本地标记并持久化。
                        if (passed) {
                            // The flag is set on the login info read when this ViewModel was
                            // created, and that same object is saved back.
                            user.certificatePassed = true
                            UserPrefs.saveLoginInfo(user)
                        }
                        _result.postValue(RealNameAuthResult(passed, displayMessage))
                    } else {
                        // A non-zero code always reports failure, using the server message or the
                        // localized failure string.
                        _result.postValue(
                            RealNameAuthResult(
                                false,
                                msg ?: AppContext.get().getString(R.string.real_name_auth_error_failed)
                            )
                        )
                    }
                }
            })
    }

    // 清除提交结果
    fun clearResult() {
        // Uses setValue rather than postValue, so it must be called on the main thread.
        _result.value = null
    }
}
