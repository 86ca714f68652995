/*
 * Keeps a session-active flag and publishes it on stateLiveData as state 1 for inactive or 2 for
 * active.
 */
package app.viewmodel

import com.garvaren.domain.LoginResultInfo
import com.garvaren.mvvm.viewModel.base.BaseViewModel
import app.util.UserPrefs

class ProfileStateViewModel : BaseViewModel() {

    private var sessionActive = false
    private var wasInactive = false

    private var loginInfo: LoginResultInfo? = UserPrefs.getLoginInfo()

    fun setSessionActive(active: Boolean) {
        sessionActive = active
        if (!active) {
            // Latches after the first deactivation; nothing here clears it.
            wasInactive = true
            stateLiveData.setState(1)
        } else {
            stateLiveData.setState(2)
        }
    }

    fun setLoginInfo(info: LoginResultInfo?) {
        this.loginInfo = info
    }

    companion object {
    }
}
