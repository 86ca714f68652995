/*
 * Binds a VipHighlight to a row holding an icon, a title text and a description text.
 * bindHighlight stores the highlight, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears those bits under the lock. If
 * either bit was set, it reads the title and detail from the highlight and writes them to
 * titleText and descText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garvaren.domain.resp.VipHighlight;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class VipHighlightBinding extends VipPrivilegeItemBinding  {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 3);
    }
    // views
    private final BLConstraintLayout mRootLayout;

    public VipHighlightBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, ivIcon at 3 through the id table, and slots 1 and 2 filled
        // from binding tags because they have no table entry.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private VipHighlightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mRootLayout = (BLConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Both text views were located by their binding tags, so those tags are cleared; ivIcon,
        // found by id, is left untouched.
        this.descText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 34 routes to bindHighlight; any other id returns false.
        if (34 == variableId) {
            bindHighlight((VipHighlight) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VipHighlight highlightReference = highlight;
        java.lang.String highlightTitle = null;
        java.lang.String highlightDetail = null;

        // Example: after bindHighlight(null) the flags hold 0x1, plus 0x2 if the first pass has
        // not run yet. The mask matches, the reads are skipped and both texts are set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (highlightReference != null) {
                    // read highlightReference.title
                    highlightTitle = highlightReference.getTitle();
                    // read highlightReference.detail
                    highlightDetail = highlightReference.getDetail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.descText, highlightDetail);
            TextViewBindingAdapter.setText(this.titleText, highlightTitle);
        }
    }
    @Override
    public void bindHighlight(VipHighlight Highlight) {
        this.highlight = Highlight;
        synchronized(this) {
            // OR keeps a pending invalidate bit; notifyPropertyChanged(34) informs registered
            // property callbacks before the rebind is scheduled.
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
        flag 0 (0x1L): highlight
        flag 1 (0x2L): null
    flag mapping end*/
}
