/*
 * Shows an IntimacySection's title through data binding. bindSection stores the section, sets flag
 * 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the
 * flags under the lock, then writes the title whenever either bit was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garvaren.domain.bean.IntimacySection;
import com.garvaren.ui.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the section title into ruleText; ll_rules is only held for the caller.
 */
public class IntimacyRulesBinding extends IntimacyRuleItemBinding  {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_rules, 2);
    }
    // views
    private final LinearLayout mRootLayout;

    public IntimacyRulesBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: 0 is the root, 1 is ruleText, found by its binding tag because it has no entry
        // in the id table, and 2 is ll_rules.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private IntimacyRulesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // ruleText was located through its binding tag, so that tag is cleared just as the root's
        // is.
        this.ruleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 34 routes to bindSection; any other id returns false and is ignored.
        if (34 == variableId) {
            bindSection((IntimacySection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a bindSection call made while the text is
        // being set raises a new flag and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IntimacySection section = intimacySection;
        java.lang.String sectionTitle = null;
        // 0x3 covers both the section bit and the invalidate bit. Example: right after
        // construction the flags are 0x2, and 0x2 & 0x3 is 2, so the title is written; with a null
        // section the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (section != null) {
                    // read section.sectionTitle
                    sectionTitle = section.getSectionTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.ruleText, sectionTitle);
        }
    }
    @Override
    public void bindSection(IntimacySection Section) {
        this.intimacySection = Section;
        synchronized(this) {
            // The bit is OR-ed in so that an invalidate bit already pending is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): section
        flag 1 (0x2L): null
    flag mapping end*/
}
