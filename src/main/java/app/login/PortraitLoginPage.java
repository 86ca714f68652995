/*
 * Builds and configures a full-screen portrait one-tap phone login page on the auth SDK helper
 * inherited from the base dialog, plus an extra panel with "other phone", WeChat and QQ buttons.
 * show2 clears earlier registrations, installs the UI event handler, attaches the extra panel and
 * applies the page layout with the privacy checkbox unticked. The SDK reports clicks and checkbox
 * changes through handleAuthUiEvent, which mirrors the checkbox into isChecked. The WeChat and QQ
 * buttons read that flag, and while it is false they show a privacy prompt instead of logging in.
 * Every chosen login path is reported to the LoginReqCallBack as a LoginType.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.noober.background.view.BLTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.richtext.HtmlTextFormatter;
import toast.ToastUtil;
import app.viewmodel.LoginReqCallBack;
import app.viewmodel.LoginType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏
 * 登录页
 */
public class PortraitLoginPage extends BasePrivacyDialog {

    /**
     * Tag used for every log line written by the event handler.
     */
    private final String styleName = "全屏竖屏样式";

    /**
     * Receives every login choice; only the back and "other login" events leave the auth page open
     * or closed without a login attempt.
     */
    private final LoginReqCallBack loginListener;
    /**
     * Mirror of the SDK's agreement checkbox, set from event 700003 and reset to false whenever
     * the extra panel attaches; WeChat and QQ are blocked while it is false.
     */
    private boolean isChecked = false;

    public PortraitLoginPage(Activity activity, PhoneNumberAuthHelper authHelper, LoginReqCallBack loginListener) {
        super(activity, authHelper);
        this.loginListener = loginListener;
    }

    /**
     * 根据当前运营商判断，返回隐私协议链接名称、链接地址
     *
     * @return List
     */
    private List<String> initPrivacyConfig() {
        // Always returns exactly two entries, the display name at index 0 and the URL at index 1,
        // which getPrivacyText and openCarrierProtocol read by index.
        List<String> mPrivacies = new ArrayList<String>();
        String operatorType = authHelper.getCurrentCarrierName();
        switch (operatorType) {
            case "CMCC": // 中国移动
                mPrivacies.add("中国移动认证服务协议");
                mPrivacies.add("https://wap.cmpassport.com/resources/html/contract.html");
                break;
            case "CUCC": // 中国联通
                mPrivacies.add("中国联通认证服务协议");
                mPrivacies.add("https://auth.wosms.cn/html/oauth/protocol3.html?top=true&darkMode=true");
                break;
            case "CTCC": // 中国电信
                mPrivacies.add("中国电信认证服务协议");
                mPrivacies.add("https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl=");
                break;
            // An unknown or missing carrier code falls back to the first carrier's agreement, so
            // the list is never empty.
            default:
                mPrivacies.add("中国移动认证服务协议");
                mPrivacies.add("https://wap.cmpassport.com/resources/html/contract.html");
                break;
        }
        return mPrivacies;
    }

    private SpannableString getPrivacyText() {
        List<String> mPrivacies = initPrivacyConfig();
        // The carrier name from index 0 is wrapped in the same brackets as the link text passed
        // below, so the first clickable span can be found inside this sentence.
        String content = "已阅读并同意《"+mPrivacies.get(0)+"》和《用户协议》《隐私政策》";
        // Actions are added in the same order as the three link texts: carrier agreement, user
        // agreement, privacy policy.
        List<Function0<Unit>> clickActions = new ArrayList<>();
        clickActions.add(() -> openCarrierProtocol(mPrivacies));
        clickActions.add(() -> onUserAgreementItemClick());
        clickActions.add(() -> onPrivacyItemClick());
        return HtmlTextFormatter.INSTANCE.colorClickableTexts(
                appContext,
                content,
                Arrays.asList(new String[]{"《"+mPrivacies.get(0)+"》", "《用户协议》", "《隐私政策》"}),
                clickActions,
                R.color.color_292A3B
        );
    }

    private View createOtherLoginView() {
        // 加载布局
        View mLoginLayout = LayoutInflater.from(appContext).inflate(R.layout.one_key_login_extra, null);
        
        // 配置底部另一种方式登录布局参数
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 相对于窗口欲居中显示
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        //设置距离顶部的偏移量
        mLayoutParams.topMargin = SizeUtils.dp2px(402);
        // A top margin of 402 places the panel below the login button, whose offset 333 plus
        // height 45 ends at 378 if both use the same unit.
        mLoginLayout.setLayoutParams(mLayoutParams);

        //查找控件id
        TextView btnOtherLogin = mLoginLayout.findViewById(R.id.bl_other_login);

        ImageView devv = mLoginLayout.findViewById(R.id.iv_wechat);

        ImageView iv_qq = mLoginLayout.findViewById(R.id.iv_qq);

        //默认其他登录按钮
        btnOtherLogin.setOnClickListener((View view) -> onPullPhoneLoginClick(view));
        // The image view is handed to the handler so the privacy prompt can be tied to that view.
        devv.setOnClickListener((View view) -> onWechatClick(devv, view));
        iv_qq.setOnClickListener((View view) -> onQqClick(iv_qq, view));

        // Every auth page opens unchecked and this view is attached to each page anew, so the
        // mirrored state starts over with the page.
        mLoginLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Clears the mirror without waiting for a 700003 event, so a stale true from an
                // earlier page cannot unlock WeChat or QQ.
                isChecked = false;
            }

