// Stand-in for the one-key sign-in SDK (com.mobile.auth.gatewayauth, not available). There is no
// carrier gateway here, so sign-in fails: the environment check and every token request end in
// onTokenFailed with the SDK's "environment unavailable" code, and the app falls back to its SMS
// login. No sign-in page is ever shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The SDK's code for "the device can't use one-key sign-in". */
    public static final String CODE_ENV_UNAVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener clickListener;
    private ActivityResultListener activityResultListener;
    private AuthRegisterXmlConfig xmlConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private String sdkInfo;
    private boolean dayLight;
    private boolean protocolChecked;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void checkEnvAvailable(int type) {
        fail("no carrier gateway on this device");
    }

    public void checkEnvAvailable() {
        checkEnvAvailable(0);
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        fail("one-key sign-in is not available");
    }

    private void fail(String msg) {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        String json;
        try {
            json = new JSONObject().put("code", CODE_ENV_UNAVAILABLE).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onTokenFailed(json));
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        this.dayLight = dayLight;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void setProtocolChecked(boolean checked) {
        protocolChecked = checked;
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }
}
