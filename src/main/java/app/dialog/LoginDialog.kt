/*
 * Shows a login sheet at the bottom of the screen with phone, guest and two social-login options,
 * and reports each choice to the LoginReqCallBack as a LoginType. The init block inflates the
 * layout, binds the views, sizes the window, builds the agreement text and attaches the listeners.
 * It runs them in that order because the later steps read the lateinit views set in bindViews.
 * Every login button first checks the agreement checkbox. When the box is unchecked, a centred
 * alert appears, and accepting it only ticks the box, so the user must tap the login option again.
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
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.richtext.HtmlTextFormatter
import toast.ToastUtil
import app.viewmodel.LoginReqCallBack
import app.viewmodel.LoginType
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.R
import com.noober.background.view.BLTextView

class LoginDialog(
    context: Context,
    private val callBack: LoginReqCallBack
) : Dialog(context) {

    private lateinit var tvTouristLogin: BLTextView
    private lateinit var btnLogin: BLTextView
    private lateinit var ivQQLogin: ImageView
    private lateinit var ivWechatLogin: ImageView
    private lateinit var cbAgreement: CheckBox
    private lateinit var tvAgreement: TextView

    // 倒计时定时器
    private var countDownTimer: CountDownTimer? = null

    init {
        // 设置自定义布局
        setContentView(R.layout.dialog_common_login)
        // 初始化视图（替代 ViewBinding）
        bindViews()
        // 设置窗口属性
        setupWindow()
        // 设置协议文本和点击监听
        setupAgreementText()
        setupClickListeners()
    }

    /**
     * 创建《用户协议》和《隐私政策》的可点击 SpannableString
     */
    private fun buildAgreementText():SpannableString {
        // The spans below rely on both phrases appearing in this text. For example, 用户协议 starts at
        // index 9, giving the span 9 to 13, and 隐私政策 starts at 14, giving 14 to 18. The +4 is the
        // four characters of each phrase.
        val fullText = "登录注册即表示同意用户协议及隐私政策"
        val spannableString = SpannableString(fullText)

        // 用户协议部分
        val userAgreementIndex = fullText.indexOf("用户协议")
        // This span gets taps only because setupAgreementText sets LinkMovementMethod on the
        // TextView. The colour is applied by a separate span over the same range.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }
        }, userAgreementIndex, userAgreementIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_2EFFAA)), // 强调色
            userAgreementIndex, userAgreementIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私政策部分
        val privacyPolicyIndex = fullText.indexOf("隐私政策")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }
        }, privacyPolicyIndex, privacyPolicyIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_2EFFAA)),
            privacyPolicyIndex, privacyPolicyIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    private fun buildPrivacyText(): SpannableString {
        // Both lists are passed in the same order, so the first phrase goes with the
        // user-agreement action and the second with the privacy-policy action. Reordering one list
        // without the other mismatches them.
        val htmls = listOf("《用户协议》","《隐私政策》")
        val links: List<() -> Unit> = listOf(
            { openUserAgreement() },
            { openPrivacyPolicy() },
        )
        return HtmlTextFormatter.colorClickableTexts(
            context, "已阅读并同意《用户协议》和《隐私政策》", htmls, links,
            colorRes = R.color.color_EEEEF3
        )
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        tvTouristLogin = findViewById(R.id.tv_tourist_login)
        btnLogin = findViewById(R.id.btn_login)
        ivQQLogin = findViewById(R.id.iv_qq_login)
        ivWechatLogin = findViewById(R.id.iv_wechat_login)
        cbAgreement = findViewById(R.id.cb_agreement)
        tvAgreement = findViewById(R.id.tv_agreement)
        // After 3000 ms on the main thread the notice is hidden. The callback is not tied to the
        // dialog, so it still runs if the dialog has already been dismissed by then.
        Handler(Looper.getMainLooper()).postDelayed({
            hideNotice()
        }, 3000)
    }

    /**
     * Uses INVISIBLE rather than GONE, so the notice keeps its space and the rest of the layout
     * does not move when it disappears. The safe call tolerates a layout without this view.
     */
    private fun hideNotice() {
        //隐藏公告
        findViewById<View>(R.id.v_notice)?.visibility = View.INVISIBLE
    }

    /**
     * 打开《隐私政策》
     */
    private fun openPrivacyPolicy() {
        AppNavigator.openNewHtml(context, "https://pic.example/mobile/privacyPolicy.html")
    }

    /**
     * 打开《用户协议》
     */
    private fun openUserAgreement() {
       AppNavigator.openNewHtml(context, "https://pic.example/mobile/userAgreement.html")
    }

    /**
     * 设置《用户协议》和《隐私政策》的点击事件 + 颜色 + 点击态
     */
    private fun setupAgreementText() {
        tvAgreement.text = buildAgreementText()
        // Without this movement method the ClickableSpan callbacks never fire and the phrases are
        // only coloured.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 去除点击时的高亮背景
        tvAgreement.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
    }

    /**
     * 设置各点击事件
     */
    private fun setupClickListeners() {
        // 手机号登录
        btnLogin.setOnClickListener { onPhoneLoginClick(it) }

        // 游客登录
        tvTouristLogin.setOnClickListener { onGuestLoginClick(it) }

        // QQ登录
        ivQQLogin.setOnClickListener { onQqLoginClick(it) }

        // 微信登录
        ivWechatLogin.setOnClickListener { onWechatLoginClick(it) }
    }

    /**
     * 手机号登录点击事件
     */
    private fun onPhoneLoginClick(view: View) {
        // All four login handlers share this gate, and none of them calls the callback while the
        // agreement box is unchecked.
        if (!cbAgreement.isChecked) {
            showPrivacyAlert()
        } else {
            // Only phone login passes the three extra arguments. The other login types rely on the
            // callback's defaults.
            callBack.onUIClick(LoginType.PullPhoneLogin,null,null,true)
        }
    }

    /**
     * 游客登录点击事件
     */
    private fun onGuestLoginClick(view: View) {
        if (!cbAgreement.isChecked) {
            showPrivacyAlert()
        } else {
            callBack.onUIClick(LoginType.GuestLogin)
        }
    }

    /**
     * QQ登录点击事件
     */
    private fun onQqLoginClick(view: View) {
        if (!cbAgreement.isChecked) {
            showPrivacyAlert()
        } else {
            callBack.onUIClick(LoginType.QQ)
        }
    }

    /**
     * 微信登录点击事件
     */
    private fun onWechatLoginClick(view: View) {
        if (!cbAgreement.isChecked) {
            showPrivacyAlert()
        } else {
            callBack.onUIClick(LoginType.WX)
        }
    }

    /**
     * 设置窗口属性（底部显示、宽度拉伸、点击外部可关闭）
     */
    private fun setupWindow() {
        // The window is full width, as tall as its content and pinned to the bottom. The
        // attributes object is assigned back so the gravity change takes effect.
        window?.let {
            // 设置背景透明
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // 设置宽度拉伸（MATCH_PARENT），高度自适应
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 设置重力为底部
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
        // Back press and a tap outside both close the sheet without choosing a login type.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 显示隐私政策弹窗
     */
    @SuppressLint("InflateParams")
    private fun showPrivacyAlert() {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // lint warning is suppressed for this reason. The width is set on the window instead,
        // after show.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.login_privacy_alert_dialog, null)
        val tvAlertContent = dialogView.findViewById<TextView>(com.sjnet.R.id.content)

        tvAlertContent.text = buildPrivacyText()
        tvAlertContent.movementMethod = LinkMovementMethod.getInstance()
        tvAlertContent.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)

        val btnDisagree = dialogView.findViewById<TextView>(R.id.btn_disagree)
        val btnAgree = dialogView.findViewById<BLTextView>(R.id.btn_agree)

        val dialog = AlertDialog.Builder(context, R.style.CustomAlertDialog)
            .setView(dialogView)
            .create()

        // Both buttons get the AlertDialog so that each can close it before acting.
        btnDisagree.setOnClickListener { v -> onDisagreeClick(dialog, v) }
        btnAgree.setOnClickListener { v -> onAgreeClick(dialog, v) }

        // Outside taps are ignored, so the user has to pick agree or disagree.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // 设置宽度为屏幕 80%
        val screenWidth = context.resources.displayMetrics.widthPixels
        // For example, a 1080 px wide screen gives an alert 864 px wide. This is set after show(),
        // once the alert's window exists.
        val width = (screenWidth * 0.8).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Disagreeing leaves the checkbox unchecked, so the next login tap shows this alert again.
     */
    private fun onDisagreeClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        ToastUtil.show("您不同意协议")
    }

    /**
     * Ticking the box does not start a login. The user still has to tap the chosen login option
     * again.
     */
    private fun onAgreeClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        cbAgreement.isChecked = true
    }

    /**
     * The timer is cancelled before the dialog itself is dismissed.
     */
    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
    }
}
