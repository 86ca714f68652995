/*
 * Handles Weibo login and sharing through the Weibo SDK for one activity. The constructor
 * registers the app with the SDK and creates the single-sign-on handler, which startLogin uses to
 * authorize. showResult builds a multi-part message and sends it through a share handler created
 * for each share. onActivityResult hands returned data to whichever handlers exist, passing this
 * object as the share callback.
 */
package app.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.activityresult.AppConfig;
import app.activityresult.BitmapLoader;
import app.activityresult.ImageUtils;
import app.share.UserInfo;

public class WeiboPlatform implements LoginController, WbShareCallback {


    private Context context;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private LoginListener loginListener;
    private int shareType;
    private WbShareHandler shareHandler;
    private AuthListener shareListener;
    private String loginType;

    public WeiboPlatform(Context context, String loginType) {
        this.loginType = loginType;
        this.context = context;
        authInfo = new AuthInfo(context, AppConfig.weiboAppKey, AppConfig.redirectUrl, AppConfig.weiboScope);
        WbSdk.install(context, authInfo);
        // The SSO handler needs an activity, so the manager must be built with an activity
        // context.
        ssoHandler = new SsoHandler((Activity) context);
    }

    private Bitmap loadBitmap(String url) {
        return BitmapLoader.load(context,url);
    }

    private ImageObject buildImageObject(UserInfo result) {
        ImageObject object = new ImageObject();
        // A remote image from nickname is loaded as a bitmap in preference to a compressed local
        // path from city; with neither, the image object stays empty.
        if (!TextUtils.isEmpty(result.getNickname())) {
            object.setImageObject(loadBitmap(result.getNickname()));
        } else if (!TextUtils.isEmpty(result.getCity())) {
            object.imagePath = ImageUtils.compressForShare(result.getCity(), 3);
        }
        return object;
    }

    private TextObject buildTextObject(UserInfo object) {
        TextObject textObject = new TextObject();
        String url = object.getProvince();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // The text is the carrier followed by the province URL, a missing URL counting as empty,
        // so a share without a link carries only the carrier text.
        textObject.text = object.getCarrier() + url;
        textObject.title = object.getCarrier();
        textObject.actionUrl = url;
        return textObject;
    }

    private void shareToWeibo(final UserInfo result, final int shareType) {
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
        final WeiboMultiMessage message = new WeiboMultiMessage();
        // Image shares (100002) leave out the text part. A remote image means a bitmap load, so
        // that case runs on a new thread, while the handler field it uses is also read by
        // onActivityResult.
        if (TextUtils.isEmpty(result.getNickname())) {
            if (100002 != shareType) {
                message.textObject = buildTextObject(result);
            }
            message.imageObject = buildImageObject(result);
            shareHandler.shareMessage(message,false);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (100002 != shareType) {
                        message.textObject = buildTextObject(result);
                    }
                    message.imageObject = buildImageObject(result);
                    shareHandler.shareMessage(message,false);
                }
            }.start();
        }
    }

    @Override
    public void startLogin() {
        // Clearing the share handler keeps a login result from being passed to doResultIntent in
        // onActivityResult.
        shareHandler = null;
        ssoHandler.authorize(new WeiboAuthListener());
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void showResult(UserInfo result, int shareType) {
        // Shares only when setType was given 3; the parameter is passed on to choose the content.
        if (this.shareType == 3) {
            shareToWeibo(result, shareType);
        }
    }

    @Override
    public boolean isInstalled() {
        return WbSdk.isWbInstall(context);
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
        // Both handlers receive the same result, and each is skipped when null.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (shareHandler!=null){
            shareHandler.doResultIntent(data,this);
        }
    }


    @Override
    public void setType(int type) {
        this.shareType = type;
    }

    private class WeiboAuthListener implements WbAuthListener {


    }
}
