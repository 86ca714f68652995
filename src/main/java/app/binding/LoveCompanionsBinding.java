package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.ui.view.DraggableFloatLayout;
import com.garvaren.ui.view.SmartRefreshLayoutAuto;
import com.noober.background.view.BLTextView;

import app.viewmodel.CompanionViewModel;

/**
 * Binding of activity_list_love_companions: the companions pager under a refresh layout and the
 * floating gift box (GiftPanelBinding is its implementation).
 */
public abstract class LoveCompanionsBinding extends ViewDataBinding {

    public final DraggableFloatLayout clGiftBox;
    public final ImageView giftIcon;
    public final ProgressBar progressBar;
    public final SmartRefreshLayoutAuto refreshLayout;
    public final BLTextView tvGiftCount;
    public final ViewPager2 viewPager;

    protected CompanionViewModel mModel;

    protected LoveCompanionsBinding(Object bindingComponent, View root, int localFieldCount,
                                    DraggableFloatLayout clGiftBox, ImageView giftIcon,
                                    ProgressBar progressBar, SmartRefreshLayoutAuto refreshLayout,
                                    BLTextView tvGiftCount, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.clGiftBox = clGiftBox;
        this.giftIcon = giftIcon;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.tvGiftCount = tvGiftCount;
        this.viewPager = viewPager;
    }
}
