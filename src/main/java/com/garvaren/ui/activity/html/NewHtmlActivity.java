package com.garvaren.ui.activity.html;

import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.UserPrefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.binding.WebViewBaseBinding;
import app.activityresult.ShareDispatcher;
import app.dialog.ClickHelper;
import app.share.AuthParams;
import app.share.ShareCallback;
import app.viewmodel.PlaceholderViewModel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import java.net.URLDecoder;

import toast.ToastUtil;

@SuppressLint("SetTextI18n")
public class NewHtmlActivity extends BaseActivity<WebViewBaseBinding> {


    private static void onDownload(String url, String userAgent, String contentDispositon, String mimetype, long contentLength) {
    }

    private PlaceholderViewModel viewModel;

    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }
    }

    @Override
    protected void initView() {
        // Unless the intent asks for the title bar, the status bar is made translucent.
        if (!getIntent().getBooleanExtra("showTitleBar", false)) {
            StatusBarUtil.setTranslucent(this, null);
            StatusBarUtil.setStatusBarMode(this, true);
        }
        // Colour 0 is fully transparent, so the layout behind the WebView shows through where the
        // page draws nothing.
        getBinding().webView.setBackgroundColor(0);
        String url = getIntent().getStringExtra("url");
        long uid = UserPrefs.getLoginInfo().uid;
        String activityParam = "?activity=";
        if (url.contains("?")) {
            activityParam = "&activity=";
        }
        String verParam = "&ver=" + ToastUtil.getPackageInfo().versionName;
        String uidParam = "&uid=" + uid;
        String finalUrl = url + activityParam + AppHelper.encryptLoginToken(this) + verParam + uidParam + "&terminal=2&scheme=redshow&halfActivity=false";
        getBinding().webView.loadUrl(finalUrl);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        getBinding().webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        getBinding().webView.addJavascriptInterface(new JsBridge(this), "showself");
        getBinding().webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        getBinding().webView.getSettings().setBuiltInZoomControls(false);
        getBinding().webView.getSettings().setSupportZoom(true);
        getBinding().webView.getSettings().setDomStorageEnabled(true);
        // Fixes text zoom at 100 percent, so page text keeps the size the page sets.
        getBinding().webView.getSettings().setTextZoom(100);
        getBinding().webView.setDownloadListener((url1, userAgent, contentDispositon, mimetype, contentLength) -> onDownload(url1, userAgent, contentDispositon, mimetype, contentLength));
        getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();
            }

            //重写WebViewClient的shouldOverrideUrlLoading方法://
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.contains("showself://closedialog")) {
                        NewHtmlActivity.this.finish();
                        return true;
                    } else if (url.contains("showself://goBackPage")) {
                        if (getBinding().webView.canGoBack()) {
                            getBinding().webView.goBack();
                        } else {
                            NewHtmlActivity.this.finish();
                        }
                    } else if (url.contains("guda://")) {
                        if (url.contains("guda://close")) {
                            NewHtmlActivity.this.finish();
                            return true;
                        } else if (url.contains("guda://goBackPage")) {
                            if (getBinding().webView.canGoBack()) {
                                getBinding().webView.goBack();
                            } else {
                                NewHtmlActivity.this.finish();
                            }
                        } else if (url.contains("guda://reload")) {
                            getBinding().webView.reload();
                        } else if (url.contains("guda://showShare/")) {
                            url = url.replace("guda://showShare/", "");
                            String[] split = url.split("/");
                            String thirdKey = split[0];
                            String md5 = split[1];
                            String sign = split[3];
                            String imageUrl = split[2];
                            // The sign and the image are base64-decoded and then URL-decoded
                            // unless they already start with http: or https:. The key and the id
                            // are only URL-decoded.
                            if (!TextUtils.isEmpty(sign) && !sign.startsWith("http:") && !sign.startsWith("https:")) {
                                sign = URLDecoder.decode(AppHelper.decodeBase64(sign), "UTF-8");
                            }
                            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
                                imageUrl = URLDecoder.decode(AppHelper.decodeBase64(imageUrl), "UTF-8");
                            }
                            thirdKey = URLDecoder.decode(thirdKey, "UTF-8");
                            md5 = URLDecoder.decode(md5, "UTF-8");
                            // A video address in the image slot is replaced by a fixed image.
                            if (imageUrl.endsWith(".mp4") || imageUrl.endsWith(".MP4")) {
                                imageUrl = "https://pic.example/icon/logo.png";
                            }
                            // The parsed values go in as they stand: sign to sign, thirdKey to
                            // appKey, md5 to appId, and imageUrl to nonce.
                            AuthParams params = new AuthParams();
                            params.sign = sign;
                            params.appKey = thirdKey;
                            params.appId = md5;
                            params.nonce = imageUrl;
                            // "showShare" opens the share panel; the chosen platform gets these params.
                            ClickHelper.showShareDialog(NewHtmlActivity.this, v -> {
                                int id = v.getId();
                                // The four share buttons map to platform codes 1, 11, 2 and 22;
                                // any other id gives -1 and shares nothing.
                                int platform = id == R.id.share_qq ? 1 : id == R.id.share_qzone ? 11 : id == R.id.share_wx ? 2 : id == R.id.share_wxf ? 22 : -1;
                                if (platform != -1) {
                                    ShareDispatcher.shareContent(platform, 100003, NewHtmlActivity.this, params, new ShareCallback(NewHtmlActivity.this));
                                }
                            });
                        } else {
                            LoginResultInfo loginResultInfo = UserPrefs.getLoginInfo();
                            AppNavigator.handleLink(NewHtmlActivity.this, "" + loginResultInfo.uid, url, false);
                        }
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }

                } catch (Exception e) {
                    // Decode or parsing errors are printed, and the link is still consumed by the
                    // return below.
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // The view model is only obtained and bound with the activity_new_html layout; initView
        // does not read it.
        viewModel = getViewModel(PlaceholderViewModel.class);
        return new BindingConfig(R.layout.activity_new_html, 49, viewModel);
    }

}
