/*
 * Configures the one-key login page as a bottom dialog with extra tourist, WeChat and QQ buttons,
 * and reports each user choice to a LoginReqCallBack. show2 sets handleUiClick as the helper's
 * click listener and clears earlier registrations. It then refreshes the screen size for the
 * chosen orientation, attaches the extra view and applies the visual config. The field
 * checkboxChecked mirrors the page's privacy checkbox. handleUiClick writes it on checkbox events,
 * and the extra view's attach listener resets it to false. The WeChat and QQ handlers read it to
 * choose between showing the privacy dialog and finishing through the callback.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvaren.ui.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.viewmodel.LoginReqCallBack;
import app.viewmodel.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部弹窗样式的一键登录授权页配置
 */
public class DialogBottomUiConfig extends BasePrivacyDialog {
    private final String logTag = "DialogBottomConfig";
    /**
     * Receives every login choice made on this page; it is set once at construction and used by
     * each click handler.
     */
    private final LoginReqCallBack callback;
    /**
     * Holds the checkbox state reported through handleUiClick so the extra view's handlers can
     * read it; it stays false until a checkbox event reports true.
     */
    private boolean checkboxChecked;

    public DialogBottomUiConfig(Activity activity, PhoneNumberAuthHelper authHelper, LoginReqCallBack cb) {
        super(activity, authHelper);
        this.callback = cb;
    }

    /**
     * Inflates the extra options view and positions it with FrameLayout params: full width,
     * centred horizontally, with a 209dp top margin converted by SizeUtils.dp2px (for example 627
     * px at a density of 3).
     */
    private View createExtraView() {
        // Inflating with a null parent drops the layout root's own params, which is why the params
        // are set explicitly below.
        View extraView = LayoutInflater.from(appContext).inflate(R.layout.one_key_login_extra, null);
        FrameLayout.LayoutParams touristParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        touristParams.gravity = Gravity.CENTER_HORIZONTAL;
        touristParams.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(209.0F);
        extraView.setLayoutParams(touristParams);

        TextView touristLogin = extraView.findViewById(R.id.tv_tourist_login);
        ImageView wechatLogin = extraView.findViewById(R.id.iv_wechat);
        ImageView qqLogin = extraView.findViewById(R.id.iv_qq);

        // The WeChat and QQ listeners also capture their ImageView so the tapped icon can be
        // handed to showPrivacyDialog.
        touristLogin.setOnClickListener(view -> onTouristLoginClick(view));
        wechatLogin.setOnClickListener(view -> onWechatClick(wechatLogin, view));
        qqLogin.setOnClickListener(view -> onQqClick(qqLogin, view));
        // Every auth page opens unchecked and this view is attached to each page anew, so the
        // mirrored state starts over with the page.
        extraView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                checkboxChecked = false;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        return extraView;
    }

