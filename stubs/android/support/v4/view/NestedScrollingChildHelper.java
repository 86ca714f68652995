package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the support library's NestedScrollingChildHelper, which the served SmartRefreshLayout
 * 2.1.0 (built against android.support) uses; it is the androidx helper under the old name.
 */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
