/*
 * Binds a card layout for an AppearanceViewModel: the root plus twenty-one views found through
 * sViewsWithIds are passed to the base class, which owns the view fields and the viewModel field.
 * No expression in this layout reads the model, so the rebind cycle is only flag bookkeeping.
 * invalidateAll marks the binding dirty and requests a rebind, hasPendingBindings reports true
 * while any flag is set, and executeBindings clears the flags. setVariable is the generic entry
 * point and forwards only its one variable id to setViewModel.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.viewmodel.AppearanceViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.RadarChartView;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public class CompanionCardBinding extends AbilityReportBaseBinding  {

    /**
     * Ids map to slots 1 to 21; mapBindings is given 22 slots so that slot 0 can hold the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_container, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.iv_icon_top_rounded, 3);
        sViewsWithIds.put(R.id.v_b_cover1, 4);
        sViewsWithIds.put(R.id.v_b_cover2, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
        sViewsWithIds.put(R.id.ll_tags, 7);
        sViewsWithIds.put(R.id.tv_tag1, 8);
        sViewsWithIds.put(R.id.tv_tag2, 9);
        sViewsWithIds.put(R.id.tv_tag3, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
        sViewsWithIds.put(R.id.bl_content, 12);
        sViewsWithIds.put(R.id.tv_content, 13);
        sViewsWithIds.put(R.id.v_arrow, 14);
        sViewsWithIds.put(R.id.tv_label, 15);
        sViewsWithIds.put(R.id.bl_progress, 16);
        sViewsWithIds.put(R.id.tv_progress, 17);
        sViewsWithIds.put(R.id.tv_label2, 18);
        sViewsWithIds.put(R.id.tv_label3, 19);
        sViewsWithIds.put(R.id.rc_result, 20);
        sViewsWithIds.put(R.id.tv_next, 21);
    }
    // views
    private final ConstraintLayout mRootLayout;

    public CompanionCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    private CompanionCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order rather than slot order,
        // so each cast must match the parameter type at that position. For example, slot 12 comes
        // first as BLRelativeLayout, and slot 21 sits between slots 11 and 17.
        super(bindingComponent, root, 0
            , (BLRelativeLayout) bindings[12]
            , (BLView) bindings[16]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[7]
            , (RadarChartView) bindings[20]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[11]
            , (BLTextView) bindings[21]
            , (TextView) bindings[17]
            , (BLTextView) bindings[8]
            , (BLTextView) bindings[9]
            , (BLTextView) bindings[10]
            , (TextView) bindings[6]
            , (View) bindings[14]
            , (BLView) bindings[4]
            , (BLView) bindings[5]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once the root has been found; setRootTag then stores this
        // binding on the root so DataBindingUtil can return it for that view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * This initializer runs after super() but before the rest of the constructor, so invalidateAll
     * replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 50 is the only one recognised; for any other id the value is ignored and false is
        // returned.
        if (50 == variableId) {
            setViewModel((AppearanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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

    /**
     * Only stores the model; it sets no dirty flag and requests no rebind, since executeBindings
     * reads nothing from it.
     */
    public void setViewModel(AppearanceViewModel viewModel) {
        this.viewModel = viewModel;
    }

}
