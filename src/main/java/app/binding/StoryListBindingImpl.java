/*
 * Concrete binding for a story list inside a FrameLayout root, mapping the RecyclerView and its
 * empty-state TextView from slots 1 and 2. Variable id 29 carries a CharacterCardViewModel that is
 * only stored in viewModel. executeBindings clears the dirty flags and updates no views.
 */
package app.binding;

import android.view.View;

import com.garvaren.ui.R;

public class StoryListBindingImpl extends RecyclerPageBinding2  {

    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Three slots in all: the root at 0, then the list and the empty text.
        sViewsWithIds.put(R.id.rc_story, 1);
        sViewsWithIds.put(R.id.tv_story_empty, 2);
    }
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = -1;

    public StoryListBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private StoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use, so a pending
        // invalidate is not missed.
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
        if (29 == variableId) {
            setStory((app.viewmodel.CharacterCardViewModel) variable);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any bits with 0x2 and schedules a pass, which only clears them again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Stores the model without marking dirty or requesting a rebind.
     */
    public void setStory(@androidx.annotation.Nullable app.viewmodel.CharacterCardViewModel Story) {
        this.viewModel = Story;
    }

}
