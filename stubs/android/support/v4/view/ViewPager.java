package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the support library's ViewPager, which the served SmartRefreshLayout 2.1.0 (built against
 * android.support) checks views against; it is the androidx ViewPager under the old name.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
