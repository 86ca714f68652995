/*
 * Abstract data-binding base for an input row. It keeps references to an edit field, a label, a
 * container and a divider view, and leaves a ProfileViewModel field for subclasses to assign.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

import com.noober.background.view.BLEditText;
import com.noober.background.view.BLRelativeLayout;

public abstract class EditInputBinding extends ViewDataBinding {
    @NonNull
    public final BLEditText etInput;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final BLRelativeLayout rlContainer;

    @NonNull
    public final View vDivider;

    protected ProfileViewModel viewModel;

    /**
     * localFieldCount is forwarded unchanged to ViewDataBinding, which sizes its observable-field
     * tracking from it.
     */
    protected EditInputBinding(Object bindingComponent, View root, int localFieldCount
            , BLEditText etInput, TextView tvLabel, BLRelativeLayout rlContainer, View vDivider) {
        super(bindingComponent, root, localFieldCount);
        this.etInput = etInput;
        this.tvLabel = tvLabel;
        this.rlContainer = rlContainer;
        this.vDivider = vDivider;
    }
}
