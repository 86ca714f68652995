/*
 * Runs the login screen: phone plus SMS code, QQ, WeChat, one-key and guest login, all sent
 * through one request callback, loginReqCallBack, to LoginManager. Every result comes back through
 * one response callback, loginRespCallBack. On success it stores the info and calls
 * navigateAfterLogin, which opens the next screen and finishes this one after a short delay.
 * Social and phone logins are gated by the agreement checkbox, and a dialog can tick it and replay
 * the original click. Timer, EventBus and lifecycle flags are shared state that onDestroy and
 * onPause/onResume keep in step.
 */
package com.garvaren.ui.activity.loading

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.activityresult.ShareDispatcher
import app.base.BaseActivity
import app.binding.LoginBaseBinding
import app.richtext.HtmlTextFormatter
import app.util.AppHelper
import app.activityresult.SjLog
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.AccountViewModel
import app.viewmodel.LoginCallback
import app.viewmodel.LoginManager
import app.viewmodel.LoginReqCallBack
import app.viewmodel.LoginType
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.event.LoadingEvent
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.GuDaApp
import com.garvaren.ui.R
import com.noober.background.view.BLTextView
import cache.CacheCleaner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import core.AppContext
import toast.ToastUtil
import session.Session

class LoginListActivity() : BaseActivity<LoginBaseBinding>() {

    /**
     * Main-thread handler for the delayed WeChat/QQ retries and the delayed finish() calls after
     * login.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read only once in initView: when false, the checkbox is left as is and the hint hides itself
     * after 3 seconds.
     */
    private var hasAgreed: Boolean = false// 是否已同意协议
    /**
     * Held so onDestroy can cancel a running countdown, which would otherwise keep writing to
     * tvGetCode.
     */
    private var countDownTimer: CountDownTimer? = null // **定时器对象**
    /**
     * True from the moment a code is requested until the countdown's onFinish, so repeated taps in
     * that window do nothing.
     */
    private var smsSending = false // **防重复标志位**
    private var showOneKeyLogin: Boolean = true
    private lateinit var viewModel: AccountViewModel
    private lateinit var loginReqCallBack: LoginReqCallBack
    private lateinit var loginRespCallBack: LoginCallback
    /**
     * Never reset, so one tap of tvGetCode satisfies the onLoginClick check for the life of the
     * screen.
     */
    private var codeRequested = false // **是否已点击过获取验证码（标志位）**


