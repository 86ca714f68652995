/*
 * Abstract data-binding holder for a home page layout that mixes plain views with six
 * ItemIconTitleBinding fields, nested bindings each wrapping a LinearLayout with an icon and a
 * title. The constructor takes every reference once and assigns it to a final field, after handing
 * the binding component, root and observed-field count to the base. A LoginStateViewModel slot is
 * left for a subclass to fill. Nothing here inflates, binds data or changes a view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;
import com.noober.background.view.BLLinearLayout;

public abstract class HomePageBinding extends ViewDataBinding {

    /**
     * Null until a subclass stores a model; no code here reads it.
     */
    protected LoginStateViewModel mModel;

    public final View vDivider;

    public final ConstraintLayout clContent;

    public final ImageView ivIconOne;

    public final ImageView ivIconTwo;

    public final ImageView ivIconThree;

    public final ImageView ivIconFour;

    public final LinearLayout llTabOne;

    public final LinearLayout llTabTwo;

    /**
     * A nested binding exposes its children through its own fields, for example itemOne.ivIcon and
     * itemOne.tvTitle, rather than as fields of this class.
     */
    public final ItemIconTitleBinding itemOne;

    public final ItemIconTitleBinding itemTwo;

    public final ItemIconTitleBinding itemThree;

    public final ItemIconTitleBinding itemFour;

    public final com.noober.background.view.BLConstraintLayout blockFour;

    public final ItemIconTitleBinding itemSix;

    public final TextView tvOne;

    public final TextView tvTwo;

    public final TextView tvThree;

    public final View vSeparator;

    public final TextView tvFour;

    public final TextView tvFive;

    public final TextView tvSix;

    public final TextView tvSeven;

    public final View vBottom;

    public final BLLinearLayout llBlockOne;

    public final LinearLayout llBlockTwo;

    public final BLLinearLayout blockThree;

    public final ItemIconTitleBinding itemFive;

    /**
     * The parameter order differs from the field declaration order. llBlockOne and llBlockTwo come
     * ninth and tenth, and itemFive comes before blockFour, so callers must follow this list, not
     * the field list.
     */
    protected HomePageBinding(Object bindingComponent, View root, int localFieldCount
        , View vDivider
        , ConstraintLayout clContent
        , ImageView ivIconOne
        , ImageView ivIconTwo
        , ImageView ivIconThree
        , ImageView ivIconFour
        , LinearLayout llTabOne
        , LinearLayout llTabTwo
        , BLLinearLayout llBlockOne
        , LinearLayout llBlockTwo
        , ItemIconTitleBinding itemOne
        , BLLinearLayout blockThree
        , ItemIconTitleBinding itemTwo
        , ItemIconTitleBinding itemThree
        , ItemIconTitleBinding itemFour
        , ItemIconTitleBinding itemFive
        , com.noober.background.view.BLConstraintLayout blockFour
        , ItemIconTitleBinding itemSix
        , TextView tvOne
        , TextView tvTwo
        , TextView tvThree
        , View vSeparator
        , TextView tvFour
        , TextView tvFive
        , TextView tvSix
        , TextView tvSeven
        , View vBottom
        ) {
        // The base is initialised before any field is assigned, so the final fields are set only
        // after the root and component are registered.
        super(bindingComponent, root, localFieldCount);
        this.vDivider = vDivider;
        this.clContent = clContent;
        this.ivIconOne = ivIconOne;
        this.ivIconTwo = ivIconTwo;
        this.ivIconThree = ivIconThree;
        this.ivIconFour = ivIconFour;
        this.llTabOne = llTabOne;
        this.llTabTwo = llTabTwo;
        this.llBlockOne = llBlockOne;
        this.llBlockTwo = llBlockTwo;
        this.itemOne = itemOne;
        this.blockThree = blockThree;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.blockFour = blockFour;
        this.itemSix = itemSix;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.vSeparator = vSeparator;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
        this.tvSix = tvSix;
        this.tvSeven = tvSeven;
        this.vBottom = vBottom;
    }

}
