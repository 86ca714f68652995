package android.support.v4.view;

/**
 * Stands in for the support library's NestedScrollingParent, which the served SmartRefreshLayout
 * 2.1.0 (io.github.scwang90, built against android.support and meant to be jetified) implements. It
 * is the androidx interface under the old name.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
