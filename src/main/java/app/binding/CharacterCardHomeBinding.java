/*
 * Binds a card list page to a CharacterCardViewModel, showing either the RecyclerView or the
 * content container depending on whether the view model's cards LiveData holds a non-empty list.
 * Pending work is kept as dirty bits: 0x1 when the observed LiveData value changes, 0x2 when a new
 * view model is set, and 0x4 for a full invalidation. executeBindings snapshots and clears these
 * bits under the lock, then recomputes both visibilities. The LiveData is registered as local
 * field 0, so its updates arrive through onFieldChange and set 0x1 before the next rebind.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.CharacterCardViewModel;

public class CharacterCardHomeBinding extends ListPageBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views need id-only lookups, so null is what mapBindings receives.
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout mboundView0;

    public CharacterCardHomeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 3 slots: index 0 is the root RelativeLayout, 1 the RecyclerView and 2
        // the LinearLayout container, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CharacterCardHomeBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the number of observed local fields, the single slot later used for the cards
        // LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clears the binding tags the layout used so these views could be located during mapping.
        this.contentContainer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including 0x4 left by invalidateAll, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR, because 0x4 alone already falls inside the 0x7 mask
            // and forces a full recomputation.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the cards LiveData registered in executeBindings; no other
                // local field exists.
                return onChangeCards((androidx.lifecycle.LiveData<com.garvaren.domain.resp.CharacterCardHomeResp>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCards(androidx.lifecycle.LiveData<com.garvaren.domain.resp.CharacterCardHomeResp> Cards, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps any other pending bits, and returning true tells the base class to
                    // schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(CharacterCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 45 is the same variable id that setVariable matches.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 45 is accepted; any other id returns false so the caller knows the variable is
        // not handled here.
        if (45 == variableId) {
            setViewModel((CharacterCardViewModel) variable);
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
            // Copying and then clearing under the lock means a change that arrives during binding
            // sets fresh bits and triggers another pass, instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharacterCardViewModel viewModel = mViewModel;
        boolean viewModelMyCardsIsEmpty1 = true;
        java.util.List<com.garvaren.domain.resp.CharacterCardItem> viewModelMyCards = null;
        int viewModelEmptyDataVisibleViewModelEmptyDataGone = 0;
        boolean viewModelMyCardsIsNull;
        int viewModelMyCardsIsEmptyViewModelEmptyDataVisibleViewModelEmptyDataGone;

        // Bits 0x1, 0x2 and 0x4 all lead to the same recomputation, because each of them may
        // change the list.
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<com.garvaren.domain.resp.CharacterCardHomeResp> viewModelCards;
                if (viewModel != null) {
                    // read viewModel.cards
                    viewModelCards = viewModel.getCardHomeLiveData();
                } else {
                    viewModelCards = null;
                }
                // Re-registering with the current LiveData moves the observer when the view model
                // is swapped, and passing null drops the old observation.
                updateLiveDataRegistration(0, viewModelCards);

                com.garvaren.domain.resp.CharacterCardHomeResp viewModelCardsGetValue;
                if (viewModelCards != null) {
                    // read viewModel.cards.getValue()
                    viewModelCardsGetValue = viewModelCards.getValue();
                } else {
                    viewModelCardsGetValue = null;
                }

                if (viewModelCardsGetValue != null) {
                    // read viewModel.cards.getValue().myCards
                    viewModelMyCards = viewModelCardsGetValue.getMyCards();
                }

                viewModelMyCardsIsNull = viewModelMyCards == null;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelMyCardsIsNull) {
                        // 0x40 and 0x20 are set only in the local snapshot; 0x20 is what allows
                        // the isEmpty() call below.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        else {
            // When no relevant bit is dirty, nothing below reads the list, so this value only
            // satisfies definite assignment.
            viewModelMyCardsIsNull = false;
        }

        // isEmpty() is only read when the list is known to be present
        boolean viewModelMyCardsIsEmpty = (dirtyFlags & 0x20L) != 0 && viewModelMyCards != null ? viewModelMyCards.isEmpty() : false;
        if ((dirtyFlags & 0x7L) != 0) {
            // a missing list counts as empty
            if (!viewModelMyCardsIsNull) {
                    viewModelMyCardsIsEmpty1 = viewModelMyCardsIsEmpty;
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelMyCardsIsEmpty1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            // With a list of 3 cards, empty1 is false, so the RecyclerView gets 0 (VISIBLE) and
            // the container gets 8 (GONE); a null or empty list gives the reverse.
            if(viewModelMyCardsIsEmpty1) {
                    viewModelMyCardsIsEmptyViewModelEmptyDataVisibleViewModelEmptyDataGone = 8;
            }
            else {
                    viewModelMyCardsIsEmptyViewModelEmptyDataVisibleViewModelEmptyDataGone = 0;
            }
            if(!viewModelMyCardsIsEmpty1) {
                    viewModelEmptyDataVisibleViewModelEmptyDataGone = 8;
            }
        }
        else {
            // This value is only used under the same mask, so the 0 here is never applied to a
            // view.
            viewModelMyCardsIsEmptyViewModelEmptyDataVisibleViewModelEmptyDataGone = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // The visibilities are applied only when one of the three bits was dirty; otherwise
            // both views keep their last state.
            this.contentContainer.setVisibility(viewModelEmptyDataVisibleViewModelEmptyDataGone);
            this.recyclerView.setVisibility(viewModelMyCardsIsEmptyViewModelEmptyDataVisibleViewModelEmptyDataGone);
        }
    }
}
