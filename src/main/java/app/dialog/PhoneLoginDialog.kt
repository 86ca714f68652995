/*
 * Shows a bottom-anchored login dialog offering SMS-code phone login plus QQ and WeChat login,
 * each reported through callBack.onUIClick with a LoginType. The init block inflates the layout,
 * binds views, sizes the window, then wires the agreement text and clicks, in that order because
 * the later steps use the bound views. Phone, QQ and WeChat login all require the agreement
 * checkbox; if it is unticked, showPrivacyAlert opens a second dialog whose agree button ticks the
 * box without continuing the login. sendCode and the countdown share sendingCode to block repeat
 * requests, and dismiss cancels the timer.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.richtext.HtmlTextFormatter
import app.viewmodel.LoginReqCallBack
import app.viewmodel.LoginType
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.R
import com.noober.background.view.BLTextView
import toast.ToastUtil

class PhoneLoginDialog(
    context: Context,
    private val agreed: Boolean,
    private val callBack: LoginReqCallBack
) : Dialog(context) {

    /**
     * All lateinit views are assigned in bindViews from the init block; reading one earlier
     * throws.
     */
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var btnGetCode: BLTextView
    private lateinit var btnLogin: BLTextView
    private lateinit var ivQqLogin: ImageView
    private lateinit var ivWechatLogin: ImageView
    private lateinit var cbAgreement: CheckBox
    private lateinit var tvAgreement: TextView

    /**
     * Kept so dismiss can cancel a running countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from a code request until the countdown finishes, which blocks a second request in that
     * span.
     */
    private var sendingCode = false
    init {

        // 设置布局
        setContentView(R.layout.dialog_phone_login)

        // This must come before setupAgreementText and setupClickListeners, which read the
        // lateinit views.
        bindViews()

        // 配置Dialog窗口属性
        setupWindow()

        // 设置协议文本点击
        setupAgreementText()

        // 设置点击事件
        setupClickListeners()

    }

    @SuppressLint("InflateParams")
    private fun showPrivacyAlert() {
        val alertView =
            LayoutInflater.from(context).inflate(R.layout.login_privacy_alert_dialog, null)
        // This id comes from a different R class than the other views in this dialog.
        val tvContent = alertView.findViewById<TextView>(com.sjnet.R.id.content)
        tvContent.text = buildPrivacyAlertText()
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        val btnDisAgree = alertView.findViewById<TextView>(R.id.btn_disagree)
        val btnAgree = alertView.findViewById<BLTextView>(R.id.btn_agree)

        val alertDialog = AlertDialog.Builder(context, R.style.CustomAlertDialog)
            .setView(alertView)
            .create()

        btnDisAgree.setOnClickListener {
            alertDialog.dismiss()
            showToast("您不同意协议")
        }

        // Agreeing only ticks the box; the user has to tap the login action again.
        btnAgree.setOnClickListener {
            alertDialog.dismiss()
            cbAgreement.isChecked = true
        }

        // Tapping outside does not close the alert, so the user must pick one of its buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

        // The width is 80% of the screen, e.g. 864 px on a 1080 px screen, with the height fitting
        // the content.
        val layoutParams = WindowManager.LayoutParams().apply {
            width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        alertDialog.window?.setLayout(layoutParams.width, layoutParams.height)
    }

    /**
     * 显示Toast提示
     */
    private fun showToast(message: String) {
        ToastUtil.show(message)
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        // Taps are ignored while a countdown is running.
        if (sendingCode) return
        val phone = etPhone.text.toString().trim()
        // isValidPhone accepts only 11 characters starting with 1, so a 10-digit number is
        // rejected here.
        if (phone.isEmpty() || !isValidPhone(phone)) {
            showToast("请输入正确的手机号")
            return
        }

        // 开始倒计时
        sendingCode = true
        btnGetCode.isEnabled = false
        callBack.onUIClick(LoginType.PhoneLoginSendSMS, phone)
        // Runs 60000 ms in total and ticks every 1000 ms; integer division truncates, so 59400 ms
        // left shows 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                btnGetCode.text = "${seconds}秒后重新获取"
            }

            override fun onFinish() {
                sendingCode = false
                btnGetCode.isEnabled = true
                btnGetCode.text = "获取验证码"
            }
        }
        countDownTimer?.start()
    }

    /**
     * 构建协议文本（带点击事件）
     */
    private fun buildAgreementText(): SpannableString {
        val text = "登录注册即表示同意用户协议及隐私政策"
        val spannableString = SpannableString(text)

        // 用户协议
        val agreementText = "用户协议"
        // Each phrase appears once in the fixed text, so indexOf gives its exact range; here the
        // agreement span covers 9 to 13 and the privacy span 14 to 18.
        val agreementStart = text.indexOf(agreementText)
        val agreementEnd = agreementStart + agreementText.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 打开用户协议
                openUserAgreementPage()
            }
        }, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour span covers the same range as the click span, so the tappable words show the
        // app colour.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_2EFFAA)),
            agreementStart,
            agreementEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私政策
        val privacyText = "隐私政策"
        val privacyStart = text.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 打开隐私政策
                openPrivacyPolicyPage()
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_2EFFAA)),
            privacyStart,
            privacyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * The phrase list and the action list are given in matching order, first phrase with first
     * action.
     */
    private fun buildPrivacyAlertText(): SpannableString {
        return HtmlTextFormatter.colorClickableTexts(
            context,
            "已阅读并同意《用户协议》和《隐私政策》",
            listOf("《用户协议》", "《隐私政策》"),
            listOf(
                { openUserAgreementPage() },
                { openPrivacyPolicyPage() }
            ),
            R.color.color_EEEEF3
        )
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        btnGetCode = findViewById(R.id.btn_get_code)
        btnLogin = findViewById(R.id.btn_login)
        ivQqLogin = findViewById(R.id.iv_qq_login)
        ivWechatLogin = findViewById(R.id.iv_wechat_login)
        cbAgreement = findViewById(R.id.cb_agreement)
        tvAgreement = findViewById(R.id.tv_agreement)
        val vNotice = findViewById<View>(R.id.v_notice)
        // When already agreed, the box starts ticked and the notice hides at once; otherwise the
        // notice shows for 3 seconds.
        if (agreed) {
            cbAgreement.isChecked = true
            vNotice?.visibility = View.INVISIBLE
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                vNotice?.visibility = View.INVISIBLE
            }, 3000)
        }
    }

    /**
     * 验证手机号
     */
    private fun isValidPhone(phone: String): Boolean {
        // 简单的手机号验证
        return phone.length == 11 && phone.startsWith("1")
    }

    private fun openPrivacyPolicyPage() {
        AppNavigator.openNewHtml(context, "https://pic.example/mobile/privacyPolicy.html")
    }

    private fun openUserAgreementPage() {
        AppNavigator.openNewHtml(context, "https://pic.example/mobile/userAgreement.html")
    }
    /**
     * 登录逻辑
     */
    private fun login() {
        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        // The checks run in order, so only the first failing one shows a message; the agreement is
        // checked only after the phone and code are valid.
        when {
            phone.isEmpty() || !isValidPhone(phone) -> {
                showToast("请输入正确的手机号")
            }

            // After trimming, the code must be exactly 6 characters, e.g. 12345 is rejected.
            code.isEmpty() || code.length != 6 -> {
                showToast("请输入正确的验证码")
            }

            !cbAgreement.isChecked -> {
                // 显示协议弹窗，让用户同意
                showPrivacyAlert()
            }

            else -> {
                callBack.onUIClick(LoginType.PhoneLogin, phone, code)
            }
        }
    }

    /**
     * 设置协议文本点击事件
     */
    private fun setupAgreementText() {
        val spannableString = buildAgreementText()
        tvAgreement.text = spannableString
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tap background.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        btnGetCode.setOnClickListener {
            sendCode()
        }
        btnLogin.setOnClickListener {
            login()
        }
        // QQ and WeChat login skip the phone checks and test only the agreement box.
        ivQqLogin.setOnClickListener {
            if (!cbAgreement.isChecked) {
                // 显示协议弹窗，让用户同意
                showPrivacyAlert()
            } else {
                callBack.onUIClick(LoginType.QQ)
            }
        }
        ivWechatLogin.setOnClickListener {
            if (!cbAgreement.isChecked) {
                // 显示协议弹窗，让用户同意
                showPrivacyAlert()
            } else {
                callBack.onUIClick(LoginType.WX)
            }
        }
    }

    /**
     * 设置窗口属性
     */
    private fun setupWindow() {
        window?.apply {
            // 设置背景透明
            setBackgroundDrawableResource(android.R.color.transparent)

            // 设置大小：占满屏幕宽度，高度自适应
            val params = WindowManager.LayoutParams().apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // Full width combined with bottom gravity spreads the dialog across the bottom edge of
            // the screen.
            setLayout(params.width, params.height)

            // 设置位置：底部
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
            }
        }

        // 允许点击外部关闭
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }


    /**
     * Dialog消失时取消倒计时
     */
    override fun dismiss() {
        // The timer is cancelled first so its callbacks stop updating the button once the dialog
        // is gone; if no code was ever sent the timer is null and nothing happens.
        countDownTimer?.cancel()
        super.dismiss()
    }
}
