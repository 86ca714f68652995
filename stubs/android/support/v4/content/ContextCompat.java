package android.support.v4.content;

/**
 * Stands in for the support library's ContextCompat, whose static helpers the served
 * SmartRefreshLayout 2.1.0 (built against android.support) calls; they resolve to the androidx
 * ContextCompat.
 */
public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
