package com.torvefen.sjpaysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.regex.Pattern;

import pay.PayCallback;

public class SJWebView extends RelativeLayout {
  private Context context;
  private WebView webView;
  private ImageView errorView;
  private ProgressBar progressBar;


  public void configureWebView() {
    this.webView.getSettings().setJavaScriptEnabled(true);
    int currentapiVersion = Build.VERSION.SDK_INT;
    webView.getSettings().setMixedContentMode(0);
    if (currentapiVersion >= 26) {
      webView.getSettings().setSafeBrowsingEnabled(false);
    }
    this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(true);
    this.webView.getSettings().setUseWideViewPort(true);
    this.webView.getSettings().setLoadWithOverviewMode(true);
    this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    // 开启chrome 调试模式
    WebView.setWebContentsDebuggingEnabled(true);
    // 在js中调用本地java方法
    this.webView.addJavascriptInterface(new JsInterface(), "local_obj");

    webView.getSettings().setTextZoom(100);
    webView.setDownloadListener(new DownloadListener() {
      @Override public void onDownloadStart(String url, String userAgent,
          String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
      }
    });
  }

  public void loadUrl(String url) {
    this.url = url;
    this.webView.loadUrl(url);
  }

  @Override public void removeAllViews() {
    if (this.webView != null) {
      this.webView.removeAllViews();
    }
    super.removeAllViews();
  }

  @Override public void setBackgroundColor(int color) {
    this.webView.setBackgroundColor(color);
  }

  public void setDownloadListener(DownloadListener downloadListener) {
    if (this.webView != null) {
      this.webView.setDownloadListener(downloadListener);
    }
  }

  public void setWebChromeClient(WebChromeClient webChromeClient) {
    this.webView.setWebChromeClient(webChromeClient);
  }

  public void setWebViewClient(WebViewClient webViewClient) {
    if (this.webView != null) {
      this.webView.setWebViewClient(webViewClient);
    }
  }

  public WebView.HitTestResult getHitTestResult() {
    return webView.getHitTestResult();
  }

  public String getUrl() {
    if (webView != null) {
      return webView.getUrl();
    }
    return "";
  }

  public SJWebView(Context context, AttributeSet paramAttributeSet) {
    super(context, paramAttributeSet);
    this.context = context;
    initViews();
  }


  public SJWebView(Context paramContext,
      AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    initViews();
  }

  private boolean isWhitelisted(String paramString) {
    String str = SdkConfig.allowedUrlRegex;
    return TextUtils.isEmpty(str) ? false : Pattern.matches(str, paramString);
  }

  private void initViews() {
    LayoutInflater localLayoutInflater =
        (LayoutInflater) this.context.getSystemService("layout_inflater");
    localLayoutInflater.inflate(R.layout.sjpay_webview, this, true);
    this.webView = ((WebView) findViewById(R.id.sj_webview));
    this.errorView = ((ImageView) findViewById(R.id.sj_error_view));
    this.progressBar = ((ProgressBar) findViewById(R.id.js_webview_progress_bar));
    this.configureWebView();
  }

  private void showWebView() {
    SJWebView.this.post(new Runnable() {

      @Override public void run() {
        SJWebView.this.webView.setVisibility(View.VISIBLE);
        SJWebView.this.progressBar.setVisibility(View.GONE);
      }
    });
  }

  private void forwardSource(String paramString) {
    PayManager.getInstance().forwardSource(paramString, new PayCallback() {
    });
  }

  private String url;

  final class JsInterface {

    // Forwards the page source only when checking is enabled and the loaded URL matches the whitelist
    @JavascriptInterface public void showSource(String paramString) {
      if ((SdkConfig.checkSourceEnabled) && (isWhitelisted(SJWebView.this.url))) {
        forwardSource(paramString);
        return;
      }
      showWebView();
    }
  }
}
