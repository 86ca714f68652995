package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by HRUnityActivity and HomeTabActivity for the logout broadcast (com.yourpackage.action.EXIT_APP):
 * it finishes the activity that registered it, so the screens opened after the logout start fresh ones.
 */
public class ExitAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yourpackage.action.EXIT_APP".equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
