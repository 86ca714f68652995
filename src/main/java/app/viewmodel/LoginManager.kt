/*
 * Drives five login flows (one-key carrier login, SMS phone login, QQ, WeChat and guest) by
 * posting to the backend through ApiClient and answering the caller's LoginCallback from nested
 * response callbacks. Each public entry builds a parameter map and enqueues a request. On code 0,
 * its callback parses LoginResultInfo and reports success with the matching LoginType. One-key
 * login adds a stage: PhoneNumberAuthHelper delivers a token to OneKeyTokenListener, which posts
 * it and hands off to OneKeyLoginCallback. QQ and WeChat first go through ShareDispatcher and
 * AuthCheckListener to obtain an AuthResult. The object keeps one shared helper and an initialized
 * flag, so the first one-key call does the setup and later calls only replace the listener.
 */
package app.viewmodel

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.activityresult.AppConfig
import app.activityresult.ShareDispatcher
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.http.ApiClient
import app.login.BasePrivacyDialog
import app.share.AuthResult
import app.util.AppHelper
import app.util.UserPrefs
import auth.AuthCheckListener
import channel.ChannelUtils
import com.garvaren.domain.LoginResultInfo
import com.garvaren.manager.PageReporter
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import common.ContextUtils
import common.StringUtil2
import core.AppContext
import crypto.Encryptor
import app.http.ApiResponse
import app.http.ResponseCallback
import session.DeviceInfo
import session.Session
import toast.ToastUtil

/***
 * 一键登录，手机登录，qq登录，微信登录，游客登录
 * **/
