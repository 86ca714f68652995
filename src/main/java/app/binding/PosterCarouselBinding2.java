/*
 * Binds a poster carousel layout, made of an ActivityPosterCarouselView, a refresh layout, its
 * RecyclerView and an empty view, to the PosterCarouselBinding base and holds a CompanionViewModel
 * without binding expressions. mapBindings fills a 5-slot array from the static map, with the
 * FrameLayout root at slot 0. invalidateAll sets the one dirty bit and requests a rebind, and
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CompanionViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.ActivityPosterCarouselView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PosterCarouselBinding2 extends PosterCarouselBinding {

    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.poster_carousel, 1);
        sViewIdMap.put(R.id.sl_items, 2);
        sViewIdMap.put(R.id.rc_items, 3);
        sViewIdMap.put(R.id.ll_empty, 4);
    }

    private final FrameLayout mRoot;
    private long mDirtyFlags;

    public PosterCarouselBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewIdMap));
    }

    private PosterCarouselBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order differs from slot order: ll_empty at 4 comes first, then the carousel at 1,
        // the list at 3 and the refresh layout at 2.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (ActivityPosterCarouselView) bindings[1], (RecyclerView) bindings[3], (SmartRefreshLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mRoot = frameLayout;
        // Clears the root's layout tag once mapBindings has found it.
        frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 39 selects the view model; other ids return false.
        if (39 == variableId) {
            setViewModel((CompanionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model only; no bit is set, so hasPendingBindings does not change.
     */
    public void setViewModel(CompanionViewModel ViewModel) {
        viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
