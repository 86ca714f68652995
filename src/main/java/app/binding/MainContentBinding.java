/*
 * Declares thirty non-null view references and a UserCardViewModel slot for a data-binding layout.
 * A concrete subclass resolves the views and passes them through the protected constructor, which
 * stores each one unchanged. The model field is protected and never assigned here, so it stays
 * null until a subclass sets it. The class adds no binding logic of its own; dirty tracking and
 * execution belong to ViewDataBinding and the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.UserCardViewModel;

import com.garvaren.ui.view.ExpandLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MainContentBinding extends ViewDataBinding {

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final LinearLayout llMiddle;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final RelativeLayout rlFooter;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final ExpandLayout elExpand;

    @NonNull
    public final TextView tvOne;

    @NonNull
    public final TextView tvTwo;

    @NonNull
    public final TextView tvThree;

    @NonNull
    public final TextView tvFour;

    @NonNull
    public final TextView tvFive;

    /**
     * vItemOne through vItemEleven are typed only as View, so using anything beyond the View API
     * on them needs a cast.
     */
    @NonNull
    public final View vItemOne;

    @NonNull
    public final View vItemTwo;

    @NonNull
    public final View vItemThree;

    @NonNull
    public final View vItemFour;

    @NonNull
    public final View vItemFive;

    @NonNull
    public final View vItemSix;

    @NonNull
    public final View vItemSeven;

    @NonNull
    public final View vItemEight;

    @NonNull
    public final View vItemNine;

    @NonNull
    public final View vItemTen;

    @NonNull
    public final View vItemEleven;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final SmartRefreshLayout srlRefresh;

    @NonNull
    public final RecyclerView rvList;

    /**
     * Not final and not a constructor parameter; it starts null, and only a subclass can assign
     * it.
     */
    protected UserCardViewModel viewModel;

    /**
     * Parameter order differs from field order. srlRefresh and rvList come right after llBottom
     * here but are declared near the end, so a subclass must pass the views in this list's order.
     * Many parameters share a type, for example eleven plain Views and five numbered TextViews. A
     * swapped argument would therefore compile and only show at run time as the wrong view behind
     * a field.
     */
    protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull EditText etInput, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
        @NonNull LinearLayout llTop, @NonNull LinearLayout llMiddle, @NonNull LinearLayout llBottom,
        @NonNull SmartRefreshLayout srlRefresh, @NonNull RecyclerView rvList,
        @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlFooter,
        @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ExpandLayout elExpand,
        @NonNull TextView tvOne, @NonNull TextView tvTwo, @NonNull TextView tvThree,
        @NonNull TextView tvFour, @NonNull TextView tvFive, @NonNull View vItemOne,
        @NonNull View vItemTwo, @NonNull View vItemThree, @NonNull View vItemFour,
        @NonNull View vItemFive, @NonNull View vItemSix, @NonNull View vItemSeven,
        @NonNull View vItemEight, @NonNull View vItemNine, @NonNull View vItemTen,
        @NonNull View vItemEleven, @NonNull ViewPager viewPager) {
        // ViewDataBinding receives the root and the number of observable local fields it must
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.llTop = llTop;
        this.llMiddle = llMiddle;
        this.llBottom = llBottom;
        this.srlRefresh = srlRefresh;
        this.rvList = rvList;
        this.rlHeader = rlHeader;
        this.rlFooter = rlFooter;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.elExpand = elExpand;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
        this.vItemOne = vItemOne;
        this.vItemTwo = vItemTwo;
        this.vItemThree = vItemThree;
        this.vItemFour = vItemFour;
        this.vItemFive = vItemFive;
        this.vItemSix = vItemSix;
        this.vItemSeven = vItemSeven;
        this.vItemEight = vItemEight;
        this.vItemNine = vItemNine;
        this.vItemTen = vItemTen;
        this.vItemEleven = vItemEleven;
        this.viewPager = viewPager;
    }
}
