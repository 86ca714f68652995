// Stand-in for the one-key sign-in SDK's page settings (com.mobile.auth.gatewayauth, not
// available): the settings are kept, but no sign-in page is ever shown here.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyColor(int a, int b) {
            values.put("AppPrivacyColor", new int[]{a, b});
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            values.put("AppPrivacyOne", new String[]{a, b});
            return this;
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            values.put("AppPrivacyTwo", new String[]{a, b});
            return this;
        }

        public Builder setAuthPageActIn(String a, String b) {
            values.put("AuthPageActIn", new String[]{a, b});
            return this;
        }

        public Builder setAuthPageActOut(String a, String b) {
            values.put("AuthPageActOut", new String[]{a, b});
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("CheckboxHidden", v);
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable v) {
            values.put("CheckedImgDrawable", v);
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            values.put("DialogBottom", v);
            return this;
        }

        public Builder setDialogHeight(int v) {
            values.put("DialogHeight", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("LightColor", v);
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable v) {
            values.put("LogBtnBackgroundDrawable", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("LogBtnBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("LogBtnHeight", v);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            values.put("LogBtnMarginLeftAndRight", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("LogBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("LogBtnText", v);
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            values.put("LogBtnTextColor", v);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            values.put("LogBtnTextSizeDp", v);
            return this;
        }

        public Builder setLogoHeight(int v) {
            values.put("LogoHeight", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("LogoHidden", v);
            return this;
        }

        public Builder setLogoImgDrawable(Drawable v) {
            values.put("LogoImgDrawable", v);
            return this;
        }

        public Builder setLogoImgPath(String v) {
            values.put("LogoImgPath", v);
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            values.put("LogoOffsetY", v);
            return this;
        }

        public Builder setLogoWidth(int v) {
            values.put("LogoWidth", v);
            return this;
        }

        public Builder setNavColor(int v) {
            values.put("NavColor", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("NavHidden", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("NumFieldOffsetY", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("NumberColor", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("NumberSizeDp", v);
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable v) {
            values.put("PageBackgroundDrawable", v);
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("PageBackgroundPath", v);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v) {
            values.put("PrivacyAlertAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v) {
            values.put("PrivacyAlertBackgroundColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v) {
            values.put("PrivacyAlertBtnBackgroundImgDrawable", v);
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v) {
            values.put("PrivacyAlertBtnContent", v);
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v) {
            values.put("PrivacyAlertBtnHeigth", v);
            return this;
        }

        public Builder setPrivacyAlertBtnOffsetY(int v) {
            values.put("PrivacyAlertBtnOffsetY", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v) {
            values.put("PrivacyAlertBtnTextColor", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColorPath(String v) {
            values.put("PrivacyAlertBtnTextColorPath", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTextSize(int v) {
            values.put("PrivacyAlertBtnTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertBtnTypeface(Typeface v) {
            values.put("PrivacyAlertBtnTypeface", v);
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v) {
            values.put("PrivacyAlertBtnWidth", v);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int v) {
            values.put("PrivacyAlertContentAlignment", v);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int v) {
            values.put("PrivacyAlertContentBaseColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v) {
            values.put("PrivacyAlertContentColor", v);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v) {
            values.put("PrivacyAlertContentHorizontalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v) {
            values.put("PrivacyAlertContentTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v) {
            values.put("PrivacyAlertContentVerticalMargin", v);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v) {
            values.put("PrivacyAlertCornerRadiusArray", v);
            return this;
        }

        public Builder setPrivacyAlertEntryAnimation(String v) {
            values.put("PrivacyAlertEntryAnimation", v);
            return this;
        }

        public Builder setPrivacyAlertExitAnimation(String v) {
            values.put("PrivacyAlertExitAnimation", v);
            return this;
        }

        public Builder setPrivacyAlertHeight(int v) {
            values.put("PrivacyAlertHeight", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) {
            values.put("PrivacyAlertIsNeedAutoLogin", v);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v) {
            values.put("PrivacyAlertIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v) {
            values.put("PrivacyAlertMaskIsNeedShow", v);
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int v) {
            values.put("PrivacyAlertOperatorColor", v);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v) {
            values.put("PrivacyAlertTitleColor", v);
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String v) {
            values.put("PrivacyAlertTitleContent", v);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v) {
            values.put("PrivacyAlertTitleTextSize", v);
            return this;
        }

        public Builder setPrivacyAlertTitleTypeface(Typeface v) {
            values.put("PrivacyAlertTitleTypeface", v);
            return this;
        }

        public Builder setPrivacyAlertWidth(int v) {
            values.put("PrivacyAlertWidth", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("PrivacyState", v);
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("ScreenOrientation", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("SloganHidden", v);
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            values.put("SloganOffsetY", v);
            return this;
        }

        public Builder setSloganText(String v) {
            values.put("SloganText", v);
            return this;
        }

        public Builder setSloganTextSizeDp(int v) {
            values.put("SloganTextSizeDp", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("StatusBarColor", v);
            return this;
        }

        public Builder setStatusBarUIFlag(int v) {
            values.put("StatusBarUIFlag", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("SwitchAccHidden", v);
            return this;
        }

        public Builder setTapAuthPageMaskClosePage(boolean v) {
            values.put("TapAuthPageMaskClosePage", v);
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable v) {
            values.put("UncheckedImgDrawable", v);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("VendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("VendorPrivacySuffix", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("WebNavTextSizeDp", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("WebViewStatusBarColor", v);
            return this;
        }

        public Builder setNumberSize(int v) {
            values.put("NumberSize", v);
            return this;
        }

        public Builder setNumFieldOffsetY_B(int v) {
            values.put("NumFieldOffsetY_B", v);
            return this;
        }

        public Builder setLogBtnOffsetY_B(int v) {
            values.put("LogBtnOffsetY_B", v);
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            values.put("LogBtnTextSize", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("PrivacyMargin", v);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) {
            values.put("PrivacyOffsetY_B", v);
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            values.put("PrivacyBefore", v);
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("CheckedImgPath", v);
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("UncheckedImgPath", v);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("LogBtnToastHidden", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("WebNavColor", v);
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            values.put("WebNavTextColor", v);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            values.put("WebNavReturnImgPath", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
