/*
 * Binds the character-card home layout to its VideoPlayerBinding2 base and keeps descText showing
 * the companion name from the view model's card LiveData. Three dirty bits drive updates: 0x1 when
 * the observed LiveData changes, 0x2 when a new view model is set, and 0x4 from invalidateAll.
 * executeBindings takes and clears the bits under the lock, re-registers the observer on whatever
 * LiveData the current model returns, and writes the name, or null, into descText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CharacterCardViewModel;

import com.garvaren.domain.resp.CharacterCardHomeResp;
import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;

import xyz.doikki.videoplayer.player.VideoView;

public class CharacterCardHomeBinding2 extends VideoPlayerBinding2 {

    /**
     * Index 1 is absent because descText carries a binding expression and mapBindings finds it by
     * its tag instead; index 0 is the root.
     */
    private static final SparseIntArray sViewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.player, 2);
        sViewIdMap.put(R.id.iv_current_card, 3);
        sViewIdMap.put(R.id.rv_ta_cards, 4);
        sViewIdMap.put(R.id.rl_open_btn, 5);
        sViewIdMap.put(R.id.tv_btn_text, 6);
        sViewIdMap.put(R.id.ll_price, 7);
        sViewIdMap.put(R.id.tv_price, 8);
    }

    private final RelativeLayout mRoot;
    private long mDirtyFlags;

    public CharacterCardHomeBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewIdMap));
    }

    /**
     * The 1 passed to super reserves one observed-field slot, slot 0, which
     * updateLiveDataRegistration and onFieldChange both use.
     */
    private CharacterCardHomeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[3], (BLLinearLayout) bindings[7], (VideoView) bindings[2], (RelativeLayout) bindings[5], (RecyclerView) bindings[4], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[8]);
        this.mDirtyFlags = -1L;
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mRoot = relativeLayout;
        relativeLayout.setTag(null);
        // Clears the tags on the root and descText once mapBindings has used them to locate the
        // views.
        this.descText.setTag(null);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observed field; the unchecked cast holds because
                // executeBindings registers only the card LiveData there.
                return onChangeLiveData((LiveData<CharacterCardHomeResp>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLiveData(LiveData<CharacterCardHomeResp> liveData, int fieldId) {
        // LiveData changes arrive with field id 0; returning true tells the base class to schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (59 == variableId) {
            setViewModel((CharacterCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Unlike the other bindings' setters, this sets bit 0x2, notifies observers of property 59 and
     * requests a rebind, so a new model reaches descText on the next binding pass.
     */
    public void setViewModel(CharacterCardViewModel ViewModel) {
        viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock lets changes that arrive during binding
        // set fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharacterCardViewModel viewModel = this.viewModel;
        String descTextVmCompanionName = null;
        CharacterCardHomeResp vmValue = null;

        // Mask 0x7 covers all three bits, so any change recomputes the text; for example, a
        // LiveData update that sets only 0x1 still re-reads getValue.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<CharacterCardHomeResp> cardHomeLiveData = null;
            if (viewModel != null) {
                cardHomeLiveData = viewModel.getCardHomeLiveData();
            }
            // Registering null drops the observer on any earlier LiveData, so with a null model
            // updates stop and descText is set to null.
            updateLiveDataRegistration(0, cardHomeLiveData);

            if (cardHomeLiveData != null) {
                vmValue = cardHomeLiveData.getValue();
            }

            if (vmValue != null) {
                descTextVmCompanionName = vmValue.getCompanionName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, descTextVmCompanionName);
        }
    }
}