    /**
     * Dispatches the helper's click codes after parsing the optional JSON payload; codes not
     * listed in the switch are ignored.
     */
    private void handleUiClick(String clickCode, Context context, String message) {
        JSONObject jsonObj = null;
        try {
            if (!TextUtils.isEmpty(message)) {
                jsonObj = new JSONObject(message);
            }
        } catch (JSONException e) {
            // A payload that fails to parse becomes an empty object, so the opt lookups return
            // their defaults instead of throwing.
            jsonObj = new JSONObject();
        }
        switch (clickCode) {
            case "700000":
                Log.e(logTag, "点击了授权页默认返回按钮");
                authHelper.quitLoginPage();
                // This back branch quits the page and reports LoginType.Back with null data and
                // agreement false; it does not finish the activity itself.
                callback.onUIClick(LoginType.Back, null, null, false);
                break;
            case "700001":
                Log.e(logTag, "点击了授权页默认切换其他登录方式");
                // The page is not quit here; OtherLogin is only reported to the callback.
                callback.onUIClick(LoginType.OtherLogin, null, null, false);
                break;
            case "700002":
                boolean isChecked = jsonObj.optBoolean("isChecked");
                if (!isChecked) {
                    Toast.makeText(appContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case "700003":
                Log.i(logTag, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                // Each checkbox change overwrites the mirror, so the field tracks the latest
                // state, and a missing isChecked key reads as unchecked.
                checkboxChecked = jsonObj.optBoolean("isChecked");
                break;
            case "700004":
                Log.e(logTag, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                break;
        }
    }

    /**
     * Tourist login is not gated on agreement: it quits the page and forwards whatever checkbox
     * state is current, so the callback decides what to do with it.
     */
    private void onTouristLoginClick(View view) {
        authHelper.quitLoginPage();
        callback.onUIClick(LoginType.PullPhoneLogin, null, null, checkboxChecked);
    }

    /**
     * Without agreement, the privacy dialog is shown and the page stays open. With agreement, the
     * page is quit before the callback, and agreement is passed as a literal true because it was
     * just checked.
     */
    private void onWechatClick(ImageView wechatLogin, View view) {
        if (!checkboxChecked) {
            showPrivacyDialog(wechatLogin, authHelper);
            return;
        }
        authHelper.quitLoginPage();
        callback.onUIClick(LoginType.WX, null, null, true);
    }

    /**
     * Uses the same agreement check as the WeChat handler and differs only in reporting
     * LoginType.QQ.
     */
    private void onQqClick(ImageView qqLogin, View view) {
        if (!checkboxChecked) {
            showPrivacyDialog(qqLogin, authHelper);
            return;
        }
        authHelper.quitLoginPage();
        callback.onUIClick(LoginType.QQ, null, null, true);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void show2() {
        // Sets this instance's handleUiClick as the listener, so checkbox events update this
        // object's mirror and reach its callback.
        authHelper.setUIClickListener((s, context, s1) -> handleUiClick(s, context, s1));

        // 先移除旧的config
        authHelper.removeAuthRegisterXmlConfig();
        // Removing both kinds of registration first keeps configs from an earlier show2 call on
        // this helper from stacking onto the new page.
        authHelper.removeAuthRegisterViewConfig();

        int screenOrientation;
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // updateScreenSize gets the same orientation that is later passed to setScreenOrientation,
        // and it runs before any view or config is built.
        updateScreenSize(screenOrientation);

        // A new extra view, with its own attach listener, is built on each show2 call and
        // registered under the custom_login_options key.
        View view = createExtraView();
        authHelper.addAuthRegistViewConfig("custom_login_options", new AuthRegisterViewConfig.Builder()
                .setView(view)
                .setRootViewId(0)
                .build());

        // setPrivacyState(false) starts the checkbox unchecked, which matches the false written by
        // the attach listener. The bottom dialog is 530 high, tapping the mask closes the page,
        // and the privacy alert uses a fixed 295×190 size rather than one derived from the screen.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //隐私条款文字配置
                .setAppPrivacyOne("《用户协议》", "https://static.example/mobile/userAgreement.html")
                .setAppPrivacyTwo("《隐私政策》", "https://static.example/mobile/privacyPolicy.html")
                .setAppPrivacyColor(Color.parseColor("#A0A2AB"), Color.parseColor("#2EFFAA"))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setLogoImgDrawable(this.activity.getDrawable(R.drawable.gudalogo))
                .setLogoOffsetY(0)
                .setLogoWidth(112)
                .setLogoHeight(40)
                .setNumberColor(Color.WHITE)
                .setNumFieldOffsetY(57)
                .setNumberSizeDp(30)

                .setSloganText("由运营商提供认证服务")
                .setSloganOffsetY(100)
                .setSloganTextSizeDp(11)

                .setLogBtnOffsetY(148)
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(Color.parseColor("#121214"))
                .setLogBtnText("本机号一键登录")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnBackgroundDrawable(this.activity.getDrawable(R.drawable.one_key_login_btn))

                .setStatusBarColor(Color.TRANSPARENT)
                .setPageBackgroundDrawable(this.activity.getDrawable(R.drawable.one_key_login_bg))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")


                .setDialogHeight(530)
                .setCheckedImgDrawable(this.activity.getDrawable(R.drawable.one_key_login_checkbox_check))
                .setUncheckedImgDrawable(this.activity.getDrawable(R.drawable.one_key_login_checkbox_un_check))
                //底部dialog
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .setTapAuthPageMaskClosePage(true)
                .setPrivacyAlertWidth(295)
                .setPrivacyAlertHeight(190)
                .setPrivacyAlertTitleContent("请阅读并同意以下条款")
                .setPrivacyAlertTitleColor(Color.parseColor("#EEEEF3"))
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .setPrivacyAlertContentColor(Color.parseColor("#6A6B72"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#EEEEF3"))
                .setPrivacyAlertContentTextSize(14)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertBtnContent("同意")
                .setPrivacyAlertBtnTextColor(Color.parseColor("#121214"))
                .setPrivacyAlertBtnTextSize(16)
                .setPrivacyAlertBtnWidth(120)
                .setPrivacyAlertBtnHeigth(40)
                .setPrivacyAlertBtnTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .setPrivacyAlertBtnBackgroundImgDrawable(this.activity.getDrawable(R.drawable.one_key_login_btn))
                .setPrivacyAlertBtnOffsetY(-20)
                .setPrivacyAlertBackgroundColor(Color.parseColor("#28292E"))
                //隐私alert是否需要显示
                .setPrivacyAlertIsNeedShow(true)
                //隐私alert同意后是否需要自动登录
                .setPrivacyAlertIsNeedAutoLogin(true)
                //隐私alert是否需要带蒙层
                .setPrivacyAlertMaskIsNeedShow(true)
                //隐私alert摆放的位置对齐方式
                .setPrivacyAlertAlignment(Gravity.CENTER)
                //圆角
                .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 16, 16})
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(20)
                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity")
                .create()
        );
    }
}
