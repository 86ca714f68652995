package android.support.v4.view;

/**
 * Stands in for the support library's ViewCompat, whose static helpers the served SmartRefreshLayout
 * 2.1.0 (built against android.support) calls; they resolve to the androidx ViewCompat.
 */
public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
