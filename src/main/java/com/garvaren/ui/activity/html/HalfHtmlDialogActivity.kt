/*
 * Shows a web page in a full-width window with bottom gravity and a transparent WebView
 * background, used as a half-screen sheet. initView takes the "url" extra, appends the encrypted
 * login token, app version, uid and fixed flags including halfActivity=true, loads it and
 * configures the WebView. A url containing "clickBlankToClose=false" turns off closing by tapping
 * the loading view or touching outside. Custom-scheme links close, reload, go back or go to
 * AppNavigator.handleLink, and other links load in the same WebView.
 */
package com.garvaren.ui.activity.html

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.AppHelper
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.PlaceholderViewModel
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.base.BaseActivity
import app.binding.WebPageBinding
import toast.ToastUtil

/**
 * 半屏底部 HTML 弹窗页
 */
class HalfHtmlDialogActivity : BaseActivity<WebPageBinding>() {

    private lateinit var viewModel: PlaceholderViewModel
    /**
     * Starts true; initView sets it false from the url before any tap can reach the listener.
     */
    private var clickBlankToClose = true

    override fun initListener() {
        binding.loadingView.setOnClickListener {
            // With the flag off, a tap on the loading view is ignored.
            if (clickBlankToClose) {
                finish()
            }
        }
    }

    override fun initObserver() {}
    override fun initData() {}


    @SuppressLint("SetTextI18n")
    override fun initView() {

        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setLightMode(this, true)

        binding.webView.setBackgroundColor(0)
        val url = intent.getStringExtra("url") ?: ""
        val activity = AppHelper.encryptLoginToken(this)
        val uid = UserPrefs.getLoginInfo().uid
        // Matches the text anywhere in the url, query or not. Closing on outside touch is disabled
        // here too.
        if (url.contains("clickBlankToClose=false")) {
            clickBlankToClose = false
            setFinishOnTouchOutside(false)
        }
        // A url that already holds '?' gets "&activity=…", otherwise "?activity=…" starts the
        // query.
        val activityParam = if (url.contains("?")) "&activity=" else "?activity="
        val finalUrl = url +
                activityParam +
                activity + "&ver=" + ToastUtil.getPackageInfo().versionName + "&uid=" + uid + "&terminal=2&scheme=redshow&halfActivity=true"
        binding.webView.loadUrl(finalUrl)
        val settings: WebSettings = binding.webView.settings
        //混合内容兼容模式（不加载不安全脚本）
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //启用 JavaScript
        settings.javaScriptEnabled = true
        //设置js接口
        binding.webView.addJavascriptInterface(NewHtmlActivity().JsBridge(this), "showself")
        //支持插件
        settings.pluginState = WebSettings.PluginState.ON
        //不显示内置缩放控件
        settings.builtInZoomControls = false
        //支持缩放
        settings.setSupportZoom(true)
        //启用 DOM Storage
        settings.domStorageEnabled = true
        //固定文字缩放为 100%
        settings.textZoom = 100
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The load is cancelled on any SSL error rather than continued.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                var returnVal = true
                try {
                    // The checks run in order, close before reload before goBackPage, each by
                    // substring match.
                    if (url.contains("guda://")) {
                        if (url.contains("guda://close")) {
                            finish()
                            return true
                        } else if (url.contains("guda://reload")) {
                            binding.webView.reload()
                            return true
                        } else if (url.contains("guda://goBackPage")) {
                            // Goes back in the WebView history while there is one; otherwise the
                            // sheet is finished.
                            if (binding.webView.canGoBack()) {
                                binding.webView.goBack()
                            } else {
                                finish()
                            }
                            return true
                        } else {
                            val loginInfo = UserPrefs.getLoginInfo()
                            // Other scheme links go to AppNavigator with the uid as a string.
                            // Returning true stops the WebView from loading them.
                            AppNavigator.handleLink(this@HalfHtmlDialogActivity, loginInfo.uid.toString(), url, false)
                            return returnVal
                        }
                    } else {
                        // A plain link replaces the current page, and returning true prevents a
                        // second default load.
                        view?.loadUrl(url)
                    }
                } catch (e: Exception) {
                    // A thrown exception is printed, and the link still counts as handled.
                    returnVal = true
                    e.printStackTrace()
                }
                return returnVal
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Bottom gravity anchors the page to the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM)
        // 确保没有padding，像弹窗一样
        window.decorView.setPadding(0, 0, 0, 0)
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(PlaceholderViewModel::class.java)
        // 49 为布局中 ViewModel 变量的 data binding id
        return BindingConfig(R.layout.activity_half_html_dialog, 49, viewModel)
    }
}
