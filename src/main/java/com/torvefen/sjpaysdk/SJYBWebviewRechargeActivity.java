package com.torvefen.sjpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import pay.DialogCallback;
import pay.PayResult;

public class SJYBWebviewRechargeActivity extends Activity {
  private String url;
  private SJWebView webView;
  private String title;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.sjpay_yb_webview_recharge);
    url = this.getIntent().getStringExtra("url");
    title = this.getIntent().getStringExtra("title");
    TextView textView = findViewById(R.id.tv_nav_title);
    Button btnNavLeft = findViewById(R.id.btn_nav_left);
    textView.setText(title);
    btnNavLeft.setOnClickListener(backClickListener);
    webView = findViewById(R.id.yb_webview_recharge);
    loadPage(url);
  }

  View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (v.getId() == R.id.btn_nav_left) {
        showExitDialog();
      }
    }
  };

  private void loadPage(String url) {
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showNetworkError();
      }

      @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
          SslError sslError) {
        sslErrorHandler.cancel();
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(SdkConfig.successHost)) {
          PayManager.getInstance().notifyResult(132, PayResult.Success);
          finish();
        } else if (url.startsWith("upwrp://")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(intent);
        } else {
          view.loadUrl(url);
        }
        return true;
      }
    });
    webView.loadUrl(url);
  }

  private void showExitDialog() {
    DialogUtils.showNoticeDialog(this, null, "交易尚未完成，是否结束本次交易？", "结束交易",
        getResources().getColor(R.color.custom_dialog_negative), "继续交易",
        getResources().getColor(R.color.custom_dialog_positive), new DialogCallback() {
          @Override public void onResult(boolean result) {
            if (!result) {
              finish();
            }
          }
        }, true);
  }

  private void showNetworkError() {
    DialogUtils.showNoticeDialog(this, null, "网络不给力，请重新加载", null, 0, "确定",
        getResources().getColor(R.color.custom_dialog_positive), new DialogCallback() {
          @Override public void onResult(boolean result) {
            if (result) {
              finish();
            }
          }
        }, true);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
