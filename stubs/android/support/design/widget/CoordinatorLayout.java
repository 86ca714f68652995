package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the design library's CoordinatorLayout, which the served SmartRefreshLayout 2.1.0
 * (built against android.support) checks its parent against; it is the androidx CoordinatorLayout
 * under the old name.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
