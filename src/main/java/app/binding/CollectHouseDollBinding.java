/*
 * Abstract data-binding class for the item_collect_house_doll layout. It holds final references to
 * eight child views and a CompanionDollItem slot, and leaves bindItem for a subclass. Callers get
 * an instance through inflate, which passes the layout id to ViewDataBinding.inflateInternal and
 * casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.CompanionDollItem;
import com.garvaren.ui.R;

public abstract class CollectHouseDollBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns it, so it reads null unless a subclass sets it.
     */
    protected CompanionDollItem mItem;

    public final Barrier barrier;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView ivItemSelect;

    public final ImageView ivStatusBadge;

    public final LinearLayout llStars;

    public final TextView tvName;

    public final TextView tvSubStatus;

    /**
     * Stores each view as passed: imageThree, imageFour, slotLayout and tvDesc land in
     * ivItemSelect, ivStatusBadge, llStars and tvSubStatus, so callers must keep this parameter
     * order.
     */
    protected CollectHouseDollBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour, LinearLayout slotLayout, TextView tvName, TextView tvDesc) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.ivItemSelect = imageThree;
        this.ivStatusBadge = imageFour;
        this.llStars = slotLayout;
        this.tvName = tvName;
        this.tvSubStatus = tvDesc;
    }

    /**
     * Declared only; this class never calls it.
     */
    public abstract void bindItem(CompanionDollItem item);

    public static CollectHouseDollBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        // Delegates to the four-argument form with DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet the three-argument inflate above routes every call through it.
     */
    @Deprecated
    public static CollectHouseDollBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach, Object bindingComponent) {
        // The cast throws ClassCastException if inflateInternal returns a binding of another type
        // for this layout.
        return (CollectHouseDollBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_collect_house_doll, root, attach, bindingComponent);
    }
}
