/*
 * Declares nineteen non-null view references for a data-binding layout. A concrete subclass
 * resolves these views and passes them in through the protected constructor, which stores each one
 * unchanged. The class has no variables and no binding logic of its own. Dirty tracking and
 * running bindings are left to ViewDataBinding and the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public abstract class DetailContentBinding extends ViewDataBinding {

    @NonNull
    public final BLRelativeLayout rlBackground;

    @NonNull
    public final BLRelativeLayout rlContent;

    @NonNull
    public final BLTextView tvAction;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final LinearLayout llFirst;

    @NonNull
    public final LinearLayout llSecond;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final LinearLayout llThird;

    @NonNull
    public final LinearLayout llFourth;

    @NonNull
    public final NestedScrollView nsvScroll;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvOne;

    @NonNull
    public final TextView tvTwo;

    @NonNull
    public final TextView tvThree;

    @NonNull
    public final TextView tvFour;

    @NonNull
    public final View vOne;

    @NonNull
    public final View vTwo;

    @NonNull
    public final View vThree;

    /**
     * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed local
     * fields. Many parameters share a type, such as four TextViews, three Views and four
     * LinearLayouts, so a subclass that passes two of them in swapped order still compiles. The
     * mistake only shows at run time, as the wrong view behind a field.
     */
    protected DetailContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        @NonNull BLRelativeLayout rlBackground, @NonNull BLRelativeLayout rlContent,
        @NonNull BLTextView tvAction, @NonNull CheckBox cbSelect,
        @NonNull FrameLayout flContainer, @NonNull LinearLayout llFirst,
        @NonNull LinearLayout llSecond, @NonNull ConstraintLayout clRoot,
        @NonNull LinearLayout llThird, @NonNull LinearLayout llFourth,
        @NonNull NestedScrollView nsvScroll, @NonNull RecyclerView rvList,
        @NonNull TextView tvOne, @NonNull TextView tvTwo, @NonNull TextView tvThree,
        @NonNull TextView tvFour, @NonNull View vOne, @NonNull View vTwo,
        @NonNull View vThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBackground = rlBackground;
        this.rlContent = rlContent;
        this.tvAction = tvAction;
        this.cbSelect = cbSelect;
        this.flContainer = flContainer;
        this.llFirst = llFirst;
        this.llSecond = llSecond;
        this.clRoot = clRoot;
        this.llThird = llThird;
        this.llFourth = llFourth;
        this.nsvScroll = nsvScroll;
        this.rvList = rvList;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.vOne = vOne;
        this.vTwo = vTwo;
        this.vThree = vThree;
    }
}
