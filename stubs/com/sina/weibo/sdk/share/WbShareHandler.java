// Stand-in for the Weibo SDK 4.x share handler (com.sina.weibo.sdk): Weibo is not installed
// here, so nothing is shared and no result comes back.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.i("WbShareHandler", "Weibo is not installed; nothing shared");
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
    }
}
