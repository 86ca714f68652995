/*
 * Data binding that shows the count LiveData of a ChargeBatteryViewModel as text in titleText, on
 * top of the view fields kept by FragmentRecordListBinding. The public constructor builds a slot
 * array with mapBindings, and the private one casts the slots into the superclass fields. Setting
 * the view model, a change in the count, or invalidateAll each sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes the flags under the lock, re-registers the
 * LiveData and writes the count string.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import battery.charge.ChargeBatteryViewModel;

import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public class BatteryChargeBinding extends FragmentRecordListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 and 3 are found by resource id; slot 0 is the root and slot 1 is titleText,
        // which mapBindings finds through its binding tag.
        sViewsWithIds.put(R.id.rv_charge_battery, 2);
        sViewsWithIds.put(R.id.tv_buy, 3);
    }

    private final ConstraintLayout mRootLayout;

    /**
     * Bit 0 (value 1) marks a count change, bit 1 (value 2) a new view model, and bit 2 (value 4)
     * a full invalidation. Starting at -1 sets every bit, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    public BatteryChargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private BatteryChargeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (TextView) bindings[1],
                (BLTextView) bindings[3]);
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChargeBatteryViewModel adapter = null;
        Integer adapterCountValue = null;
        LiveData<Integer> adapterCount = null;
        String adapterCountString = null;

        adapter = this.mAdapter;
        // Mask 7 covers all three bits, so any one of them recomputes the text.
        if ((dirtyFlags & 7) != 0) {

                if (adapter != null) {

                    adapterCount = adapter.getCount();
                }
            // Registers the current count LiveData as local field 0 and drops any earlier one.
            // With no view model it passes null, and observation stops.
            this.updateLiveDataRegistration(0, adapterCount);


            adapterCountValue = adapterCount != null ? adapterCount.getValue() : null;
            // safeUnbox turns a null value into 0, so a missing view model or an unset LiveData
            // shows "0", while a value of 12 shows "12".
            adapterCountString = String.valueOf(ViewDataBinding.safeUnbox(adapterCountValue));
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(titleText, adapterCountString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value itself changed. It sets bit 0 and returns true, so the
     * framework schedules a rebind.
     */
    private boolean onChangeLiveData(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 63 belongs to this layout; any other id returns false.
        if (63 == variableId) {
            setViewModel((ChargeBatteryViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ChargeBatteryViewModel Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

}
