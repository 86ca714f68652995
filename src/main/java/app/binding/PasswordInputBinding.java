/*
 * Holds four dot views, a password field, message and hint labels and two dividers as final fields
 * assigned once in the constructor; subclasses supply the protected view model and any binding
 * logic.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.PlaceholderViewModel;

import com.garvaren.ui.view.JuvenilePasswordDotView;

/**
 * Data-binding base for a four-dot password input with a text field, message and hint, bound to
 * PlaceholderViewModel.
 */
public abstract class PasswordInputBinding extends ViewDataBinding {

    public final JuvenilePasswordDotView dotFirst;

    public final JuvenilePasswordDotView dotFourth;

    public final EditText etPassword;

    public final TextView tvMessage;

    public final JuvenilePasswordDotView dotSecond;

    public final JuvenilePasswordDotView dotThird;

    public final TextView tvHint;

    public final View viewDividerFirst;

    public final View viewDividerSecond;

    protected PlaceholderViewModel viewModel;

    /**
     * The parameter order (first to fourth dot, then field, message, hint and the two dividers)
     * differs from the order the fields are declared in, so subclasses must pass views in the
     * parameter order.
     */
    protected PasswordInputBinding(Object _bindingComponent, View _root, int _localFieldCount, JuvenilePasswordDotView dotFirst,
            JuvenilePasswordDotView dotSecond, JuvenilePasswordDotView dotThird, JuvenilePasswordDotView dotFourth,
            EditText etPassword, TextView tvMessage, TextView tvHint, View viewDividerFirst, View viewDividerSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dotFirst = dotFirst;
        this.dotSecond = dotSecond;
        this.dotThird = dotThird;
        this.dotFourth = dotFourth;
        this.etPassword = etPassword;
        this.tvMessage = tvMessage;
        this.tvHint = tvHint;
        this.viewDividerFirst = viewDividerFirst;
        this.viewDividerSecond = viewDividerSecond;
    }

}
