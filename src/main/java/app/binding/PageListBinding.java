/*
 * Abstract data-binding base for a paged list layout. It holds two text views with an indicator, a
 * RecyclerView with an empty-state image and text, a container, a divider and a bottom view, plus
 * a bindable CompanionViewModel. The constructor stores the views passed in by a generated
 * subclass and holds no other logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CompanionViewModel;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public abstract class PageListBinding extends ViewDataBinding {
    @NonNull
    public final BLTextView tvPrimary;
    @NonNull
    public final BLTextView tvSecondary;
    @NonNull
    public final BLView viewIndicator;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final BLView viewDivider;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final View viewBottom;
    @Bindable
    protected CompanionViewModel mViewModel;

    /**
     * Parameter order is the contract with the subclass. tvPrimary and tvSecondary share a type,
     * as do viewIndicator and viewDivider, so swapping either pair still compiles.
     */
    protected PageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BLTextView tvPrimary, BLTextView tvSecondary, BLView viewIndicator, ImageView ivEmpty,
        RecyclerView rvList, RelativeLayout rlContainer, BLView viewDivider, TextView tvEmpty,
        View viewBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvPrimary = tvPrimary;
        this.tvSecondary = tvSecondary;
        this.viewIndicator = viewIndicator;
        this.ivEmpty = ivEmpty;
        this.rvList = rvList;
        this.rlContainer = rlContainer;
        this.viewDivider = viewDivider;
        this.tvEmpty = tvEmpty;
        this.viewBottom = viewBottom;
    }

}
