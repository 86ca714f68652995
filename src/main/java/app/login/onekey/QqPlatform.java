/*
 * Drives QQ login and QQ or Qzone sharing through the Tencent SDK for one activity. The
 * constructor creates the SDK client, and startLogin and the share methods open the QQ flow with a
 * single QqListener. onActivityResult feeds the returned data back through that same listener.
 * setType chooses the share target and showResult's type the content kind, with UserInfo fields
 * mapped onto the SDK's parameter bundle. QqListener turns SDK callbacks into login results, share
 * outcomes and analytics events, treating a completion as a share whenever a share listener is
 * set.
 */
package app.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torvefen.sjplatformsdk.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.activityresult.AppConfig;
import app.activityresult.ImageUtils;
import app.activityresult.PlatformConfig;
import app.activityresult.ShareUtils;
import app.share.AuthResult;
import app.share.UserInfo;
import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventType;

import java.util.ArrayList;

import org.json.JSONObject;

public class QqPlatform implements LoginController {

    private Tencent tencent;
    private Context context;
    private LoginListener loginListener;
    private String loginType;
    /**
     * One listener serves login and every share, so its callbacks tell the two apart only by which
     * of loginListener and shareListener are non-null.
     */
    private QqListener uiListener = new QqListener();
    /**
     * Set through setType: 1 shares to QQ, 11 to Qzone, and any other value makes showResult do
     * nothing.
     */
    private int shareType;
    private AuthListener shareListener;

    public QqPlatform(Context context, String loginType) {
        this.loginType = loginType;
        this.context = context;
        // The client gets the application context, but login and sharing cast the stored context
        // to Activity, so the manager must be built with an activity.
        tencent = Tencent.createInstance(AppConfig.qqAppId, context.getApplicationContext(), ShareUtils.getFileProviderAuthority());
        Tencent.setIsPermissionGranted(true);

    }

