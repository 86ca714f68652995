/*
 * Drives a one-tap phone-number login through PhoneNumberAuthHelper and turns its token callbacks
 * into LoginListener calls. The constructor builds the token listener and prepares the helper.
 * startLogin configures the auth page, its custom layout and its click and activity-result
 * listeners, then re-attaches the token listener and requests a token. The listener sorts each SDK
 * result, logs an analytics event through PlatformConfig, and posts a Message whose what code
 * selects the callback. The main-looper handler then calls the LoginListener, and the
 * tokenRetryPending flag decides whether a failure reaches onError or onFailure.
 */
package app.login.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.torvefen.sjplatformsdk.R;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.activityresult.AppConfig;
import app.activityresult.PlatformConfig;
import app.activityresult.ShareDispatcher;
import app.share.AuthResult;
import app.share.OneKeyUiConfigurer;
import app.share.UserInfo;
import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginPresenter implements LoginController {

    private PhoneNumberAuthHelper authHelper;
    /**
     * Created once in the constructor and attached again on every startLogin, because each final
     * token result clears the helper's auth listener.
     */
    private TokenResultListener tokenListener;
    private Context context;
    /**
     * Channel tag sent as the LoginType analytics parameter; when it is null or empty, every event
     * is sent without that parameter.
     */
    private String loginType;
    /**
     * Set when the SDK returns code 600001; from then on, token failures post what=1 (onError)
     * instead of what=3 (onFailure). Nothing in this class sets it back to false.
     */
    private boolean tokenRetryPending = false;
    /**
     * Read when each message is handled rather than when it is posted, so a result handled while
     * this is null is dropped without any callback.
     */
    private LoginListener callback;

    /**
     * Bound to the main looper, so LoginListener methods run on the main thread whatever thread
     * the SDK calls back on. The what codes are 0 for success with an AuthResult in obj, 1 for an
     * error string, 2 for a fallback with no payload, and 3 for a failure string.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:{
                    if (callback != null){
                        // The Success event is logged only when a callback exists, so a result
                        // dropped for a null callback leaves no analytics trace.
                        if(TextUtils.isEmpty(loginType)){
                            PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Success).build());
                        }else{
                            PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Success).param("LoginType",loginType).build());
                        }
                        AuthResult mAuthResult = (AuthResult) msg.obj;
                        callback.onSuccess(mAuthResult);
                        // The page closes only when an access code is present; on the 600000 path
                        // that code is the SDK token, so an empty token leaves the auth page open.
                        if(!TextUtils.isEmpty(mAuthResult.getAccessCode())){
                            authHelper.quitLoginPage();
                        }
                    }
                    break;
                }
                case 1:{
                    if (callback != null){
                        callback.onError((String)msg.obj);
                    }
                    break;
                }
                case 2:{
                    if (callback != null){
                        callback.onFallback();
                    }
                    break;
                }
                case 3:{
                    if (callback != null){
                        callback.onFailure((String)msg.obj);
                    }
                    break;
                }
            }
        }
    };

    /**
     * The listener must exist before getInstance, which receives it. Its callbacks read authHelper
     * from the field when they run, so assigning the field on the next line is in time for any
     * later result.
     */
    public OneKeyLoginPresenter(Context context, String channelType) {
        this.loginType = channelType;
        this.context = context;
        tokenListener = createTokenListener();
        authHelper = PhoneNumberAuthHelper.getInstance(this.context, tokenListener);
        authHelper.setAuthSDKInfo(AppConfig.aliSecretKey);
        authHelper.checkEnvAvailable(2);
        authHelper.setAuthPageUseDayLight(true);
    }

    /**
     * Logs a Failed event for the login button, adding LoginType only when loginType is non-empty.
     * Every failure branch uses it except the three cancel codes and the JSON-error path.
     */
    private void reportLoginFailed() {
        if (TextUtils.isEmpty(loginType)) {
            PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Failed).build());
        } else {
            PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Failed).param("LoginType", loginType).build());
        }
    }

    private TokenResultListener createTokenListener() {
        return new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                // Runs before any parsing, so the loading indicator is hidden on every failure,
                // including one with unparsable input.
                authHelper.hideLoginLoading();
                Message msg = new Message();
                try {
                    JSONObject object = new JSONObject(s);
                    // optInt yields 0 when "code" is missing or not numeric, and 0 falls to the
                    // default branch. For example, {"msg":"x"} logs Failed and posts the error12
                    // text.
                    int code = object.optInt("code");
                    switch (code){
                        case -720002: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error11);
                            break;
                        }
                        case -720001: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error10);
                            break;
                        }
                        // These three codes log a Cancel event instead of Failed, and all of them
                        // post the error1 text.
                        case -72931:
                        case 200020:
                        case 700000:{
                            if(TextUtils.isEmpty(loginType)){
                                PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Cancel).build());
                            }else{
                                PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Cancel).param("LoginType",loginType).build());
                            }
                            msg.obj = context.getString(R.string.one_key_login_error1);
                            break;
                        }
                        case 200002: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error4);
                            break;
                        }
                        case 200027: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error6);
                            break;
                        }
                        case 105021:{
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error3);
                            break;
                        }
                        case -8003: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error8);
                            break;
                        }
                        case -8004: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error9);
                            break;
                        }
                        case 103911: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error2);
                            break;
                        }
                        case 200010:
                        case 600008: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error5);
                            break;
                        }
                        case 200048:{
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error7);
                            break;
                        }
                        default: {
                            reportLoginFailed();
                            msg.obj = context.getString(R.string.one_key_login_error12);
                            break;
                        }
                    }
                }catch (Exception e){
                    // Reached when s is not valid JSON; the generic text is still posted, but no
                    // Failed event is logged.
                    msg.obj = context.getString(R.string.one_key_login_error12);
                }

                // Example: after a 600001 result has set the flag, a later code 200002 posts
                // what=1 and reaches onError with the error4 text; without the flag it would post
                // what=3 and reach onFailure.
                if (tokenRetryPending){
                    msg.what = 1;
                }else{
                    msg.what = 3;
                }
                messageHandler.sendMessage(msg);
                // Detaches the token listener after a final failure; startLogin attaches it again
                // before the next getLoginToken.
                authHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String token = object.optString("token");
                    // Codes are compared as decimal strings. Any code other than 600001 or 600000
                    // is ignored: no message is posted, the loading stays visible, and the
                    // listener stays attached.
                    int code = (int)object.optInt("code");
                    if ("600001".equals(""+code)){
                        // On this fallback path the loading is not hidden and the listener stays
                        // attached, so a later success or failure for the same request still
                        // arrives here.
                        tokenRetryPending = true;
                        Message msg = new Message();
                        msg.what = 2;
                        messageHandler.sendMessage(msg);
                    }else if("600000".equals(""+code)){
                        authHelper.hideLoginLoading();
                        AuthResult authResult = new AuthResult();

                        authResult.setResultCode(PlatformConfig.getInstance().getDingtalkType());
                        // The SDK token goes into the access code while the token field is left
                        // empty; the handler's quitLoginPage check depends on the access code.
                        authResult.setToken("");
                        authResult.setAccessCode(token);

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = authResult;
                        messageHandler.sendMessage(msg);
                        authHelper.setAuthListener(null);
                    }
                }catch (Exception e){
                    // A parse error here is only printed, and the LoginListener receives nothing
                    // for this result.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Each call resets and reconfigures the auth page before requesting a token, so it can run
     * again after an earlier attempt has ended.
     */
    @Override
    public void startLogin() {
        // 移除预留授权页面布局
        authHelper.removeAuthRegisterXmlConfig();
        // 退出授权页面
        authHelper.quitLoginPage();

        // 授权页面样式的配置设置
        if (PlatformConfig.getInstance().getShareCallback() != null){
            // 由外部配置授权页面UI
            authHelper.setAuthUIConfig(PlatformConfig.getInstance().getShareCallback().create());
        }else{
            // The default UI is used only when PlatformConfig holds no share callback;
            // configureLoginPage runs first, and the result of create() is then applied.
            OneKeyUiConfigurer configurer = new OneKeyUiConfigurer();
            configurer.configureLoginPage();
            authHelper.setAuthUIConfig(configurer.create());
        }

        // 添加自定义控件
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
        .setLayout(R.layout.welvetia_layout_custom_ali_login,new AbstractPnsViewDelegate(){
            @Override
            public void onViewCreated(View view) {
                PlatformConfig.getInstance().getShareConfig();
            }
        })
        .build());

        // 授权页面点击事件的监听
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {

                // Click codes arrive as strings; only "700003" and "700002" are handled, and every
                // other code is ignored.
                if(code.equals("700003")){
                    try {
                        JSONObject object = new JSONObject(jsonObj);
                        object.optBoolean("isChecked", false);
                        PlatformConfig.getInstance().getShareConfig();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(code.equals("700002")){
                    try {
                        JSONObject object = new JSONObject(jsonObj);
                        // isChecked defaults to false when the key is missing, and only a true
                        // value logs the Click event.
                        boolean isCheck = object.optBoolean("isChecked", false);
                        if(isCheck){
                            if (TextUtils.isEmpty(loginType)) {
                                PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Click).build());
                            } else {
                                PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.builder().module("Login").page("FastLoginPage").element("LoginButton").status(EventType.Click).param("LoginType", loginType).build());
                            }
                        }else{
                            PlatformConfig.getInstance().getShareConfig();
                        }
                    } catch (JSONException e) {
                        // A malformed click payload is printed and otherwise ignored.
                        e.printStackTrace();
                    }
                }
            }
        });

        // 授权页面返回结果的监听
        authHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Sends the auth page's activity results to ShareDispatcher; this presenter's own
                // onActivityResult does nothing.
                ShareDispatcher.handleActivityResult(requestCode, resultCode, data);
            }
        });

        // Re-attaches the listener that the previous final token result cleared; it has to come
        // before getLoginToken so that this request's results reach tokenListener.
        authHelper.setAuthListener(tokenListener);
        // 调起授权页面获取登录 token，超时 5000 毫秒
        authHelper.getLoginToken(context, 5000);
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Does nothing; the user info and request code are ignored.
     */
    @Override
    public void showResult(UserInfo userInfo, int requestCode) {

    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isInstalled() {
        return false;
    }

    /**
     * Does nothing; the AuthListener passed in is not kept.
     */
    @Override
    public void setPageListener(AuthListener listener) {

    }

    /**
     * Can be called before or after startLogin, because the handler reads callback only when it
     * handles each message.
     */
    @Override
    public void setLoginCallback(LoginListener listener) {
        this.callback = listener;
    }

    /**
     * Does nothing; activity results for the auth page go through the ActivityResultListener set
     * in startLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Does nothing; the type value is not stored.
     */
    @Override
    public void setType(int type) {

    }

}
