/*
 * Result hook that login flows call with the login type, the outcome, a code and optional login
 * info.
 */
package app.viewmodel

import com.garvaren.domain.LoginResultInfo

interface LoginCallback {
    /**
     * 登录结束回调
     * @param info   可能为null
     */
    fun onRespFinish(type: LoginType, isSuccess: Boolean, code:Int, info: LoginResultInfo? = null)
}
