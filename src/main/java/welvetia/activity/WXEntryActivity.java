/*
 * Activity that receives responses from the WeChat Open SDK for login authorization and sharing,
 * and relays them to the app as a package-local broadcast. onCreate, and onNewIntent for later
 * intents, hand the intent to IWXAPI.handleIntent, which calls onReq or onResp on this activity.
 * For login responses, onResp records a login analytics event; it then broadcasts the outcome and
 * finishes. ShareUtils is attached in onCreate and detached in finish.
 */
package welvetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.activityresult.AppConfig;
import app.activityresult.PlatformConfig;
import app.activityresult.ShareUtils;
import app.login.onekey.WeChatPlatform;
import app.share.AuthResult;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventType;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there is nothing for the SDK to parse, so the activity closes before
        // ShareUtils is attached or the API is created.
        if(getIntent()==null) {
            this.finish();
            return;
        }
        ShareUtils.attach(this);

        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void finish() {
        ShareUtils.detach();
        super.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        handleResponse(baseResp);
        // Every response closes the activity after its broadcast has been sent.
        this.finish();
    }

    // 响应类型 1: 登录授权, 2: 分享
    private void handleResponse(BaseResp baseResp) {

        // The broadcast carries type 2, a state (3 for success, 4 for cancelled, 5 for denied or
        // any other error code) and a channel of 1 for login or 2 for share. setPackage keeps the
        // broadcast inside this app. Responses of any other type get no channel extra.
        Intent intent = new Intent("sjplat_form_action");
        intent.setPackage(getPackageName());
        intent.putExtra("type", 2);

        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            intent.putExtra("state", 4);
            if(baseResp.getType() == 1) {

                // The LoginType parameter is added only when the login state is non-empty; the
                // same choice is repeated for the success and failure events.
                if(TextUtils.isEmpty(WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState())){
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Cancel).addParam("type", "WeChat").build());
                }else{
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Cancel).addParam("type", "WeChat")
                                    .addParam("LoginType", WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState()).build());
                }
                intent.putExtra("channel", 1);
            } else if(baseResp.getType() == 2) {
                intent.putExtra("channel", 2);
            }

            break;

        case BaseResp.ErrCode.ERR_OK:

            intent.putExtra("state", 3);
            if(baseResp.getType() == 1) {
                // A type 1 response is an authorization result, so the cast to SendAuth.Resp holds
                // and its code is what the app receives.
                String code = ((SendAuth.Resp) baseResp).code;

                AuthResult authResult = new AuthResult();
                // The result code comes from PlatformConfig's stored type, and the authorization
                // code becomes the out id, sent as the entity extra.
                authResult.setResultCode(PlatformConfig.getInstance().getAlipayType());
                authResult.setOutId(code);

                if(TextUtils.isEmpty(WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState())){
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Success).addParam("type", "WeChat").build());
                }else{
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Success).addParam("type", "WeChat")
                                    .addParam("LoginType", WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState()).build());
                }
                intent.putExtra("channel", 1);
                intent.putExtra("entity", authResult);

            } else if(baseResp.getType() == 2) {

                intent.putExtra("channel", 2);
            }

            break;
            
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        // ERR_AUTH_DENIED and every other error code share this branch and report state 5.
        default:
            intent.putExtra("state", 5);
            if(baseResp.getType() == 1) {
                if(TextUtils.isEmpty(WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState())){
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Failed).addParam("type", "WeChat").build());
                }else{
                    PlatformConfig.getInstance().setConfig(
                            AnalyticsEventBuilder.create().setEvent("Login").setPage("LoginPage").setElement("LoginButton")
                                    .setStatus(EventType.Failed).addParam("type", "WeChat")
                                    .addParam("LoginType", WeChatPlatform.getInstance(WXEntryActivity.this).getLoginState()).build());
                }
                intent.putExtra("channel", 1);
            } else if(baseResp.getType() == 2) {
                intent.putExtra("channel", 2);
            }
            break;
        }

        // A receiver for sjplat_form_action in this package gets the outcome; share responses
        // record nothing beyond this broadcast.
        sendBroadcast(intent);
    }

}
