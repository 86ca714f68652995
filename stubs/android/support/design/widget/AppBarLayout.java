package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the design library's AppBarLayout, which the served SmartRefreshLayout 2.1.0 (built
 * against android.support) listens to inside a CoordinatorLayout; it is the Material AppBarLayout
 * under the old name.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(
                (com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) listener);
    }

    public interface OnOffsetChangedListener
            extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
