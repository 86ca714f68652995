/*
 * Configures the one-key phone login page as a full-screen page built from a custom XML layout,
 * with a centred privacy alert. show2 first sets a click listener on the auth helper from
 * BasePrivacyDialog. It then clears any XML and view configs registered earlier and installs the
 * custom_full_port layout with its own switch and back buttons. Last, it applies an AuthUIConfig
 * that hides the default title bar, logo, slogan, switch link and checkbox. The helper, activity,
 * app context and screen size all come from BasePrivacyDialog, so every registration acts on the
 * helper the caller passed in.
 */
package app.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garvaren.ui.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义xml布局来完成授权页界面的配置
 */
public class CustomXmlUiConfig extends BasePrivacyDialog {
    private final String logTag = "CustomXmlConfig";

    public CustomXmlUiConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void show2() {
        // The listener gets a click code, a context and an optional JSON payload. Each branch
        // reads only the keys it needs with opt lookups, so an absent key reads as false or as an
        // empty string.
        authHelper.setUIClickListener((s, context, s1) -> {
            JSONObject jsonObj = null;
            try {
                if (!TextUtils.isEmpty(s1)) {
                    jsonObj = new JSONObject(s1);
                }
            } catch (JSONException e) {
                // A payload that fails to parse is replaced by an empty object, so the opt lookups
                // below return their defaults instead of throwing.
                jsonObj = new JSONObject();
            }
            switch (s) {
                case "700000":
                    Log.e(logTag, "点击了授权页默认返回按钮");
                    // In this branch, logged as the default back button, the auth page is quit and
                    // then the host activity is finished, so the user leaves the whole login flow.
                    authHelper.quitLoginPage();
                    activity.finish();
                    break;
                case "700001":
                    Log.e(logTag, "点击了授权页默认切换其他登录方式");
                    break;
                case "700002":
                    boolean isChecked = jsonObj.optBoolean("isChecked");
                    // Only an unchecked state shows the toast; a payload without isChecked counts
                    // as unchecked because optBoolean defaults to false.
                    if (!isChecked) {
                        Toast.makeText(appContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "700003":
                    Log.e(logTag, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                    break;
                case "700004":
                    Log.e(logTag, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                    break;
            }
        });

        //先移除旧的config
        authHelper.removeAuthRegisterXmlConfig();
        // Removing both kinds of registration before adding new ones keeps layouts or views from
        // an earlier show2 call on this helper from stacking onto the new page.
        authHelper.removeAuthRegisterViewConfig();

        //API 26 上跟随前一个页面的方向,其余为竖屏传感器方向
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        //这里是全屏界面xml布局
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById here is the delegate's own, so it resolves ids inside the
                        // inflated custom_full_port layout. The switch button only shows a toast
                        // and does not change the login method.
                        View tvSwitch = findViewById(R.id.tv_switch);
                        tvSwitch.setOnClickListener(view13 -> Toast.makeText(appContext, "切换到短信登录方式", Toast.LENGTH_SHORT).show());
                        // The layout's back button only quits the login page; unlike the default
                        // back code handled in the listener above, it leaves the activity running.
                        findViewById(R.id.btn_back).setOnClickListener(view12 -> authHelper.quitLoginPage());
                    }
                })
                .build());

        //隐私弹窗的尺寸
        int alertHeight = (int) (screenHeight / 2f);
        // Both sizes come from the inherited screen dimensions, and the int cast truncates any
        // fraction. For a 1080×1920 screen the alert is 1080*3/4 = 810 wide and 1920/2 = 960 high.
        int alertWidth = (int) (screenWidth * 3 / 4f);

        // setPrivacyState(false) starts the agreement unaccepted while the checkbox is hidden. The
        // privacy alert settings further down are enabled, with a mask and auto-login after the
        // user agrees.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //隐私条款文字配置
                .setAppPrivacyOne("《自定义隐私协议》", "https://privacy.example/user")
                .setAppPrivacyTwo("《百度》", "https://www.baidu.com")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                //隐藏标题栏
                .setNavHidden(true)
                //隐藏logo
                .setLogoHidden(true)
                //隐藏slogan
                .setSloganHidden(true)
                //隐藏其他登录方式
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                //隐藏radioButton
                .setCheckboxHidden(true)
                //状态栏文字深色
                .setLightColor(true)
                //webview状态栏颜色
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                //状态栏颜色
                .setStatusBarColor(Color.TRANSPARENT)
                //授权页窗口的系统UI flag
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                //协议页webview导航栏文字大小
                .setWebNavTextSizeDp(20)
                //号码文字大小
                .setNumberSizeDp(20)
                //号码文字颜色
                .setNumberColor(Color.BLACK)
                //授权页弹起动画
                .setAuthPageActIn("in_activity", "out_activity")
                //授权页关闭动画
                .setAuthPageActOut("in_activity", "out_activity")
                //运营商协议名称的前缀后缀
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                //授权页背景
                .setPageBackgroundPath("page_background_color")
                //授权页logo图片
                .setLogoImgPath("mytel_app_launcher")
                //授权页登录按钮背景
                .setLogBtnBackgroundPath("login_btn_bg")
                //屏幕方向
                .setScreenOrientation(screenOrientation)
                //隐私alert是否需要显示
                .setPrivacyAlertIsNeedShow(true)
                //隐私alert同意后是否需要自动登录
                .setPrivacyAlertIsNeedAutoLogin(true)
                //隐私alert是否需要带蒙层
                .setPrivacyAlertMaskIsNeedShow(true)
                //隐私alert摆放的位置对齐方式
                .setPrivacyAlertAlignment(Gravity.CENTER)
                //弹窗背景颜色
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                //弹窗的尺寸
                .setPrivacyAlertWidth(alertWidth)
                .setPrivacyAlertHeight(alertHeight)
                //圆角
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(Color.BLACK)

                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(Color.GREEN)
                .setPrivacyAlertContentBaseColor(Color.GRAY)
                .setPrivacyAlertContentHorizontalMargin(40)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertEntryAnimation("in_activity")
                .create());
    }
}
