/*
 * Abstract data-binding base for a web page layout holding a container, a loading view and a
 * WebView, plus a PlaceholderViewModel slot for subclasses; the constructor only stores the views
 * passed in.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.viewmodel.PlaceholderViewModel;

public abstract class WebPageBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View loadingView;

  @NonNull
  public final WebView webView;

  protected PlaceholderViewModel viewModel;

  protected WebPageBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull RelativeLayout container, @NonNull View loadingView, @NonNull WebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.loadingView = loadingView;
    this.webView = webView;
  }
}
