package util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GuDa";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
