package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the support library's NestedScrollView, which the served SmartRefreshLayout 2.1.0 (built against
 * android.support) checks views against; it is the androidx NestedScrollView under the old name.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
