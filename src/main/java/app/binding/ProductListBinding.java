/*
 * Abstract data-binding base for a product list layout with an action button, a product
 * RecyclerView, header and footer texts and a bindable ShopViewModel. The constructor only stores
 * the views a generated subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;
import com.noober.background.view.BLTextView;

public abstract class ProductListBinding extends ViewDataBinding {
    @NonNull
    public final BLTextView btnAction;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final TextView tvHeader;
    @NonNull
    public final TextView tvFooter;
    @Bindable
    protected ShopViewModel mViewModel;

    /**
     * tvHeader must come before tvFooter; both are TextViews, so a swap still compiles.
     */
    protected ProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BLTextView btnAction, RecyclerView rvProducts, TextView tvHeader, TextView tvFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAction = btnAction;
        this.rvProducts = rvProducts;
        this.tvHeader = tvHeader;
        this.tvFooter = tvFooter;
    }

}
