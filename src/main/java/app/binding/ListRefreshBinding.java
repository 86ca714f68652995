/*
 * Abstract data-binding base for a refreshable list page, holding the list, a SmartRefreshLayout,
 * an empty-state panel with its text, a divider and a container as final fields assigned once.
 * Subclasses fill the protected DiaryNotesViewModel and do any actual binding, while this class
 * only stores the views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.DiaryNotesViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ListRefreshBinding extends ViewDataBinding {

    public final LinearLayout llContainer;

    public final RecyclerView recyclerView;

    public final RelativeLayout rlEmpty;

    public final SmartRefreshLayout refreshLayout;

    public final TextView tvEmpty;

    public final View viewDivider;

    protected DiaryNotesViewModel viewModel;

    /**
     * The views are stored exactly as passed, so a subclass that hands over a wrong or null view
     * fails only when that field is used.
     */
    protected ListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llContainer,
            RecyclerView recyclerView, RelativeLayout rlEmpty, SmartRefreshLayout refreshLayout, TextView tvEmpty,
            View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.recyclerView = recyclerView;
        this.rlEmpty = rlEmpty;
        this.refreshLayout = refreshLayout;
        this.tvEmpty = tvEmpty;
        this.viewDivider = viewDivider;
    }

}
