/*
 * Binds an avatar-picking dialog layout. A static table assigns each known view id to a slot, and
 * the public constructor collects those views into an array and hands them to the
 * ContentPageBinding superclass, keeping the root RelativeLayout locally. A single long of dirty
 * flags tracks whether a rebind is pending. The constructor marks everything dirty and asks for a
 * rebind, and executeBindings only clears the flags, pushing no values into views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.UserCardViewModel;
import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public class DialogAvatarSelectBinding extends ContentPageBinding  {

    /**
     * Keys are view ids and values are indices into the bindings array; index 0 is left out
     * because it holds the root layout.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.rl_title, 1);
        VIEW_ID_MAP.put(R.id.v_nav_left, 2);
        VIEW_ID_MAP.put(R.id.iv_avatar, 3);
        VIEW_ID_MAP.put(R.id.tv_label1, 4);
        VIEW_ID_MAP.put(R.id.rc_official_avatar, 5);
        VIEW_ID_MAP.put(R.id.tv_label2, 6);
        VIEW_ID_MAP.put(R.id.rc_history_avatar, 7);
        VIEW_ID_MAP.put(R.id.v_submit, 8);
    }


    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;
    public DialogAvatarSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 must stay one above the largest slot in VIEW_ID_MAP, which is 8, or
        // reading bindings[8] below would fail.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , null, VIEW_ID_MAP));
    }
    private DialogAvatarSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(ImageView) bindings[3]
                ,(RecyclerView) bindings[7]
                ,(RecyclerView) bindings[5]
                ,(RelativeLayout) bindings[1]
                ,(TextView) bindings[4]
                ,(TextView) bindings[6]
                ,(View) bindings[2]
                ,(BLTextView) bindings[8]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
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
            case 2 :
                // Variable id 2 is the only one accepted, and a value of another type throws
                // ClassCastException here; any other id returns false so the caller knows it was
                // ignored.
                setViewModel((UserCardViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserCardViewModel ViewModel) {
        // Stores the model without setting a dirty flag or requesting a rebind, so no binding pass
        // follows from this call.
        this.mViewModel = ViewModel;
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
