// Replacement for MagicIndicator's unit helper (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5 : -0.5));
    }
}
