/*
 * Abstract data-binding type for the item_charge_battery layout. inflate builds the view tree and
 * its binding through inflateInternal, and a concrete subclass supplies setItem. The item is kept
 * in mItem and read back by getItem, while the five view fields are fixed at construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.ChargeBatteryItem;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public abstract class ChargeBatteryBinding extends ViewDataBinding {

    /**
     * Written through the subclass's setItem; getItem returns it as is, and it is null before any
     * item is set.
     */
    protected ChargeBatteryItem mItem;

    public final BLConstraintLayout clFirst;

    public final BLConstraintLayout clSecond;

    public final ImageView ivIcon;

    public final TextView tvCount;

    public final com.noober.background.view.BLTextView tvLabel;

    protected ChargeBatteryBinding(Object bindingComponent, View root, int localFieldCount
        , BLConstraintLayout clFirst
        , BLConstraintLayout clSecond
        , ImageView ivIcon
        , TextView tvCount
        , com.noober.background.view.BLTextView tvLabel
        ) {
        super(bindingComponent, root, localFieldCount);
        this.clFirst = clFirst;
        this.clSecond = clSecond;
        this.ivIcon = ivIcon;
        this.tvCount = tvCount;
        this.tvLabel = tvLabel;
    }

    /**
     * Each subclass decides how the item is stored and whether setting it schedules a rebind.
     */
    public abstract void setItem(ChargeBatteryItem Item);

    public static ChargeBatteryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload below, using the component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChargeBatteryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root. The cast assumes the binding
        // made for item_charge_battery is a ChargeBatteryBinding; otherwise it throws
        // ClassCastException.
        return (ChargeBatteryBinding)inflateInternal(inflater, R.layout.item_charge_battery, root, attachToRoot, bindingComponent);
    }

    public ChargeBatteryItem getItem() {
        return mItem;
    }
}
