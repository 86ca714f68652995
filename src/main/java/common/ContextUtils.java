package common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.UserPrefs;
import core.AppContext;
import session.Payload;

/**
 * Process and device facts, and the few values the session keeps across runs (the cached MAC
 * address, the app signature sent as "md5", the saved token), in the "context_utils" preferences.
 */
public class ContextUtils {

    private static final String PREFS = "context_utils";
    private static final String KEY_MAC = "mac_address";
    private static final String KEY_SIGNATURE = "app_signature";
    private static final String KEY_PAYLOAD = "payload_text";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Name of the process this code runs in, or null if it can't be told.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The device id saved by the device-id sync, else the system's Android id.
     */
    public static String getDeviceId(Context context) {
        String saved = UserPrefs.getDeviceId();
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
        return prefs(AppContext.getContext()).getString(KEY_MAC, null);
    }

    public static void saveMacAddress(String mac) {
        prefs(AppContext.getContext()).edit().putString(KEY_MAC, mac).apply();
    }

    public static void putSignature(Context context, String signature) {
        prefs(context).edit().putString(KEY_SIGNATURE, signature).apply();
    }

    /**
     * The signature saved by putSignature, or "" before one is saved.
     */
    public static String getAppMd5(Context context) {
        return prefs(context).getString(KEY_SIGNATURE, "");
    }

    public static void postPayload(Payload payload) {
        prefs(AppContext.getContext()).edit().putString(KEY_PAYLOAD, payload.getText()).apply();
    }

    /**
     * The last payload posted; its text is null if none was.
     */
    public static Payload getPayload() {
        Payload payload = new Payload();
        payload.setText(prefs(AppContext.getContext()).getString(KEY_PAYLOAD, null));
        return payload;
    }
}
