/*
 * Holds a reference to a single WebView plus a protected PlaceholderViewModel slot. A concrete
 * ViewDataBinding subclass supplies the view and performs any binding.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.viewmodel.PlaceholderViewModel;

public abstract class WebViewBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final WebView webView;
    // variables
    protected PlaceholderViewModel viewModel;

    /**
     * Stores the WebView after ViewDataBinding is set up with the given observable slot count.
     */
    protected WebViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
