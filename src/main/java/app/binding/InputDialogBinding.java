/*
 * Abstract data-binding base for an input dialog layout, holding its text field, container and
 * cancel and confirm labels as final fields that the constructor sets once. The AccountViewModel
 * slot is left for subclasses to fill.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

public abstract class InputDialogBinding extends ViewDataBinding {

    public final EditText etContent;

    public final LinearLayout llContainer;

    public final TextView tvCancel;

    public final TextView tvConfirm;

    protected AccountViewModel viewModel;

    /**
     * _localFieldCount goes to the base class as the number of observed fields a subclass will
     * track.
     */
    protected InputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContent,
            LinearLayout llContainer, TextView tvCancel, TextView tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContent = etContent;
        this.llContainer = llContainer;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

}
