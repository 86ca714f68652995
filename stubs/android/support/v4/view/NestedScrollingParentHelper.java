package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stands in for the support library's NestedScrollingParentHelper, which the served
 * SmartRefreshLayout 2.1.0 (built against android.support) uses; it is the androidx helper under the
 * old name.
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
