package android.support.v4.view;

/**
 * Stands in for the support library's ScrollingView, which the served SmartRefreshLayout 2.1.0 (built
 * against android.support) checks views against; it is the androidx interface under the old name.
 */
public interface ScrollingView extends androidx.core.view.ScrollingView {
}
