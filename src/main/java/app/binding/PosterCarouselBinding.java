/*
 * Abstract data-binding base for a page that combines an ActivityPosterCarouselView, an indicator
 * LinearLayout and a RecyclerView inside a SmartRefreshLayout, with a bindable CompanionViewModel.
 * A concrete subclass provides the four views through the protected constructor, and they stay
 * fixed afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CompanionViewModel;

import com.garvaren.ui.view.ActivityPosterCarouselView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * {@link PosterCarouselBinding} 统一管理海报轮播与列表刷新能力。
 */
public abstract class PosterCarouselBinding extends ViewDataBinding {

    @NonNull
    public final ActivityPosterCarouselView carouselView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout indicatorContainer;

    @Bindable
    protected CompanionViewModel viewModel;



    /**
     * The parameter order (indicator container, carousel, list, refresh layout) differs from the
     * field order. Subclasses must pass views in this order.
     */
    protected PosterCarouselBinding(@NonNull Object bindingComponent,
                                    @NonNull View rootView,
                                    int localFieldId,
                                    @NonNull LinearLayout indicatorContainer,
                                    @NonNull ActivityPosterCarouselView carouselView,
                                    @NonNull RecyclerView list,
                                    @NonNull SmartRefreshLayout refreshLayout) {
        // The third argument goes to ViewDataBinding as the count of observable local fields.
        super(bindingComponent, rootView, localFieldId);
        this.indicatorContainer = indicatorContainer;
        this.carouselView = carouselView;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

}
