/*
 * Keeps the login flag and login result in memory, starting the result from UserPrefs, and on each
 * setLoggedIn call pushes state 1 for logged out or 2 for logged in through stateLiveData.
 */
package app.viewmodel

import app.util.UserPrefs
import com.garvaren.domain.LoginResultInfo
import com.garvaren.mvvm.viewModel.base.BaseViewModel

/**
 * 描述：登录用户信息
 *
 */
class LoginStateViewModel: BaseViewModel()  {
    private var loggedIn: Boolean = false
    private var needsRefresh: Boolean = false
    private var loginResult: LoginResultInfo ?= UserPrefs.getLoginInfo()

    companion object {
    }
    fun setLoggedIn(flag:Boolean) {
        loggedIn = flag
        if (!flag){
            needsRefresh = true
            stateLiveData.setState(1)
        }else{
            stateLiveData.setState(2)
        }
    }

    fun setLoginResult(loginResult: LoginResultInfo?) {
        this.loginResult = loginResult
    }
}
