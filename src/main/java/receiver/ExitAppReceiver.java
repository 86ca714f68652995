package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by HRUnityActivity for the logout broadcast (com.yourpackage.action.EXIT_APP): it
 * finishes that activity, so the screen opened after the logout starts a fresh one.
 */
public class ExitAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yourpackage.action.EXIT_APP".equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
