/*
 * Sets up the look of a one-key phone-number login page by chaining setters on the inherited
 * AuthUIConfig builder in one call to configureLoginPage. Colors and texts come from resources
 * reached through the application that PlatformConfig holds, so that application must be available
 * before the method runs. Images, backgrounds and animations are given by resource name.
 */
package app.share;

import android.content.res.Resources;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.annotations.AuthNumber;
import com.torvefen.sjplatformsdk.R;

import app.activityresult.PlatformConfig;

@AuthNumber
public class OneKeyUiConfigurer extends AuthUIConfig.Builder {

    /**
     * Runs the chain on this builder and discards the returned reference, so the caller must keep
     * this instance and build from it after this method. Each color and string fetches the
     * application again through the PlatformConfig singleton.
     */
    public void configureLoginPage() {
        // The enter and exit calls receive the same two animation names in the same order. The
        // chain then hides the nav bar, the slogan, the login toast and the account switch, and
        // starts the privacy checkbox unchecked.
        setAuthPageActIn("welvetia_onekey_auth_in_activity", "welvetia_onekey_auth_out_activity")
                .setAuthPageActOut("welvetia_onekey_auth_in_activity", "welvetia_onekey_auth_out_activity")
                .setNavHidden(true)
                 //设置logo
                .setLogoHidden(false)
                .setLogoImgPath("icon_loginlist_logo")
                .setLogoWidth(123)
                .setLogoHeight(114)
                .setLogoOffsetY(96)
                .setSloganHidden(true)
                // 号码栏相关设置
                .setNumberColor(PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_black_color))
                .setNumberSize(25)
                .setNumFieldOffsetY_B(419)
                // 登陆按钮相关设置
                .setLogBtnMarginLeftAndRight(55)
                .setLogBtnHeight(55)
                .setLogBtnOffsetY_B(332)
                .setLogBtnText(PlatformConfig.getInstance().getApplication().getString(R.string.one_key_login_btn_text))
                .setLogBtnBackgroundPath("welvetia_shape_one_key_login")
                .setLogBtnTextColor(PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_white_color))
                .setLogBtnTextSize(16)
                .setPrivacyMargin(45)
                .setPrivacyOffsetY_B(56)
                .setPrivacyState(false)

                .setPrivacyBefore(PlatformConfig.getInstance().getApplication().getString(R.string.str_one_key_login_privacy_before))
                .setCheckboxHidden(false)
                .setCheckedImgPath("welvetia_round_check_box_selected")
                .setUncheckedImgPath("welvetia_round_check_box_unselected")

                .setAppPrivacyColor(PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_login_bottom_text1),
                        PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_login_bottom_text2))
                .setAppPrivacyOne("《用户协议》", "\u7528\u6237\u534f\u8baedddddd")
                .setAppPrivacyTwo("《隐私条款》", "\u9690\u79c1\u6761\u6b3eeeeeeee")
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setLogBtnToastHidden(true)

                // 设置导航栏
                .setWebNavColor(PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_white_color))
                .setWebNavTextColor(PlatformConfig.getInstance().getApplication().getResources().getColor(R.color.one_key_titleColor))
                .setWebNavReturnImgPath("welvetia_icon_back")
                .setSwitchAccHidden(true);
    }
}
