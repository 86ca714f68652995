/*
 * Logs in to the IM SDK. It initializes the SDK once, fetches the user id and signature from the
 * backend, then signs in with them. Login runs through two chained callbacks: the HTTP callback
 * starts the SDK login, and the SDK callback reports the final result. On success loggedIn is set,
 * the app's push listener is registered and the caller gets true. Connection events are only
 * logged.
 */
package app.im.chat

import android.util.Log
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMLogListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import core.AppContext
import com.garvaren.ui.GuDaApp
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback

class UserLoginManager {

    companion object

    /**
     * Takes the return value of initSDK, so a failed init is tried again on the next login.
     */
    private var sdkInitialized = false
    /**
     * Set to true on a successful SDK login and never reset in this class, even after a kick-off
     * or signature expiry.
     */
    var loggedIn = false

    private val sdkListener = object : V2TIMSDKListener() {
        override fun onConnecting() {
            logInfo("连接中...")
        }

        override fun onConnectSuccess() {
            logInfo("连接成功")
        }

        override fun onConnectFailed(code: Int, error: String?) {
            logError("连接失败: $code, $error")
        }

        override fun onKickedOffline() {
            logError("被踢下线")
        }

        override fun onUserSigExpired() {
            logError("UserSig过期")
        }
    }

    /**
     * Discards every SDK log line.
     */
    private val logListener = object : V2TIMLogListener() {
        override fun onLog(logLevel: Int, logContent: String) {}
    }

    private fun initSdk() {
        if (sdkInitialized) return

        val config = V2TIMSDKConfig()
        config.setLogLevel(4)
        config.setLogListener(logListener)
        V2TIMManager.getInstance().addIMSDKListener(sdkListener)

        // The message receiver is registered only when this returns true.
        sdkInitialized = V2TIMManager.getInstance().initSDK(AppContext.context(), 0, config)
        if (sdkInitialized) {
            ImServices.messageCallback.register()
        }

        logInfo("初始化结果" + sdkInitialized)
    }

    fun logInfo(message: String) {
        Log.i("MessageUserLogin", message)
    }

    fun logError(message: String) {
        Log.e("MessageUserLogin", message)
    }

    /**
     * The callback gets true only after both the backend request and the SDK login succeed, and
     * any earlier failure gives false with a message.
     */
    fun login(callback: (Boolean, String?) -> Unit) {
        if (!sdkInitialized) {
            initSdk()
        }

        ApiClient.get2("/v2/social/chat/metaverse/user/sig", emptyMap()).enqueue(
                LoginRequestCallback(callback, this)
        )
    }

    private class LoginRequestCallback(
            private val callback: (Boolean, String?) -> Unit,
            private val owner: UserLoginManager
    ) : ResponseCallback() {

        override fun onResponse(code: Int, message: String?, response: ApiResponse?) {
            // Code 0 means success. The id and signature are read from the response and passed on
            // even when null.
            if (code == 0) {
                val userId: String? = response?.getString("imUserId")
                val userSig: String? = response?.getString("imUserSig")

                V2TIMManager.getInstance().login(userId, userSig, LoginCallback(owner, callback))
            } else {
                callback(false, message)
            }
        }

        private class LoginCallback(
                private val owner: UserLoginManager,
                private val callback: (Boolean, String?) -> Unit
        ) : V2TIMCallback {

            override fun onSuccess() {
                // Set before the callback runs, so isLoggedIn already returns true inside it.
                owner.loggedIn = true
                // The push listener needs the IM login, so it is added once the login succeeds.
                (AppContext.get() as GuDaApp).registerPushListener()
                owner.logInfo("login Success ")
                callback(true, null)
            }

            /**
             * A failed login leaves loggedIn unchanged and forwards the SDK message.
             */
            override fun onError(code: Int, msg: String?) {
                owner.logError("login onError " + code + " " + "desc" + " " + msg + " ")
                callback(false, msg)
            }
        }
    }
}
