/*
 * Abstract data-binding base for a list page with two BLRelativeLayout bars, left and right
 * LinearLayouts, a RecyclerView, two texts and an action button, plus a ShopViewModel slot. Its
 * constructor stores the views handed in by a subclass and passes component, root and the int
 * straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;

import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public abstract class ListPageBinding2 extends ViewDataBinding {

    public final BLRelativeLayout blBottomLayout;

    public final BLRelativeLayout blTopLayout;

    public final BLTextView btnAction;

    public final LinearLayout llLeft;

    public final LinearLayout llRight;

    public final RecyclerView rvList;

    /**
     * Never assigned here, so it is null unless a subclass stores a model.
     */
    protected ShopViewModel viewModel;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    protected ListPageBinding2(Object component, View root, int localeNumbers, BLRelativeLayout blTopLayout,
                              BLRelativeLayout blBottomLayout, LinearLayout llLeft, LinearLayout llRight,
                              RecyclerView rvList, TextView tvTitle, TextView tvSubtitle, BLTextView btnAction) {
        super(component, root, localeNumbers);
        this.blTopLayout = blTopLayout;
        this.blBottomLayout = blBottomLayout;
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.rvList = rvList;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.btnAction = btnAction;
    }
}