    @Override
    public void startLogin() {
        // Clears any previous session on the client before the new login starts.
        tencent.logout(context);
        tencent.login((Activity) context, AppConfig.qqScope, uiListener);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void showResult(UserInfo result, int type) {
        if (!tencent.isQQInstalled(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_install_qq), Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareType == 1) {
            shareToQq(result, type);
        } else if (shareType == 11) {
            shareToQzone(result, type);
        }
    }

    @Override
    public boolean isInstalled() {
        try {
            return tencent.isQQInstalled(context);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setPageListener(AuthListener pageListener) {
        this.shareListener = pageListener;
    }

    @Override
    public void setLoginCallback(LoginListener callback) {
        this.loginListener = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the SDK regardless of request or result code, with uiListener
        // as the callback.
        tencent.handleLoginData(data, uiListener);
    }

    @Override
    public void setType(int type) {
        this.shareType = type;
    }

    private void shareToQq(UserInfo markerUserInfo, int type) {
        Bundle params = new Bundle();
        // Here the nickname field carries a remote image URL and the city field a local image
        // path.
        String imageUrl = markerUserInfo.getNickname();
        String path = markerUserInfo.getCity();
        // An image share (type 100002) needs a local file: with an empty city it stops with a
        // toast, otherwise the path is compressed and the compressed path is what QQ receives.
        if (type == 100002) {//图片分享
            params.putInt("req_type", 5);
            if(TextUtils.isEmpty(path)){
                Toast.makeText(context.getApplicationContext(), R.string.share_image_put_localurl, Toast.LENGTH_SHORT).show();
                return;
            }
            path = ImageUtils.compressForShare(path, 1);

            params.putString("imageLocalUrl",path);

        } else {
            // Any other type is a link share: carrier becomes the title, phone the summary and
            // province the target URL, with the remote image preferred over a compressed local
            // one.
            params.putInt("req_type", 1);
            params.putString("title", markerUserInfo.getCarrier());
            params.putString("summary", markerUserInfo.getPhone());
            params.putString("targetUrl", markerUserInfo.getProvince());
            if (!TextUtils.isEmpty(imageUrl)) {
                params.putString("imageUrl", imageUrl);
            } else if (!TextUtils.isEmpty(path)) {
                path = ImageUtils.compressForShare(path, 1);
                params.putString("imageLocalUrl", path);
            }
        }
        params.putString("appName", markerUserInfo.getAvatar());
        tencent.shareToQQ((Activity) context, params, uiListener);
    }

    private void shareToQzone(UserInfo markerUserInfo, int type) {
        Bundle params = new Bundle();
        // Starts from the tags list, or from an empty one when it is absent, and appends at most
        // one image: the remote URL if set, else the compressed local path.
        ArrayList<String> imageList = markerUserInfo.getTags();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(markerUserInfo.getNickname())) {
            imageList.add(markerUserInfo.getNickname());
        } else if (!TextUtils.isEmpty(markerUserInfo.getCity())) {
            imageList.add(ImageUtils.compressForShare(markerUserInfo.getCity(), 1));
        }

        // 100002 publishes images and 100003 shares a link with the image list. 100001 publishes
        // only the summary, without the images. Other types send nothing.
        if (type == 100002) {
            params.putInt("req_type", 3);
            params.putStringArrayList("imageUrl", imageList);
            tencent.publishToQzone((Activity) context, params, uiListener);
        } else if (type == 100003) {
            params.putString("title", markerUserInfo.getCarrier());
            params.putString("summary", markerUserInfo.getPhone());
            params.putString("targetUrl", markerUserInfo.getProvince());
            params.putStringArrayList("imageUrl", imageList);
            tencent.shareToQzone((Activity) context, params, uiListener);
        } else if (type == 100001) {
            params.putInt("req_type", 3);
            params.putString("summary", markerUserInfo.getPhone());
            tencent.publishToQzone((Activity) context, params, uiListener);
        }
    }

    class QqListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A set share listener marks this completion as a share, so login parsing is skipped;
            // while one stays set, later logins report onSuccess to it instead.
            if (shareListener != null) {
                shareListener.onSuccess();
                return;
            }
            // the response carries the access token, so its content is not logged
            Log.e("打印登录返回值", "login response received");
            JSONObject json = (JSONObject) response;
            String openID = json.optString("openid");
            String accessToken = json.optString("access_token");
            long expireTime = json.optLong("expires_in");
            // expires_in is in seconds, so it is scaled to milliseconds and added to now; for
            // example, 3600 gives now plus 3,600,000. A missing or zero value is not above the
            // later clock read and fails the check.
            long param = expireTime * 1000 + System.currentTimeMillis();
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openID) && param > System.currentTimeMillis()) {
                AuthResult mAuthResult = new AuthResult();
                // The result code comes from getWechatType, the open id goes into token and the
                // access token into access code.
                mAuthResult.setResultCode(PlatformConfig.getInstance().getWechatType());
                mAuthResult.setToken(openID);
                mAuthResult.setAccessCode(accessToken);
                mAuthResult.setExpireTime(param);
                if (loginListener != null) {
                    // Both branches tag the event with type QQ; LoginType is added only when a
                    // non-empty one was passed to the constructor.
                    if (TextUtils.isEmpty(loginType)) {
                        PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                                .category("Login").
                                page("LoginPage").button("LoginButton")
                                .status(EventType.Success).param("type", "QQ")
                                .build());
                    } else {
                        PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                                .category("Login").
                                page("LoginPage").button("LoginButton")
                                .status(EventType.Success).param("type", "QQ")
                                .param("LoginType",loginType)
                                .build());
                    }
                    loginListener.onAuthResult(mAuthResult);
                }
            } else {
                if (loginListener != null) {
                    // A missing token, open id or lifetime gives a failure toast only when a login
                    // listener is waiting, and no listener is called.
                    Toast.makeText(context.getApplicationContext(), R.string.author_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Unlike onComplete, errors and cancels notify both listeners when both are set, and
            // the analytics event is sent only on the login side.
            if (loginListener != null) {
                if (TextUtils.isEmpty(loginType)) {
                    PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                            .category("Login").
                            page("LoginPage").button("LoginButton")
                            .status(EventType.Failed).param("type", "QQ")
                            .build());
                } else {
                    PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                            .category("Login").
                            page("LoginPage").button("LoginButton")
                            .status(EventType.Failed).param("type", "QQ")
                            .param("LoginType",loginType)
                            .build());
                }
                loginListener.onError(uiError.errorMessage);
            }
            if (shareListener != null) {
                shareListener.onError(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (loginListener != null) {
                if (TextUtils.isEmpty(loginType)) {
                    PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                            .category("Login").
                            page("LoginPage").button("LoginButton")
                            .status(EventType.Cancel).param("type", "QQ")
                            .build());
                } else {
                    PlatformConfig.getInstance().setConfig(AnalyticsEventBuilder.create()
                            .category("Login").
                            page("LoginPage").button("LoginButton")
                            .status(EventType.Cancel).param("type", "QQ")
                            .param("LoginType",loginType)
                            .build());
                }
                loginListener.onCancel();
            }
            if (shareListener != null) {
                shareListener.onCancel();
            }
        }

        @Override
        public void onWarning(int cancel) {
            // Only warning code -19 is handled, and only as an error to the share listener.
            if (cancel == -19) {
                if (shareListener != null) {
                    shareListener.onError("请授权手Q访问分享的文件的读取权限!");
                }
            }

        }
    }
}
