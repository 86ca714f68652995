package toast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import core.AppContext;

/**
 * Short toasts, centred on the screen, shown on the application context; empty text shows
 * nothing. Also gives the app's own package info, which the version labels read.
 */
public class ToastUtil {

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    /**
     * Package info of this app, or null if the package manager doesn't know it.
     */
    public static PackageInfo getPackageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
