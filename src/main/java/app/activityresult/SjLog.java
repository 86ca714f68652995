/*
 * Writes info-level messages to Android's Log under a fixed tag, unless logging has been turned
 * off through setEnabled.
 */
package app.activityresult;

import android.util.Log;

public class SjLog {

    private static boolean enabled = true;
    private static String TAG = "WelveTiaLog";

    public static void setEnabled(boolean enabled) {
        SjLog.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
