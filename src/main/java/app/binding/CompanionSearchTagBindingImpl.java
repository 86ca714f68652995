/*
 * Concrete binding for a search tag that shows text and reflects a selected state. setSelected and
 * setText each store a value, set their own dirty bit and request a rebind. executeBindings then
 * takes and clears the bits under the lock. On a selection change it picks the text color and the
 * marker's visibility; on a text change it sets the text. A full invalidate sets a third bit that
 * both branches honor.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public class CompanionSearchTagBindingImpl extends CompanionSearchTagBinding  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @androidx.annotation.NonNull
    private final com.noober.background.view.BLView mboundView2;

    /**
     * Bits: 0x1 means selected changed, 0x2 means text changed, 0x4 means full invalidate.
     */
    private long mDirtyFlags = -1;

    public CompanionSearchTagBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private CompanionSearchTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.noober.background.view.BLView) bindings[2];
        this.mboundView2.setTag(null);
        this.tagText.setTag(null);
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
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 33 routes to setSelected and 60 to setText. Each cast throws ClassCastException if the
        // value has the wrong type.
        if (33 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (60 == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean selected = mSelected;
        java.lang.String text = mText;
        boolean selectedBoolean = false;
        int mboundView2Visibility = 0;
        int tagTextAndroidColorColorSelected = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null selected value unboxes to false, so an unset tag renders as not selected.
                selectedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // Selected gives R.color.color_292A3B and unselected gives R.color.color_8A8B90.
                // For example, setSelected(true) makes the flags 0x1, so this branch runs, the
                // marker keeps visibility 0 (VISIBLE) and the first color is applied.
                tagTextAndroidColorColorSelected = androidx.databinding.ViewDataBinding.getColorFromResource(tagText, selectedBoolean ? R.color.color_292A3B : R.color.color_8A8B90);
                // the selection marker stays in the layout but is hidden when not selected
                if (!selectedBoolean) {
                    mboundView2Visibility = android.view.View.INVISIBLE;
                }
        }
        // Mask 0x5 fires on a selection change or a full invalidate. Mask 0x6 below fires on a
        // text change or a full invalidate, so setting only the text leaves color and visibility
        // untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setVisibility(mboundView2Visibility);
            this.tagText.setTextColor(tagTextAndroidColorColorSelected);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, text);
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public void setSelected(@androidx.annotation.Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setText(@androidx.annotation.Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

}
