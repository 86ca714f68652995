/*
 * Abstract data-binding type for the item_mall_bag layout. inflate creates the views and binding
 * through inflateInternal, and a concrete subclass supplies setItem. getItem returns whatever
 * PropInfoEntity that subclass stored, and the seven view references stay fixed after
 * construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.PropInfoEntity;
import com.garvaren.ui.R;
import com.garvaren.ui.view.StrokeTextView;
import com.noober.background.view.BLRelativeLayout;

public abstract class MallBagBinding extends ViewDataBinding {

    /**
     * Set through the subclass's setItem and returned unchanged by getItem; null until an item is
     * set.
     */
    protected PropInfoEntity mItem;

    public final BLRelativeLayout rlRoot;

    public final ImageView ivIcon;

    public final LinearLayout llContainer;

    public final StrokeTextView tvStroke;

    public final TextView tvName;

    public final TextView tvPrice;

    public final View vDivider;

    protected MallBagBinding(Object bindingComponent, View root, int localFieldCount
        , BLRelativeLayout rlRoot
        , ImageView ivIcon
        , LinearLayout llContainer
        , StrokeTextView tvStroke
        , TextView tvName
        , TextView tvPrice
        , View vDivider
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rlRoot = rlRoot;
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.tvStroke = tvStroke;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.vDivider = vDivider;
    }

    /**
     * Whether setting an item refreshes the views depends on the subclass's implementation.
     */
    public abstract void setItem(PropInfoEntity Item);

    public static MallBagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload below, using the component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MallBagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true the new view is added to root. The cast assumes the binding
        // produced for item_mall_bag is a MallBagBinding; otherwise ClassCastException is thrown.
        return (MallBagBinding)inflateInternal(inflater, R.layout.item_mall_bag, root, attachToRoot, bindingComponent);
    }

    public PropInfoEntity getItem() {
        return mItem;
    }
}
