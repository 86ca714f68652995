package immersive;

import android.content.Context;
import android.os.Build;

/** Immersive (drawn-under) status bar helpers for the title-bar views. */
public final class ImmersiveUtils {

    private ImmersiveUtils() {
    }

    /** The status bar can be made translucent, so content is laid out under it (API 19 and up). */
    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The system status bar height in pixels, 0 where the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
