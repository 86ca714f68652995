/*
 * Abstract data binding base for a layout with a RelativeLayout container, an overlay view and a
 * WebView, plus a nullable PlaceholderViewModel slot for subclasses to set. Subclasses resolve the
 * three views and pass them up with the binding component and the local field count.
 */
package app.binding;

public abstract class WebContentBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected app.viewmodel.PlaceholderViewModel viewModel;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout container;
    @androidx.annotation.NonNull
    public final android.view.View overlayView;
    @androidx.annotation.NonNull
    public final android.webkit.WebView webView;


    protected WebContentBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.RelativeLayout container
        , android.view.View overlayView
        , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.overlayView = overlayView;
        this.webView = webView;
    }
}
