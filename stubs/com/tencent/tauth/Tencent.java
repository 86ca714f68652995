// Stand-in for the QQ SDK (com.tencent.tauth): QQ is not installed here, so login and every
// share end in onError and no login data ever arrives.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final int ERROR_NOT_INSTALLED = -6;
    private static boolean permissionGranted;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public static boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
