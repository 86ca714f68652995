package app.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;

import com.garvaren.ui.R;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * One-key login as a small centred dialog (type 9): number, login button and agreement only, with
 * the SDK's own agreement prompt when the box is not ticked.
 */
public class CompactPrivacyDialog extends BasePrivacyDialog {

    public CompactPrivacyDialog(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void show2() {
        authHelper.setUIClickListener((code, context, json) -> {
            if ("700000".equals(code)) {
                authHelper.quitLoginPage();
            }
        });
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", "https://pic.app.example/mobile/userAgreement.html")
                .setAppPrivacyTwo("《隐私政策》", "https://pic.app.example/mobile/privacyPolicy.html")
                .setAppPrivacyColor(Color.parseColor("#AFAEB7"), Color.WHITE)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setLogoHidden(true)
                .setPrivacyState(false)
                .setNumberColor(Color.WHITE)
                .setNumFieldOffsetY(30)
                .setNumberSizeDp(24)
                .setSloganText("由运营商提供认证服务")
                .setSloganOffsetY(70)
                .setSloganTextSizeDp(11)
                .setLogBtnOffsetY(100)
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(Color.parseColor("#292A3B"))
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(activity.getDrawable(R.drawable.one_key_login_btn))
                .setCheckedImgDrawable(activity.getDrawable(R.drawable.one_key_login_checkbox_check))
                .setUncheckedImgDrawable(activity.getDrawable(R.drawable.one_key_login_checkbox_un_check))
                .setPageBackgroundDrawable(activity.getDrawable(R.drawable.one_key_login_bg))
                .setDialogHeight(240)
                .setDialogBottom(false)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setTapAuthPageMaskClosePage(true)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .create());
    }
}
