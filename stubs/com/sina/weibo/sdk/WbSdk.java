// Stand-in for the Weibo SDK 4.x entry (com.sina.weibo.sdk): Weibo is not installed here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
