package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the support library's RecyclerView, which the served SmartRefreshLayout 2.1.0 (built against
 * android.support) checks views against; it is the androidx RecyclerView under the old name.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
