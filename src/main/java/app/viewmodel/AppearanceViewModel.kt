/*
 * Fetches a test result for the logged-in user and splits it into two LiveData streams, one for
 * the user part and one for the mossise part. Login info is read once in init and reused for the
 * request URL and by getLoginInfo3, so an existing instance does not see later changes in
 * UserPrefs.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.OAMossiseInfo
import com.garvaren.domain.resp.OAUserInfo
import com.garvaren.domain.resp.OurAppearanceResult
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class AppearanceViewModel : BaseViewModelKt() {
    private var loginInfo: LoginResultInfo

    private val userInfo = MutableLiveData<OAUserInfo>()
    private val mossiseInfo = MutableLiveData<OAMossiseInfo>()

    val mossiseInfoLiveData: LiveData<OAMossiseInfo>
        get() = mossiseInfo

    init {
        this.loginInfo = UserPrefs.getLoginInfo()
    }

    fun getLoginInfo3(): LoginResultInfo {
        return loginInfo
    }

    val userInfoLiveData: LiveData<OAUserInfo>
        get() = userInfo

    fun loadTestResult() {
        val url = String.format(
            "/v2/ds/metaverse/aidiscussion/test/result/%s",
            loginInfo.userId
        )
        requestSilently(url, emptyMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                if (code == 0) {
                    resp?.let {
                        // Both values come from one parse, and userInfo is set before mossiseInfo,
                        // so an observer of mossiseInfo can already read the new userInfo value.
                        val oaInfo = resp.parse(
                            OurAppearanceResult::class.java
                        )
                        userInfo.setValue(oaInfo.userInfo)
                        mossiseInfo.setValue(oaInfo.mossiseInfo)
                    }
                } else {
                    // A non-zero code only posts the message as a toast, and both LiveData keep
                    // their previous values.
                    mutableToastMessage.setValue(message)
                }
            }
        })
    }


}
