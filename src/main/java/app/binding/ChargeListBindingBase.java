/*
 * Abstract data-binding holder for a list screen with an empty-state view. It keeps the root
 * layout, RecyclerView and empty view, plus a protected ShopViewModel field.
 */
package app.binding;

public abstract class ChargeListBindingBase extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBagItems;
    @androidx.annotation.NonNull
    public final android.view.View rlEmpty;

    protected app.viewmodel.ShopViewModel mChargeState;

    /**
     * The itemList parameter fills rvBagItems and emptyView fills rlEmpty.
     */
    protected ChargeListBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.RelativeLayout rootLayout, androidx.recyclerview.widget.RecyclerView itemList, android.view.View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rvBagItems = itemList;
        this.rlEmpty = emptyView;
    }

}
