/*
 * Routes login and share requests through one static PlatformManager at a time. shareWeb creates a
 * manager for login, and shareContent creates one for sharing, each replacing the previous one.
 * The host activity must forward onActivityResult and onNewIntent through handleActivityResult and
 * handleNewIntent, which reach only the current manager and do nothing after reset.
 */
package app.activityresult;

import android.content.Context;
import android.content.Intent;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.login.onekey.PlatformManager;
import app.share.AuthParams;
import app.share.UserInfo;

import com.torvefen.sjplatformsdk.R;

public class ShareDispatcher {
    private static PlatformManager handler;

    public static void reset() {
        handler = null;
    }

    /**
     * Shows the loading indicator before login starts. Nothing here hides it.
     */
    public static void shareWeb(int type, Context context, String clientId, LoginListener callback) {
        ShareUtils.showLoading(context);
        if (handler != null) {
            handler = null;
        }
        handler = new PlatformManager(type, context, clientId);
        handler.setLoginListener(callback);
        handler.login();
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    public static void handleNewIntent(Intent intent) {
        if (handler != null) {
            handler.onNewIntent(intent);
        }
    }

    /**
     * 分享内容入口
     *
     * @param type       平台类型
     * @param shareType     分享类型
     * @param context    启动  上下文
     * @param appInfo    分享信息
     * @param authListener 监听事件
     */
    public static void shareContent(int type, int shareType, Context context, AuthParams appInfo, AuthListener authListener) {

        // Loading is hidden at the start, so the early returns below leave no indicator showing.
        ShareUtils.hideLoading();
        if (handler != null) {
            handler = null;
        }
        // Types 2 and 22 both build a manager of type 2, and 1 and 11 build type 1. When
        // isAvailable is false the method returns silently. When the app is not installed it shows
        // a toast and returns. Any other type leaves handler null, so the check below returns.
        switch (type) {
            case 2:
            case 22: {
                // Wechat
                handler = new PlatformManager(2, context);
                if (!handler.isAvailable()) {
                    return;
                }
                if (handler.isInstalled()) {
                    break;
                } else {
                    ShareUtils.hideLoading();
                    ShareUtils.showToast(context,
                            context.getResources().getString(R.string.platform_wx_verson_low_tip));
                    return;
                }
            }
            case 1:
            case 11: {
                // QQ
                handler = new PlatformManager(1, context);
                if (!handler.isAvailable()) {
                    return;
                }
                if (handler.isInstalled()) {
                    break;
                } else {
                    ShareUtils.hideLoading();
                    ShareUtils.showToast(context,
                            context.getResources().getString(R.string.no_install_qq));
                    return;
                }
            }
            case 3:
                // sina
                handler = new PlatformManager(3, context);
                if (!handler.isAvailable()) {
                    return;
                }
                if (handler.isInstalled()) {
                    break;
                } else {
                    ShareUtils.hideLoading();
                    ShareUtils
                            .showToast(context, context.getResources().getString(R.string.no_install_weibo));
                    return;
                }
            default:
                break;

        }

        if (appInfo == null || handler == null) {
            ShareUtils.hideLoading();
            return;
        }
        //  获取相应的分享参数信息
        handler.setType(type);
        UserInfo userInfo = new UserInfo();

        // Each AuthParams value goes into a UserInfo slot with an unrelated name: appKey to
        // carrier, appId to phone, sign to nickname, nonce to province, timestamp to city, and
        // token to avatar.
        userInfo.setCarrier(appInfo.appKey);
        userInfo.setPhone(appInfo.appId);
        userInfo.setNickname(appInfo.sign);

        userInfo.setProvince(appInfo.nonce);
        userInfo.setCity(appInfo.timestamp);
        userInfo.setAvatar(appInfo.token);

        // The listener is attached before share is called, so callbacks raised during share can
        // reach it.
        handler.setShareListener(authListener);

        handler.share(userInfo, shareType);
    }
}