object LoginManager {
    private val TAG = "MultipleLoginModel"
    /**
     * Set once the first oneKeyLogin call has built and configured helper and never reset, so that
     * setup runs once for the life of this object.
     */
    private var initialized = false
    /**
     * Assigned only inside oneKeyLogin; onActivityResult and OneKeyLoginCallback read it, and both
     * are reached only through listeners attached after that assignment.
     */
    private lateinit var helper: PhoneNumberAuthHelper
    /**
     * Registered on the helper as its activity-result listener; only requestCode 1002 together
     * with resultCode 1 closes the authorization page, and any other result is just logged.
     */
    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        Log.i(TAG, "requestcode=$requestCode;resultcode=$resultCode;data=$data")
        if (requestCode == 1002 && resultCode == 1) {
            helper.quitLoginPage()
        }
    }
    /**
     * Posts the phone with type 1 and source 0; SmsCodeCallback reports the outcome by toast and
     * analytics event.
     */
    fun sendSmsCode(phone: String, callBack: LoginCallback) {
        val param = HashMap<String, Any>()
        param["phone"] = phone
        param["type"] = 1
        param["source"] = 0
        ApiClient.post("/v2/du/metaverse/users/smscode/send?appId=metaverse", param).enqueue(SmsCodeCallback())
    }

    /**
     * The password argument is sent as smsCode, with the nation code fixed at 86;
     * PhoneLoginCallback stores the result and answers callBack.
     */
    fun loginByPhone(phoneNo: String, password: String, callBack: LoginCallback) {
        val param = HashMap<String, Any>()
        param["phone"] = phoneNo
        param["smsCode"] = password
        param["nationCode"] = 86
        ApiClient.post("/v2/du/metaverse/users/login/mobile?appId=metaverse",param).enqueue(PhoneLoginCallback(callBack))
    }

    /**
     * The first call creates the helper with a listener bound to this callBack and builds the
     * privacy dialog (mode 4 when isBackDiss, else 0). It then sets SDK info, checks the
     * environment, shows the dialog and configures the auth page. Later calls skip all of that and
     * only swap in a new OneKeyTokenListener, so each call's result goes to its own callBack. Both
     * paths end by requesting a login token.
     */
    fun oneKeyLogin( activity: Activity,isBackDiss:Boolean, callBack: LoginCallback, loginReqCallBack:LoginReqCallBack) {
        if (!initialized) {
            // The token listener takes this call's callBack; a later call sets its own below.
            helper = PhoneNumberAuthHelper.getInstance(activity, OneKeyTokenListener(callBack))
            val param = if (isBackDiss) 4 else 0
            val dialog = BasePrivacyDialog.create2(
                param, activity, helper,
                loginReqCallBack
            )
            // SDK credentials are set before the environment check and any token request.
            helper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
            helper.checkEnvAvailable()
            // The !! throws if create2 returned null, which aborts setup before initialized is
            // set, so the next call runs the full setup again.
            dialog!!.show2()
            helper.keepAuthPageLandscapeFullSreen(true)
            helper.expandAuthPageCheckedScope(true)
            // Routes activity results back into onActivityResult so the auth page can be closed
            // from there.
            helper.setActivityResultListener { requestCode, resultCode, data -> LoginManager.onActivityResult(requestCode, resultCode, data) }
            initialized = true
        } else {
            // The helper is shared, so without replacing the listener, token results would keep
            // reaching the callback of the first call.
            helper.setAuthListener(OneKeyTokenListener(callBack))
        }
        // Passes 5000 as the timeout; the outcome arrives asynchronously in OneKeyTokenListener.
        helper.getLoginToken(activity, 5000)
    }

    /**
     * Calls shareWeb with 1; AuthCheckListener hands the resulting AuthResult, possibly null, on
     * to loginQq.
     */
    fun startQqLogin( activity: Activity, callBack: LoginCallback) {
      ShareDispatcher.shareWeb(1,activity,null,AuthCheckListener(activity) {
          loginQq(activity,callBack,it)
      })
    }

    /**
     * Calls shareWeb with 2; AuthCheckListener hands the resulting AuthResult, possibly null, on
     * to loginWx.
     */
    fun startWxLogin( activity: Activity, callBack: LoginCallback) {
        ShareDispatcher.shareWeb(2,activity,null,AuthCheckListener(activity) {
            loginWx(activity,callBack,it)
        })
    }

    /**
     * A null AuthResult ends the flow here without calling back. The body carries MAC address,
     * channel id, terminal 2, system and app versions, and outId as code. The token goes in as
     * both token and openid, sent as an empty string when it is null.
     */
    private fun loginWx( activity: Activity, callBack: LoginCallback,authResult: AuthResult?){
        if (authResult==null) return
        val wxparams = String.format("/v2/du/metaverse/users/login/weixin?appId=%s", AppConfig.wxAppId)
        val body:MutableMap<String,Any> = HashMap()
        body["rawmacaddr"] = Session.getInstance().user.macAddress
        body["channelid"] = ChannelUtils.getChannelId(activity)
        body["deviceToken"] = ""
        body["terminal"] = 2
        body["sysver"] = DeviceInfo.getInstance().systemVersion
        body["appver"] = DeviceInfo.getInstance().appVersion
        body["code"] = authResult.outId
        body["token"] = if (authResult.token==null) "" else authResult.token
        body["openid"] = if (authResult.token==null) "" else authResult.token
        ApiClient.post(wxparams, body).enqueue(WxLoginCallback(callBack))
    }

    /**
     * Built like loginWx but with the QQ app id, and a null AuthResult likewise returns without
     * calling back.
     */
    private fun loginQq( activity: Activity, callBack: LoginCallback,authResult: AuthResult?) {
        if (authResult==null) return
        val wxparams = String.format("/v2/du/metaverse/users/login/qq?appId=%s", AppConfig.qqAppId)
        val body:MutableMap<String,Any> = HashMap()
        body["rawmacaddr"] = Session.getInstance().user.macAddress
        body["channelid"] = ChannelUtils.getChannelId(activity)
        body["deviceToken"] = ""
        body["terminal"] = 2
        body["sysver"] = DeviceInfo.getInstance().systemVersion
        body["appver"] = DeviceInfo.getInstance().appVersion
        body["code"] = DeviceInfo.getInstance().appVersion
        body["token"] = authResult.token
        body["openid"] = authResult.token
        ApiClient.post(wxparams, body).enqueue(QqLoginCallback(callBack))
    }

    /**
     * Falls back to the device id when the channel has no client id; the chosen id is encrypted
     * before being sent as guestDeviceId.
     */
    fun loginGuest(callBack: LoginCallback) {
        var clientId: String? = ChannelUtils.getClientId()
        if (clientId == null) {
            clientId = ContextUtils.getDeviceId(AppContext.getContext())
        }
        val encGuestKey = Encryptor.encrypt(clientId)
        val params: Map<String, Any> = mapOf(
            "guestDeviceId" to encGuestKey,
            "terminal" to 2
        )
        ApiClient.post("/v2/du/metaverse/users/login/guest", params).enqueue(GuestLoginCallback(callBack))
    }

    /***
     * 验证码
     * **/
    class SmsCodeCallback : ResponseCallback() {
        /**
         * Toasts msg when the transport code is nonzero, or when the body holds a nonempty code
         * other than "0"; a missing or empty body code raises no toast. The analytics type follows
         * only the transport code, so code 0 with body code "5" toasts msg yet logs Success.
         */
        override fun onResult(code: Int, msg: String, rspData: ApiResponse) {
            if (code == 0) {
                val returnCode: String? = rspData.getString("code")
                if (!StringUtil2.isEmpty(returnCode)) {
                    if (!("0" == returnCode)) {
                        ToastUtil.show(msg)
                    }
                }
            } else {
                ToastUtil.show(msg)
            }
            //分析
            val builder = AnalyticsEventBuilder.create()
                .withCategory("Login")
                .withPage("PhoneLoginPage")
                .withAction("getCode")
                .withType(if (code==0) EventType.Success else EventType.Failed)
            EventTracker.getInstance().track(builder.build())
        }
    }
    /*** 一键登录**/
    class OneKeyTokenListener(private val callBack: LoginCallback) : TokenResultListener {
        /**
         * Reports -2, distinct from the -1 that onTokenSuccess uses for other SDK codes and for
         * parse errors.
         */
        override fun onTokenFailed(ret: String) {
            Log.e(TAG, "获取token失败：$ret")
            callBack.onRespFinish(LoginType.OneKeyLogin,false,-2)
        }
        /**
         * Only code 600000 moves on to the backend login. 600001 only logs and reports nothing.
         * Any other code toasts the SDK message and reports -1.
         */
        override fun onTokenSuccess(ret: String) {
            var tokenRet: TokenRet
            try {
                tokenRet = TokenRet.fromJson(ret)
                when (tokenRet.getCode()) {
                    "600000" -> {
                        // A repeat within the fast-click window returns here without posting or
                        // calling back.
                        if (AppHelper.isFastClick()) return
                        Log.e(TAG, "获取token成功：${tokenRet.getCode()}")
                        val param: MutableMap<String, Any> = HashMap()
                        param["aliToken"] = tokenRet.getToken()
                        ApiClient.post("/v2/du/metaverse/users/login/one/click", param).enqueue(OneKeyLoginCallback(callBack))
                    }
                    "600001" -> Log.e(TAG, "唤起授权页成功：$ret")
                    else -> {
                        Log.e(TAG, "发生异常：$ret")
                        ToastUtil.show(tokenRet.getMsg())
                        callBack.onRespFinish(LoginType.OneKeyLogin,false,-1)
                    }
                }
            } catch (e: Exception) {
                // A JSON parse failure or any exception thrown in the branches above ends as -1.
                e.printStackTrace()
                callBack.onRespFinish(LoginType.OneKeyLogin,false,-1)
            }
        }
    }
    class OneKeyLoginCallback(private val callBack: LoginCallback) : ResponseCallback() {
        override fun onResult(code: Int, msg: String, rspData: ApiResponse) {
            if (code == 0) {
                // The parse result may be null and is passed to the callback as it is; nothing is
                // saved to UserPrefs or Session here.
                val loginInfo = rspData.parse(LoginResultInfo::class.java) as LoginResultInfo?
                Log.e(TAG, "接口获取成功：$code")
                val entryFeature = rspData.getInt("entryFeature")
                // Only a nonzero entryFeature overwrites sourceType: 3 sets it to 3, while 0
                // leaves the earlier value in place.
                if (entryFeature != 0) PageReporter.sourceType = entryFeature
                callBack.onRespFinish(LoginType.OneKeyLogin,true,code,loginInfo)
                ToastUtil.show("一键登录成功")
                // Closes the SDK authorization page only after success; on failure the page stays
                // open.
                helper.quitLoginPage()
            } else {
                ToastUtil.show(msg)
                Log.e(TAG, "接口获取失败：$code")
                callBack.onRespFinish(LoginType.OneKeyLogin,false,code)
            }
        }
    }
    /***游客登录*/
    class GuestLoginCallback(private val callBack: LoginCallback) : ResponseCallback() {
        override fun onResult(code: Int, msg: String?, rspData: ApiResponse?) {
            if (code == 0) {
                // Guest login stores the info in UserPrefs but does not pass accessToken to
                // Session.
                val loginInfo = rspData!!.parse(LoginResultInfo::class.java) as LoginResultInfo
                UserPrefs.saveLoginInfo(loginInfo)
                ToastUtil.show("游客登录成功")
                callBack.onRespFinish(LoginType.GuestLogin,true,code,loginInfo)
            } else {
                ToastUtil.show(msg)
                callBack.onRespFinish(LoginType.GuestLogin,false,code)
            }
        }
    }
    /***
     * 手机登录
     * **/
    class PhoneLoginCallback(private val callBack: LoginCallback) : ResponseCallback() {
        /**
         * On success it tracks the event before parsing, then saves the login info and token,
         * updates sourceType and toasts. The callback comes last, after that state is stored.
         */
        override fun onResult(code: Int, msg: String, rspData: ApiResponse) {
            if (code == 0) {
                //分析
                val builder = AnalyticsEventBuilder.create()
                    .withCategory("Login")
                    .withPage("LoginPage")
                    .withAction("PhoneLogin")
                    .withType(EventType.Success)
                EventTracker.getInstance().track(builder.build())
                val loginInfo = rspData.parse(LoginResultInfo::class.java) as LoginResultInfo
                UserPrefs.saveLoginInfo(loginInfo)
                Session.getInstance().saveToken(loginInfo.accessToken)
                val entryFeature = rspData.getInt("entryFeature")
                if (entryFeature != 0) PageReporter.sourceType = entryFeature
                ToastUtil.show("登录成功")
                callBack.onRespFinish(LoginType.PhoneLogin,true,code,loginInfo)
            } else {
                //分析
                val builder = AnalyticsEventBuilder.create()
                    .withCategory("Login")
                    .withPage("LoginPage")
                    .withAction("PhoneLogin")
                    .withType(EventType.Failed)
                EventTracker.getInstance().track(builder.build())
                ToastUtil.show(msg)
                callBack.onRespFinish(LoginType.PhoneLogin,false,code)
            }
        }
    }
    /***
     * qq登录回调
     * **/
    class QqLoginCallback(private val callBack: LoginCallback) : ResponseCallback() {
        /**
         * Same steps as PhoneLoginCallback without the analytics event or success toast, reported
         * as LoginType.QQ.
         */
        override fun onResult(code: Int, msg: String, rspData: ApiResponse) {
            if (code == 0) {
                val loginInfo = rspData.parse(LoginResultInfo::class.java) as LoginResultInfo
                UserPrefs.saveLoginInfo(loginInfo)
                Session.getInstance().saveToken(loginInfo.accessToken)
                val entryFeature = rspData.getInt("entryFeature")
                if (entryFeature != 0) PageReporter.sourceType = entryFeature
                callBack.onRespFinish(LoginType.QQ,true,code,loginInfo)
            } else {
                ToastUtil.show(msg)
                callBack.onRespFinish(LoginType.QQ,false,code)
            }
        }
    }
    /***
     * 微信登录回调
     * **/
    class WxLoginCallback(private val callBack: LoginCallback) : ResponseCallback() {
        /**
         * Same steps as QqLoginCallback, reported as LoginType.WX.
         */
        override fun onResult(code: Int, msg: String, rspData: ApiResponse) {
            if (code == 0) {
                val loginInfo = rspData.parse(LoginResultInfo::class.java) as LoginResultInfo
                UserPrefs.saveLoginInfo(loginInfo)
                Session.getInstance().saveToken(loginInfo.accessToken)
                val entryFeature = rspData.getInt("entryFeature")
                if (entryFeature != 0) PageReporter.sourceType = entryFeature
                callBack.onRespFinish(LoginType.WX,true,code,loginInfo)
            } else {
                ToastUtil.show(msg)
                callBack.onRespFinish(LoginType.WX,false,code)
            }
        }
    }
}
