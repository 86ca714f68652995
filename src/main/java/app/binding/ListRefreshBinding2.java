/*
 * Declares the views of a refreshable list page as final fields, plus a bindable
 * InteractionViewModel, as an abstract data-binding base. The fields cover a root container, a
 * header, an empty-state text, a divider, a RecyclerView and a SmartRefreshLayout. A concrete
 * subclass must supply every view through the protected constructor, after which the references
 * never change.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.InteractionViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * {@link ListRefreshBinding2} 适配列表刷新页面的数据绑定字段。
 */
public abstract class ListRefreshBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @Bindable
    protected InteractionViewModel viewModel;

    /**
     * The parameter order (root container, RecyclerView, header, refresh layout, empty text,
     * divider) differs from the field order, so callers must follow this list.
     */
    protected ListRefreshBinding2(@NonNull Object bindingComponent,
                                 @NonNull View rootView,
                                 int localFieldId,
                                 @NonNull LinearLayout rootContainer,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull RelativeLayout headerContainer,
                                 @NonNull SmartRefreshLayout refreshLayout,
                                 @NonNull TextView emptyText,
                                 @NonNull View divider) {
        // localFieldId goes straight to ViewDataBinding, which takes it as the number of
        // observable local fields to track.
        super(bindingComponent, rootView, localFieldId);
        this.rootContainer = rootContainer;
        this.recyclerView = recyclerView;
        this.headerContainer = headerContainer;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.divider = divider;
    }
}
