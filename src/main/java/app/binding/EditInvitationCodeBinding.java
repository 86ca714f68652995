package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ProfileViewModel;

import com.noober.background.view.BLEditText;
import com.noober.background.view.BLRelativeLayout;

/**
 * Binding of the invitation-code page (activity_edit_invitation_code): the code input, the title,
 * the submit button and the back button. EditContentBinding is its implementation.
 */
public abstract class EditInvitationCodeBinding extends ViewDataBinding {
    @NonNull
    public final BLEditText etInput;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final BLRelativeLayout btnSubmit;

    @NonNull
    public final View vNavLeft;

    protected ProfileViewModel mModel;

    protected EditInvitationCodeBinding(Object bindingComponent, View root, int localFieldCount
            , BLEditText etInput, TextView tvTitle, BLRelativeLayout btnSubmit, View vNavLeft) {
        super(bindingComponent, root, localFieldCount);
        this.etInput = etInput;
        this.tvTitle = tvTitle;
        this.btnSubmit = btnSubmit;
        this.vNavLeft = vNavLeft;
    }
}
