package app.activityresult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import core.AppContext;

/**
 * Helpers of the platform login/share flow: toasts, the loading indicator shown while a platform
 * app is asked, and the FileProvider authority that shared files go through.
 */
public class ShareUtils {

    private static ProgressDialog loading;

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /**
     * Shows a loading indicator on an activity context; any earlier one is closed first.
     */
    public static void showLoading(Context context) {
        hideLoading();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loading = new ProgressDialog(context);
        loading.setCancelable(true);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is already gone with the activity
                }
            }
            loading = null;
        }
    }

    /**
     * The platform's answer activity opened: the flow left the waiting state.
     */
    public static void attach(Activity activity) {
        hideLoading();
    }

    public static void detach() {
        hideLoading();
    }

    /**
     * The platform app is missing, so no answer will come; stop waiting for it.
     */
    public static void reportNotInstalled() {
        hideLoading();
    }

    public static String getFileProviderAuthority() {
        return AppContext.getContext().getPackageName() + ".fileprovider";
    }
}
