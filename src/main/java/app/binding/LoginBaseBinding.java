package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;
import com.garvaren.ui.view.StarFieldView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * Binding base of activity_login_list (LoginBinding): phone and code inputs, the get-code and login
 * buttons, the WeChat/QQ sign-in icons, the agreement checkbox and text, and the notice view.
 */
public abstract class LoginBaseBinding extends ViewDataBinding {
    public final LinearLayout agreementLayout;
    public final BLTextView tvGetCode;
    public final BLTextView btnLogin;
    public final CheckBox cbAgree;
    public final BLEditText etCode;
    public final EditText etPhone;
    public final ImageView ivLogo;
    public final ImageView ivQq;
    public final ImageView ivWx;
    public final BLLinearLayout phoneLayout;
    public final LinearLayout socialLayout;
    public final StarFieldView starView;
    public final TextView tvAgreement;
    public final TextView tvOtherLogin;
    public final View loginHint;

    protected AccountViewModel mViewModel;

    protected LoginBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout agreementLayout, BLTextView tvGetCode, BLTextView btnLogin, CheckBox cbAgree,
        BLEditText etCode, EditText etPhone, ImageView ivLogo, ImageView ivQq, ImageView ivWx,
        BLLinearLayout phoneLayout, LinearLayout socialLayout, StarFieldView starView,
        TextView tvAgreement, TextView tvOtherLogin, View loginHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreementLayout = agreementLayout;
        this.tvGetCode = tvGetCode;
        this.btnLogin = btnLogin;
        this.cbAgree = cbAgree;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivLogo = ivLogo;
        this.ivQq = ivQq;
        this.ivWx = ivWx;
        this.phoneLayout = phoneLayout;
        this.socialLayout = socialLayout;
        this.starView = starView;
        this.tvAgreement = tvAgreement;
        this.tvOtherLogin = tvOtherLogin;
        this.loginHint = loginHint;
    }
}
