/*
 * Base binding for the verify code layout: an EditText, nine TextViews and a back view, plus a
 * protected AccountViewModel that a subclass sets.
 */
package app.binding;

public abstract class VerifyCodeBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.EditText etPwd;
    public final android.widget.TextView tvCountDown;
    public final android.widget.TextView tvP1;
    public final android.widget.TextView tvP2;
    public final android.widget.TextView tvP3;
    public final android.widget.TextView tvP4;
    public final android.widget.TextView tvP5;
    public final android.widget.TextView tvP6;
    public final android.widget.TextView tvPhoneShow;
    public final android.widget.TextView tvSubmit;
    public final android.view.View vBack;
    /**
     * Assigned only by a subclass, as VerifyCodeBindingImpl.setViewModel does.
     */
    protected app.viewmodel.AccountViewModel mViewModel;
    /**
     * Arguments follow the field declaration order, so a subclass passes etPwd first and vBack
     * last, regardless of their slot numbers.
     */
    protected VerifyCodeBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.EditText etPwd
        , android.widget.TextView tvCountDown
        , android.widget.TextView tvP1
        , android.widget.TextView tvP2
        , android.widget.TextView tvP3
        , android.widget.TextView tvP4
        , android.widget.TextView tvP5
        , android.widget.TextView tvP6
        , android.widget.TextView tvPhoneShow
        , android.widget.TextView tvSubmit
        , android.view.View vBack
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPwd = etPwd;
        this.tvCountDown = tvCountDown;
        this.tvP1 = tvP1;
        this.tvP2 = tvP2;
        this.tvP3 = tvP3;
        this.tvP4 = tvP4;
        this.tvP5 = tvP5;
        this.tvP6 = tvP6;
        this.tvPhoneShow = tvPhoneShow;
        this.tvSubmit = tvSubmit;
        this.vBack = vBack;
    }
}
