/*
 * Binds a settings screen layout. VIEW_ID_MAP gives each listed view id a slot, and the public
 * constructor gathers the views into an array of 14 and passes them to the ProfileBaseBinding
 * superclass in that class's parameter order, keeping the root RelativeLayout here. One long of
 * dirty flags records pending work. Setting the ButtonBarViewModel through setVariable or
 * setSettings stores it, and executeBindings clears the flags without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;
import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public class FragmentSettingsBinding extends ProfileBaseBinding {

    /**
     * Slots run from 1 to 13 in view order and slot 0 is left for the root, so the mapBindings
     * size of 14 must grow with any new entry.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.v_nav_left, 1);
        VIEW_ID_MAP.put(R.id.ll_top1, 2);
        VIEW_ID_MAP.put(R.id.rl_account_information, 3);
        VIEW_ID_MAP.put(R.id.rl_connect_kefu, 4);
        VIEW_ID_MAP.put(R.id.rl_connect_kefu_chat, 5);
        VIEW_ID_MAP.put(R.id.rl_juvenile, 6);
        VIEW_ID_MAP.put(R.id.v_juvenile_switch, 7);
        VIEW_ID_MAP.put(R.id.ll_top3, 8);
        VIEW_ID_MAP.put(R.id.tv_version_text, 9);
        VIEW_ID_MAP.put(R.id.tv_terms_of_use, 10);
        VIEW_ID_MAP.put(R.id.tv_privacy_policy, 11);
        VIEW_ID_MAP.put(R.id.tv_log_off, 12);
        VIEW_ID_MAP.put(R.id.tv_quit, 13);
    }


    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;
    public FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14
                , null, VIEW_ID_MAP));
    }
    private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is read out of slot order to match the superclass parameters: for example
        // bindings[12] (tv_log_off) comes seventh and bindings[1] (v_nav_left) last. bindings[13]
        // (tv_quit) is cast to BLTextView, so the layout must use that view class there or
        // construction fails.
        super(bindingComponent, root, 0
                ,(BLLinearLayout) bindings[2]
                ,(BLLinearLayout) bindings[8]
                ,(RelativeLayout) bindings[3]
                ,(RelativeLayout) bindings[4]
                ,(RelativeLayout) bindings[5]
                ,(RelativeLayout) bindings[6]
                ,(TextView) bindings[12]
                ,(TextView) bindings[11]
                ,(BLTextView) bindings[13]
                ,(TextView) bindings[10]
                ,(TextView) bindings[9]
                ,(View) bindings[7]
                ,(View) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Replaces the initial -1 with the invalidate-all flag 0x2 and schedules a rebind, so
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
            switch (variableId) {
            case 57 :
                setSettings((ButtonBarViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setSettings(@Nullable ButtonBarViewModel Settings) {
        this.mViewModel = Settings;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
