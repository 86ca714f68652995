package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

/**
 * Abstract binding for a dialog with a title, an input field, a divider and an action text.
 */
public abstract class InputDialogBinding2 extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView actionText;

    /**
     * Nullable. Protected access lets subclasses and this package assign it.
     */
    @Nullable
    protected ProfileViewModel item;

    /**
     * Views are stored exactly as given. None is checked for null here.
     */
    protected InputDialogBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView titleText, EditText inputText, View divider, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.inputText = inputText;
        this.divider = divider;
        this.actionText = actionText;
    }

}
