// Stand-in for the Weibo SDK 4.x login handler (com.sina.weibo.sdk): Weibo is not installed
// here, so a login never starts and no result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        Log.i("SsoHandler", "Weibo is not installed; no login");
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