            // Nothing is needed on detach because the next attach resets the flag.
            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        return mLoginLayout;
    }

    /**
     * 授权页点击事件回调
     *
     * @param jsonObj 返回参数
     */
    private void handleAuthUiEvent(String code, Context context, String jsonObj) {
        // An empty payload leaves jsonData null, while malformed JSON gives an empty object whose
        // optBoolean reads false and whose optString reads as empty.
        JSONObject jsonData;
        try {
            if (!TextUtils.isEmpty(jsonObj)) {
                jsonData = new JSONObject(jsonObj);
            } else {
                jsonData = null;
            }
        } catch (JSONException exception) {
            jsonData = new JSONObject();
        }
        Log.e(styleName, "点击了" + code + " json为 " + jsonData);
        switch (code) {
            // 一键登录页默认返回按钮
            case "700000":
                Log.e(styleName, "点击了授权页默认返回按钮");
                // Closes the auth page first, then reports Back with the agreement flag false.
                authHelper.quitLoginPage();
                loginListener.onUIClick(LoginType.Back, null, null, false);
                break;
            // 一键登录页默认切换其他登录方式
            case "700001":
                Log.e(styleName, "点击了授权页默认切换其他登录方式");
                // Unlike the custom "other phone" button, this default switch reports OtherLogin
                // without closing the auth page.
                loginListener.onUIClick(LoginType.OtherLogin, null, null, false);
                break;
            // 用户协议勾选框回调,授权页默认内容都不显示，点击自定义checkbox时会回调此接口
            case "700002":
                // This local reads the event's own checkbox state and does not change the field;
                // only an unticked box makes the full privacy dialog appear.
                boolean isChecked = jsonData.optBoolean("isChecked");
                if (!isChecked) {
                    showPrivacyDialog(findActivity(authHelper));
                }
                break;
            // checkbox状态变更时回调此接口，勾选框状态实时变更
            case "700003":
                Log.i(styleName, "checkbox状态变为" + jsonData.optBoolean("isChecked"));
                // Keeps the field in step with each checkbox change, since the custom buttons
                // cannot query the SDK directly.
                this.isChecked = jsonData.optBoolean("isChecked");
                break;
            //点击协议，协议类型回调
            case "700004":
                Log.e(styleName, "点击协议，name: " + jsonData.optString("name") + ", url: " + jsonData.optString("url"));
                break;
            default:
                break;
        }
    }

    /**
     * Returns Unit so the method fits the Function0<Unit> click actions passed to the Kotlin
     * formatter; the next two methods follow the same pattern.
     */
    private Unit openCarrierProtocol(List<String> mPrivacies) {
        openUrl(mPrivacies.get(1));
        return Unit.INSTANCE;
    }

    private Unit onUserAgreementItemClick() {
        openUserAgreement();
        return Unit.INSTANCE;
    }

    private Unit onPrivacyItemClick() {
        openPrivacyPolicy();
        return Unit.INSTANCE;
    }

    /**
     * Closes the page and passes the current checkbox state through, so the receiver can decide
     * what an unticked box means for phone login.
     */
    private void onPullPhoneLoginClick(View view) {
        authHelper.quitLoginPage();
        loginListener.onUIClick(LoginType.PullPhoneLogin, null, null, this.isChecked);
    }

    private void onWechatClick(ImageView iv_wechat, View view) {
        // With the box unticked, the prompt is shown and login stops here, so true is the only
        // flag ever reported for WeChat.
        if(!isChecked) {
            showPrivacyDialog(iv_wechat, authHelper);
            return;
        }

        authHelper.quitLoginPage();
        loginListener.onUIClick(LoginType.WX, null, null, true);
    }


    private void onQqClick(ImageView iv_qq, View view) {
        // Same gate as WeChat: QQ login is reported only after the agreement box is ticked, so the
        // flag is always true.
        if(!isChecked) {
            showPrivacyDialog(iv_qq, authHelper);
            return;
        }

        authHelper.quitLoginPage();
        loginListener.onUIClick(LoginType.QQ, null, null, true);
    }

    /**
     * 隐私协议对话框
     */
    private void showPrivacyDialog(Context activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.login_privacy_alert_dialog, null);
        TextView content = view.findViewById(com.sjnet.R.id.content);
        // The text carries clickable spans for the three agreements, which respond to taps only
        // with LinkMovementMethod set.
        content.setText(getPrivacyText());
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // 去除点击时的背景色
        content.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

        TextView btn_disagree = view.findViewById(R.id.btn_disagree);
        BLTextView btn_agree = view.findViewById(R.id.btn_agree);

        //自定义的dialog
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setView(view)
                .create();

        btn_disagree.setOnClickListener(v -> onDisagreeClick2(dialog, v));
        btn_agree.setOnClickListener(v -> onAgreeClick(dialog, v));
        
        // Taps outside the dialog do nothing, so the user must choose agree or disagree.
        dialog.setCanceledOnTouchOutside(false);

        // 显示对话框
        dialog.show();

        // 设置对话框的宽度
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        // Set after show, because the dialog window applies its own layout when it is first shown.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Static because it needs only the dialog; disagreeing leaves the SDK checkbox unticked and
     * just shows a toast.
     */
    private static void onDisagreeClick2(AlertDialog dialog, View v) {
        dialog.dismiss();
        ToastUtil.show("您不同意协议");
    }

    private void onAgreeClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        // Agreeing ticks the SDK's checkbox, so a following one-tap login is not blocked by the
        // agreement check.
        authHelper.setProtocolChecked(true);
    }

    /**
     * 打开url
     */
    private void openUrl(String url) {
        // Opens the page in the app's own HTML screen, using the activity held by the base class.
        AppNavigator.openNewHtml(activity, url);
    }

    /**
     * 打开隐私政策
     */
    private void openPrivacyPolicy() {
        AppNavigator.openNewHtml(activity, "https://pic.app.example/mobile/privacyPolicy.html");
    }

    /**
     * 打开用户协议
     */
    private void openUserAgreement() {
        AppNavigator.openNewHtml(activity,"https://pic.app.example/mobile/userAgreement.html");
    }

    /**
     * 授权页：弹窗隐私条款首次默认不勾选
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void show2() {
        // The handler is registered before the page is configured, so checkbox and click events
        // from the new page reach handleAuthUiEvent.
        authHelper.setUIClickListener(this::handleAuthUiEvent);
        // Clears views registered by an earlier call, so showing the page again does not stack a
        // second extra panel.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        // On API 26 exactly, the page follows the orientation of the activity behind it; on every
        // other version it is locked to portrait with sensor flipping.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The same orientation value is passed to setScreenOrientation below, so size and layout
        // agree.
        updateScreenSize(screenOrientation);

        View otherLoginView = createOtherLoginView();
        AuthRegisterViewConfig authRegisterConfig = new AuthRegisterViewConfig.Builder()
                .setView(otherLoginView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .build();
        // The key names this custom view registration; the body root places the panel inside the
        // page body, not the title bar.
        authHelper.addAuthRegistViewConfig("custom_login_options", authRegisterConfig);
        authHelper.removePrivacyRegisterXmlConfig();
        // The page starts with the privacy box unticked, the SDK's own privacy alert is turned
        // off, and the navigation bar and account switch are hidden, so the custom buttons and
        // dialog above replace them.
        authHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        .setAppPrivacyOne("《用户协议》", "https://pic.app.example/mobile/userAgreement.html")
                        .setAppPrivacyTwo("《隐私政策》", "https://pic.app.example/mobile/privacyPolicy.html")
                        .setAppPrivacyColor(Color.parseColor("#AFAEB7"), Color.WHITE)
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setNavHidden(true)
                        .setSwitchAccHidden(true)
                        .setPrivacyState(false)
                        .setLogoImgDrawable(activity.getDrawable(R.drawable.gudalogo2))
                        .setLogoOffsetY(73)
                        .setLogoWidth(65)
                        .setLogoHeight(101)
                        .setNumberColor(Color.WHITE)
                        .setNumFieldOffsetY(234)
                        .setNumberSizeDp(30)
                        .setSloganText("由运营商提供认证服务")
                        .setSloganOffsetY(276)
                        .setSloganTextSizeDp(11)
                        .setLogBtnOffsetY(333)
                        .setLogBtnHeight(45)
                        .setLogBtnMarginLeftAndRight(30)
                        .setLogBtnTextSizeDp(17)
                        .setLogBtnTextColor(Color.parseColor("#292A3B"))
                        .setLogBtnText("一键登录")
                        .setLogBtnBackgroundDrawable(activity.getDrawable(R.drawable.one_key_login_btn))
                        .setLightColor(true)
                        .setNavColor(Color.parseColor("#2A2B3C"))
                        .setStatusBarColor(Color.parseColor("#2A2B3C"))
                        .setWebViewStatusBarColor(Color.parseColor("#2A2B3C"))
                        .setPageBackgroundDrawable(activity.getDrawable(R.drawable.one_key_login_bg))
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setCheckedImgDrawable(activity.getDrawable(R.drawable.one_key_login_checkbox_check))
                        .setUncheckedImgDrawable(activity.getDrawable(R.drawable.one_key_login_checkbox_un_check))
                        .setDialogBottom(false)
                        .setScreenOrientation(screenOrientation)
                        .setTapAuthPageMaskClosePage(true)
                        .setPrivacyAlertIsNeedShow(false)
                        .create()
        );
    }
}
