/*
 * Concrete data binding for the companion-profile layout. It fills two text views with a
 * companion's backstory and opening line, taken from a LiveData on CharacterCardViewModel. The
 * constructor maps all views into a 13-slot array, passes ten of them to
 * CompanionProfileBaseBinding, and calls invalidateAll for a first full bind. Setting the view
 * model or a change to the observed LiveData sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then copies and clears those bits under the lock, re-registers the LiveData
 * observer, and writes both texts.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewmodel.CharacterCardViewModel;
import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.ui.R;

public class CompanionProfileBinding extends CompanionProfileBaseBinding  {

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView backstoryText;
    @NonNull
    private final android.widget.TextView openingLineText;

    // view ids mapped to their slots in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 3 to 12 are filled by finding these ids under the root. Slots 0, 1 and 2 (the root
        // and the two bound text views) do not appear here; mapBindings fills them from the
        // binding tags those views carry in the layout.
        viewIdMap.put(R.id.bl_avatars, 3);
        viewIdMap.put(R.id.bl_my_settings, 4);
        viewIdMap.put(R.id.tv_my_settings_title, 5);
        viewIdMap.put(R.id.rc_my_settings, 6);
        viewIdMap.put(R.id.bl_appearance, 7);
        viewIdMap.put(R.id.tv_appearance_title, 8);
        viewIdMap.put(R.id.tv_appearance_count, 9);
        viewIdMap.put(R.id.v_draw_card_arrow, 10);
        viewIdMap.put(R.id.tv_draw_card, 11);
        viewIdMap.put(R.id.rc_appearance, 12);
    }

    /**
     * 13 is the size of the bindings array: slot indices 0 through 12 are all used, and no
     * included layouts are mapped.
     */
    public CompanionProfileBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }
    private CompanionProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the observable count because exactly one LiveData is watched, at local id 0.
        // The casts reorder slots into the base constructor's parameter order; for example,
        // bindings[7] becomes appearanceLayout.
        super(bindingComponent, root, 1
            , (com.noober.background.view.BLConstraintLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.noober.background.view.BLLinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view, so the tag holds no mapping
        // marker once binding starts.
        this.rootLayout.setTag(null);
        this.backstoryText = (android.widget.TextView) bindings[1];
        this.backstoryText.setTag(null);
        this.openingLineText = (android.widget.TextView) bindings[2];
        this.openingLineText.setTag(null);
        // Marks the root as owned by this binding, so a later lookup by root finds this instance.
        // invalidateAll then sets bit 0x4 so the first executeBindings runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 is a companion LiveData change, 0x2 is a replaced view model,
                // and 0x4 is a full invalidation. Assigning instead of OR-ing is enough because
                // the mask 0x7 used in executeBindings treats every set bit the same.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Flags are written by setters and observer callbacks, so the read happens under the
            // same lock that guards their writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Generic callers bind variables by id. Any id other than 29 returns false, which tells
        // the caller this layout does not declare that variable.
        if (29 == variableId) {
            setViewModel((app.viewmodel.CharacterCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.CharacterCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 ensures the next executeBindings re-reads the companion LiveData from the
            // new model. For a null model, the texts are then cleared.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners using the same id that setVariable accepts, then schedules a
        // rebind so the views catch up.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that executeBindings registers the companion LiveData into.
        // Any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onCompanionChanged((androidx.lifecycle.MutableLiveData<com.garvaren.domain.resp.ChatCompanion>) object, fieldId);
        }
        return false;
    }
    private boolean onCompanionChanged(androidx.lifecycle.MutableLiveData<com.garvaren.domain.resp.ChatCompanion> CompanionLiveData, int fieldId) {
        switch (fieldId) {
            // 0: the whole value changed
            case 0: {
                synchronized(this) {
                        // Returning true makes ViewDataBinding schedule a rebind, and bit 0x1
                        // makes executeBindings re-read the LiveData's current value.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-then-clear under the lock means a change that arrives while the views are being
            // written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData companionLiveData = null;
        ChatCompanion companion = null;
        CharacterCardViewModel viewModel = this.viewModel;
        String backstory = null;
        String openingLine = null;

        // Example: after setViewModel, the flags are 0x2, and 0x2 & 0x7 = 2 is nonzero, so the
        // whole read chain runs. The initial all-ones value also passes this test.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.chatCompanionLive
                    companionLiveData = viewModel.getCompanionData();
                }
                // Called even when companionLiveData is null. Replacing the view model or setting
                // it to null therefore drops the observer on the previous LiveData and watches
                // only the current one.
                updateLiveDataRegistration(0, companionLiveData);

                if (companionLiveData != null) {
                    // read viewModel.chatCompanionLive.getValue()
                    companion = (ChatCompanion) companionLiveData.getValue();
                }

                // With no model, no LiveData, or a null value, both strings stay null.
                if (companion != null) {
                    // read viewModel.chatCompanionLive.getValue().backstory
                    backstory = companion.getBackstory();
                    // read viewModel.chatCompanionLive.getValue().openingLine
                    openingLine = companion.getOpeningLine();
                }
        }
        // TextViewBindingAdapter.setText with null clears the text, so stale content from an
        // earlier companion does not remain.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.backstoryText, backstory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openingLineText, openingLine);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