    /**
     * viewModel is lateinit and is assigned only here, so any use of it before this call throws.
     */
    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(AccountViewModel::class.java)
        return BindingConfig(R.layout.activity_login_list, 38, viewModel)
    }

    /**
     * Clears the stored token and the cache and calls updateDeviceState(false) on the application,
     * so a fresh login starts without the previous session.
     */
    override fun initData() {
        SjLog.setEnabled(false)
        Session.getInstance().saveToken(null)
        viewModel.checkResourceVersion()
        //清除缓存
        CacheCleaner.clearCache(applicationContext)
        (AppContext.getApplication() as GuDaApp).updateDeviceState(false)
    }

    override fun initView() {
        StatusBarUtil.setStatusBar(this, null)
        // Paired with unregister in onDestroy; registering twice without it would make EventBus
        // throw.
        EventBus.getDefault().register(this)
        // 1. 根据是否已同意协议，设置复选框和提示框
        if (hasAgreed) {
            binding.cbAgree.isChecked = true
            binding.loginHint.visibility = View.INVISIBLE
        } else {
            // 用户未同意时，3秒后自动隐藏提示框
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isDestroyed) {
                    binding.loginHint.visibility = View.INVISIBLE
                }
            }, 3000)
        }

        // 2. 设置可点击的协议文本
        binding.tvAgreement.text = buildAgreementText()
        // ClickableSpan only gets taps when LinkMovementMethod is set; the transparent highlight
        // stops a coloured block from showing on press.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun initListener() {

        // Shared by every login path, so a success from any path saves the info and navigates in
        // the same way.
        loginRespCallBack = object : LoginCallback {
            override fun onRespFinish(uiType: LoginType, isSuccess: Boolean, errCode: Int, info: LoginResultInfo?) {
                Log.e("LoginListActivity", " onRespFinish: $uiType, $isSuccess, $errCode, $info ")
                if (isSuccess) {
                    viewModel.loginInfo = info
                    UserPrefs.saveLoginInfo(info)
                    navigateAfterLogin()
                }
                // A failed one-key attempt sets showOneKeyLogin to false; other failures change
                // nothing here.
                if (uiType == LoginType.OneKeyLogin && !isSuccess) {
                    showOneKeyLogin = false
                }
            }
        }

        // All login triggers, from buttons or from LoginManager, meet in this when block.
        loginReqCallBack = object : LoginReqCallBack {
            override fun onUIClick(uiType: LoginType, phone: String?, smsCode: String?, isCheck: Boolean?) {
                // Debounces rapid taps; this also covers the performClick replays from the
                // agreement dialog.
                if (AppHelper.isFastClick()) {
                    return
                }
                when (uiType) {
                    LoginType.Back -> {
                        ToastUtil.show("点击了回退")
                    }

                    LoginType.WX -> {
                        // If the activity is not resumed, the call is retried once after 300 ms
                        // whether or not it has resumed by then.
                        if (resumed) {
                            LoginManager.startWxLogin(this@LoginListActivity, loginRespCallBack)
                        } else {
                            mainHandler.postDelayed({
                                LoginManager.startWxLogin(this@LoginListActivity, loginRespCallBack)
                            }, 300L)
                        }
                    }

                    LoginType.QQ -> {
                        if (resumed) {
                            LoginManager.startQqLogin(this@LoginListActivity, loginRespCallBack)
                        } else {
                            mainHandler.postDelayed({
                                LoginManager.startQqLogin(this@LoginListActivity, loginRespCallBack)
                            }, 300L)
                        }
                    }

                    LoginType.OneKeyLogin -> {
                        // Passes this request callback as the last argument, as the startup call
                        // in initListener does.
                        LoginManager.oneKeyLogin(this@LoginListActivity, false, loginRespCallBack, this)
                    }

                    LoginType.PullPhoneLogin -> {
                        showOneKeyLogin = false
                    }

                    LoginType.PhoneLogin -> {
                        // Both values must be non-null here, or !! throws; onLoginClick always
                        // supplies both after checking them.
                        LoginManager.loginByPhone(phone!!, smsCode!!, loginRespCallBack)
                    }

                    LoginType.PhoneLoginSendSMS -> {
                        // requestSmsCode supplies a phone that has passed isValidPhone before this
                        // runs.
                        LoginManager.sendSmsCode(phone!!, loginRespCallBack)
                    }

                    LoginType.GuestLogin -> {
                        LoginManager.loginGuest(loginRespCallBack)
                    }

                    else -> {
                    }
                }
            }
        }

        binding.tvGetCode.setOnClickListener {
            // Set before requestSmsCode checks the number, so it is true even when the number is
            // then rejected.
            codeRequested = true // **点击后设为true**
            requestSmsCode()
        }

        binding.btnLogin.setOnClickListener {
            onLoginClick()
        }

        // Without the checkbox ticked, the dialog is shown and the click is replayed after
        // agreement.
        binding.ivQq.setOnClickListener {
            if (!binding.cbAgree.isChecked) {
                showAgreementDialog(LoginType.QQ)
            } else {
                loginReqCallBack.onUIClick(LoginType.QQ)
            }
        }

        binding.ivWx.setOnClickListener {
            if (!binding.cbAgree.isChecked) {
                showAgreementDialog(LoginType.WX)
            } else {
                loginReqCallBack.onUIClick(LoginType.WX)
            }
        }

        // Starts one-key login as soon as listeners are set up, so both callbacks above must
        // already be assigned.
        LoginManager.oneKeyLogin(
            this@LoginListActivity,
            false,
            loginRespCallBack,
            loginReqCallBack
        )

        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked here; the full check happens in isValidPhone at click
                // time.
                if (s.toString().length == 11) {
                    binding.btnLogin.setTextColor(resources.getColor(R.color.color_292A3B))
                } else {
                    binding.btnLogin.setTextColor(resources.getColor(R.color.color_96959F))
                }
            }
        })

    }


    /**
     * 构建可点击的协议文本
     */
    private fun buildAgreementText(): SpannableString {
        // With this text, "用户协议" is found at index 9 and ends at 13, and "隐私政策" is found at 14 and
        // ends at 18; a missing substring would give -1 and setSpan would throw.
        val agreementText: String = "登录注册即表示同意用户协议及隐私政策"
        val spannableString = SpannableString(agreementText)

        // "用户协议"可点击
        val userAgreementText = "用户协议"
        val userAgreementStart = agreementText.indexOf(userAgreementText)
        val userAgreementEnd = userAgreementStart + userAgreementText.length
        val userAgreementClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at its edges.
        spannableString.setSpan(userAgreementClickSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // "隐私政策"可点击
        val privacyPolicyText = "隐私政策"
        val privacyPolicyStart = agreementText.indexOf(privacyPolicyText)
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length
        val privacyPolicyClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }
        }
        spannableString.setSpan(privacyPolicyClickSpan, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * 构建对话框中的协议文本
     */
    private fun buildAgreementDialogText(): SpannableString {
        val userAgreementTitle = "《用户协议》"
        val privacyPolicyTitle = "《隐私政策》"
        val full = "已阅读并同意《用户协议》和《隐私政策》"

        // The titles and their actions are passed in the same order: user agreement first, then
        // privacy policy.
        return HtmlTextFormatter.colorClickableTexts(
            this@LoginListActivity,
            full,
            listOf(userAgreementTitle, privacyPolicyTitle),
            listOf({ openUserAgreement() }, { openPrivacyPolicy() }),
            R.color.color_292A3B
        )
    }

    /**
     * 登录成功后的导航逻辑
     */
    private fun navigateAfterLogin() {
        // basicInfoRequired picks the route: the profile-completion page, or the post-login guard,
        // which finishes this page in its callback.
        if (viewModel.loginInfo.basicInfoRequired) {
            // 未完善资料，跳转到完善信息页
            AppNavigator.openPerfectInformation(
                this@LoginListActivity,
                viewModel.loginInfo
            )
            // finish() is delayed 300 ms so the new page can start before this one closes.
            mainHandler.postDelayed({ finish() }, 300)
        } else {
            // 已完成资料，执行登录后流程
            AppNavigator.runLoginGuard(this@LoginListActivity, viewModel.loginInfo) {
                Handler(Looper.getMainLooper()).postDelayed({ finish() }, 300)
            }
        }
        // Runs at once in both branches, before either delayed finish.
        AppHelper.hideKeyboard(this@LoginListActivity)
    }

    /**
     * Delivered on the main thread; only FINISH_PAGE acts, by closing this screen, and other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recieveMessage(event: LoadingEvent) {
        when (event.type) {
            LoadingEvent.Type.FINISH_PAGE -> {
                finish()
            }

            else -> {
            }
        }
    }

    override fun initObserver() {
        // A second way into navigation besides the response callback: a true value sent by the
        // view model also navigates.
        viewModel.flagState.observe(this) {
            if (it) {
                navigateAfterLogin()
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 屏蔽返回键功能，不做任何处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed, so the user cannot leave this screen with it.
            return true // 返回 true 表示已消费该事件，阻止系统默认处理（如退出当前界面）
        }
        // 处理其他按键事件（保留其他按键的默认处理逻辑）
        return super.onKeyDown(keyCode, event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to ShareDispatcher after the base class has handled it.
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        // New intents delivered to this existing activity are passed on to ShareDispatcher the
        // same way.
        super.onNewIntent(intent)
        ShareDispatcher.handleNewIntent(intent)
    }

    /**
     * Only the length and the first character are checked: eleven characters starting with "1"
     * pass, and a ten-character value fails.
     */
    private fun isValidPhone(phone: String): Boolean {
        // 验证手机号：长度为11且以1开头
        return phone.length == 11 && phone.startsWith("1")
    }

    /**
     * Kept in step by onPause and onResume and read by the WeChat and QQ branches to decide
     * whether to defer the call.
     */
    private var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true


    }

    companion object {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching tvGetCode after destroy.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun openPrivacyPolicy() {
        AppNavigator.openNewHtml(this@LoginListActivity, "https://pic.vendor.example/mobile/privacyPolicy.html")
    }

    private fun openUserAgreement() {
        AppNavigator.openNewHtml(this@LoginListActivity, "https://pic.vendor.example/mobile/userAgreement.html")
    }

    /**
     * The checks run in a fixed order: phone, code requested, six-character code, agreement. Only
     * the first failure is shown, as a toast.
     */
    private fun onLoginClick() {
        val phone = binding.etPhone.text.toString().trim()
        val smsCode = binding.etCode.text.toString().trim()
        if (phone.isEmpty() || !isValidPhone(phone)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        if (!codeRequested) {
            ToastUtil.show("请先获取验证码")
            return
        }
        if (smsCode.isEmpty() || smsCode.length != 6) {
            ToastUtil.show("请输入正确的验证码")
            return
        }
        if (!binding.cbAgree.isChecked) {
            // After agreement, the dialog clicks btnLogin again, so every check above runs once
            // more.
            showAgreementDialog(LoginType.PhoneLogin)
            return
        }
        loginReqCallBack.onUIClick(LoginType.PhoneLogin, phone, smsCode)
    }

    /**
     * Builds a one-off dialog for each call; loginType decides which button is clicked again after
     * the user agrees.
     */
    private fun showAgreementDialog(loginType: LoginType) {
        val view = LayoutInflater.from(this@LoginListActivity).inflate(
            R.layout.login_privacy_alert_dialog,
            null
        )
        val textView = view.findViewById<TextView>(R.id.content)
        val btnDisAgree = view.findViewById<TextView>(R.id.btn_disagree)
        val btnAgree = view.findViewById<BLTextView>(R.id.btn_agree)
        textView.text = buildAgreementDialogText()
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = ContextCompat.getColor(this@LoginListActivity, android.R.color.transparent)
        val builder = AlertDialog.Builder(this@LoginListActivity, R.style.CustomAlertDialog)
        val dialog = builder.setView(view).create()
        btnDisAgree.setOnClickListener {
            dialog.dismiss()
            ToastUtil.show("您不同意协议")
        }
        btnAgree.setOnClickListener {
            dialog.dismiss()
            // The checkbox is ticked before performClick, so the replayed listener takes its
            // agreed branch and does not open this dialog again.
            binding.cbAgree.isChecked = true
            when (loginType) {
                LoginType.QQ -> {
                    binding.ivQq.performClick()
                }

                LoginType.WX -> {
                    binding.ivWx.performClick()
                }

                LoginType.PhoneLogin -> {
                    binding.btnLogin.performClick()
                }

                else -> {}
            }
        }
        // Tapping outside does not close it; the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // === 在 show() 之后调整 Dialog 宽度 ===
        val widthPx = (resources.displayMetrics.widthPixels * 0.8).toInt()  // 80% 屏幕宽度
        dialog.window?.let { window ->
            window.setLayout(
                widthPx,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

    }

    private fun requestSmsCode() {
        // While smsSending is true, further requests return at once; only the countdown's onFinish
        // resets it.
        if (smsSending) return // **防重复：已发送中直接返回**
        val phone = binding.etPhone.text.toString().trim()
        if (phone.isEmpty() || !isValidPhone(phone)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        smsSending = true // **防重复：锁定**
        // The button is disabled before the request is sent, so no second tap can get through
        // while it is pending.
        binding.tvGetCode.isEnabled = false // **立即禁用按钮**
        loginReqCallBack.onUIClick(LoginType.PhoneLoginSendSMS, phone)
        binding.tvGetCode.setTextColor(resources.getColor(R.color.color_B9B7BB))
        // 启动倒计时(**定时器：60秒倒计时**)
        countDownTimer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetCode.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // Unlocking here, not on the SMS response, means a failed send still waits out the
                // full 60 seconds.
                smsSending = false // **解锁：倒计时结束**
                binding.tvGetCode.isEnabled = true // **倒计时结束后恢复按钮**
                binding.tvGetCode.setTextColor(resources.getColor(R.color.color_292A3B))
                binding.tvGetCode.text = "获取验证码"
            }
        }.apply { start() }
    }

}
