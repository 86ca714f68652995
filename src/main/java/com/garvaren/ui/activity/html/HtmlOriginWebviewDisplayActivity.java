/*
 * Hosts a WebView built in code for a URL taken from the intent, and appends an encrypted login
 * token as a query parameter. init reads the extras, base64-decodes a URL that does not start with
 * http: or https:, chooses the parameter name from type, then wires the WebView and the title-bar
 * buttons. The WebViewClient turns custom-scheme links into actions or hands them to the system.
 * The chrome client swaps in full-screen views and opens file choosers, and it holds their
 * callbacks in fields until onActivityResult answers request code 1. The share button opens a
 * dialog whose choices become platform codes for doShare; the created manager later receives its
 * own activity results.
 */
package com.garvaren.ui.activity.html;

import app.util.AppHelper;
import app.util.StatusBarUtil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.garvaren.domain.ShareData;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import app.dialog.ClickHelper;
import share.ShareHelper;
import app.share.ShareListener;
import app.login.onekey.PlatformManager;

import toast.ToastUtil;

public class HtmlOriginWebviewDisplayActivity extends BaseActivity implements OnClickListener {
    private WebView webView;
    private Button backButton;
    private ImageView shareButton, closeButton;
    private TextView titleView;
    /**
     * url is the address actually loaded, with the token appended; originUrl is the same address
     * before the token is added and is used as the share link.
     */
    private String url, originUrl, title;
    private PlatformManager shareManager;
    private boolean exitOnBack;
    private boolean showShare, noTitleBar, needRefresh;
    /**
     * fileCallback comes from the openFileChooser overloads and fileCallbackArray from
     * onShowFileChooser; onActivityResult answers whichever one is set, preferring the array.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackArray;
    private int type, currentType;
    private LinearLayout container;
    private boolean pendingClearHistory;

    private ShareListener shareListener = new ShareListener() {

        @Override
        public void onCancel(int channel) {
            ToastUtil.show(R.string.share_cancel);
        }

        @Override
        public void onSuccess(int channel) {
            ToastUtil.show(R.string.share_success);
        }

        @Override
        public void onError(int channel) {
            ToastUtil.show(R.string.share_fail);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        // customView is non-null only while a full-screen view has replaced webView in its parent.
        private android.view.View customView = null;
        private android.webkit.WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // Puts webView back into the parent that held the custom view, which is the parent
                // webView was removed from in onShowCustomView.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

        @Override
        public void onShowCustomView(android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            // A callback that is still held means a custom view is already showing; that view's
            // owner is told it was hidden and the new view is not shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewGroup parent = ((ViewGroup) webView.getParent());
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        // These overloads carry no @Override, so they run only if the WebView calls them by name.
        // Each stores the single-Uri callback and starts a chooser with request code 1. The
        // two-argument form accepts any type; the others ask for images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            Intent i = new Intent(android.content.Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @SuppressLint({"NewApi", "Override"})
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallbackArray = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            return true;
        }

    };

    public class HtmlWebViewClient extends WebViewClient {
        private Context context;

        public HtmlWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clears the back stack once, on the first history update after the flag is set, and
            // resets the flag so later navigation keeps its history.
            if (pendingClearHistory) {
                pendingClearHistory = false;
                webView.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail to load.
            handler.cancel();
        }

        //重写WebViewClient的shouldOverrideUrlLoading方法://
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.equalsIgnoreCase("yujia://webview/exit")) {
                    //退出页面
                    finish();
                    return true;
                } else if (url.contains("showself://clearhistory")) {
                    exitOnBack = true;
                    return true;
                } else if (url.startsWith("showself")) {
                    return true;
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }

            // http(s) links load in this same WebView. With needRefresh, the url field follows the
            // latest page, so request code 100 in onActivityResult reloads that page, without a
            // token appended, instead of the first one.
            view.loadUrl(url);    //使用当前WebView处理跳转
            if (needRefresh)
                HtmlOriginWebviewDisplayActivity.this.url = url;
            return true;
        }
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // No view-model binding config is supplied; onCreate sets the layout directly.
        return null;
    }

    private ShareData buildShareData() {
        // The title fills both title and content. The link is originUrl, so the shared address
        // never carries the login token.
        ShareData shareData = new ShareData();
        shareData.title = shareData.content = title;
        shareData.hyperLink = originUrl;
        shareData.imageUrl = "https://pics.example/icons/logo80.png";
        return shareData;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (fileCallbackArray == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int k = 0; k < clipData.getItemCount(); k++) {
                            ClipData.Item item = clipData.getItemAt(k);
                            Uri uri = item.getUri();
                            results[k] = uri;
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // The chooser is answered once even with null, so the page's file input finishes.
            // Clearing the field stops a second delivery and lets the next chooser store a new
            // callback.
            fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
        }
    }

    // Platforms 1/11 and 2/22 use the same share manager type; other platforms reuse the current manager
    private void doShare(int platform) {
        // Codes 1 and 11 share manager type 1, 2 and 22 share type 2, and 3 uses type 3. Each
        // builds a fresh manager and returns silently when it is unavailable. Any other code
        // shares through whichever manager the last call left in the field.
        switch (platform) {
            case 1:
            case 11:
                shareManager = new PlatformManager(1, this);
                if (!shareManager.isAvailable())
                    return;
                ShareHelper.share(buildShareData(), shareManager, platform, 100003, shareListener);
                break;
            case 2:
            case 22:
                shareManager = new PlatformManager(2, this);
                if (!shareManager.isAvailable())
                    return;
                ShareHelper.share(buildShareData(), shareManager, platform, 100003, shareListener);
                break;
            case 3:
                shareManager = new PlatformManager(3, this);
                if (!shareManager.isAvailable())
                    return;
                ShareHelper.share(buildShareData(), shareManager, platform, 100003, shareListener);
                break;
            default:
                ShareHelper.share(buildShareData(), shareManager, platform, 100003, shareListener);
                break;
        }
    }

    private void showShareDialog() {
        ClickHelper.reset();
        ClickHelper.showShareDialog(this, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Maps the dialog's buttons to platform codes 1, 11, 2 and 22; no button here
                // produces code 3.
                switch (v.getId()) {
                    case R.id.share_qq:
                        doShare(1);
                        break;
                    case R.id.share_qzone:
                        doShare(11);
                        break;
                    case R.id.share_wx:
                        doShare(2);
                        break;
                    case R.id.share_wxf:
                        doShare(22);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Must run after setContentView, because it looks up views from the layout and adds the
     * WebView to the setting_help_html container.
     */
    public void init() {
        noTitleBar = getIntent().getBooleanExtra("noTitleBar", false);
        needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        if (noTitleBar) {
            StatusBarUtil.setTranslucent(this, null);
            StatusBarUtil.adjustLayout(this);
            findViewById(R.id.btn_title_relative).setVisibility(View.GONE);
        }
        title = getIntent().getStringExtra("title");
        // A missing title makes decode throw, which is caught, so the title stays null. Otherwise,
        // percent escapes and plus signs in the title are decoded.
        try {
            title = URLDecoder.decode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = getIntent().getStringExtra("url");
        showShare = getIntent().getBooleanExtra("showShare", false);
        type = getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
            url = AppHelper.decodeBase64(url);
        }
        currentType = getIntent().getIntExtra("currentType", 0);
        String activityFlag = "?activity=";
        if (type == 2) {
            if (url.contains("?")) {
                activityFlag = "&activity=";
            }
        } else {
            if (url.contains("?")) {
                activityFlag = "&idCheckData=";
            } else {
                activityFlag = "?idCheckData=";
            }
        }

        originUrl = url;
        url = url + activityFlag + AppHelper.encryptLoginToken(this);
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        titleView.setText(title);
        // Selecting the title is what lets it scroll when its layout uses marquee ellipsizing.
        titleView.setSelected(true);

        // hardware acceleration
        getWindow().setFlags(0x1000000, 0x1000000);
        // Built in code and added to the container, so onDestroy can detach it from the container
        // before destroying it.
        webView = new WebView(this);
        final HtmlWebViewClient client = new HtmlWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        container = (LinearLayout) findViewById(R.id.setting_help_html);
        container.addView(webView);
        backButton = (Button) findViewById(R.id.btn_nav_left);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.iv_nav_right);
        // The share button is wired only when showShare is true; otherwise its visibility stays as
        // the layout sets it and it has no click handler.
        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser. Codes 10103, 10001 and 10104 go to the share manager
        // if one exists. Code 100 reloads the current url.
        if (requestCode == 1) {
            if (null == fileCallback && null == fileCallbackArray) {
                return;
            }
            // Null when the user cancelled or no intent came back; it is used only by the
            // single-Uri callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (fileCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {

                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (null != shareManager && (requestCode == 10103 || requestCode == 10001 || requestCode == 10104)) {
            shareManager.dispatchActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 100) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                // With exitOnBack set, the button closes the page; otherwise it steps back in web
                // history and closes only when there is none.
                if (exitOnBack) {
                    finish();
                } else {
                    if (webView != null && webView.canGoBack())
                        webView.goBack();
                    else
                        finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_nav_right:
                showShareDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmldisplay);
        init();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed, then the WebView is detached from the container and destroyed;
        // the field is nulled before super.onDestroy runs.
        webView.removeAllViews();
        container.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when exitOnBack is false and the WebView has history;
        // otherwise the default handling closes the activity.
        if (!exitOnBack && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            // 这里已经把返回键消费掉了，所以activity不会finish了。
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webView == null) {
            return;
        }
        Uri data = intent.getData();
    }

    @Override
    protected void onPause() {
        try {
            // WebView's onPause and onResume are looked up by name at runtime; any failure to find
            // or call them is printed, and the activity's own lifecycle call still runs.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


}
