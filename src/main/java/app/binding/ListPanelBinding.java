/*
 * Abstract data-binding holder for a list panel that combines a RecyclerView, a button, a divider
 * and four text views, with a protected ShopViewModel slot for a subclass. The constructor
 * registers the binding component, root and observed-field count with the base, then assigns every
 * view once to a final field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ShopViewModel;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public abstract class ListPanelBinding extends ViewDataBinding {

    /**
     * Null until a subclass stores a model; nothing here reads it.
     */
    protected ShopViewModel mModel;

    public final BLRelativeLayout rlFirst;

    public final BLRelativeLayout rlSecond;

    public final BLTextView tvButton;

    public final View vDivider;

    public final RecyclerView rvList;

    public final TextView tvOne;

    public final TextView tvTwo;

    public final TextView tvThree;

    public final TextView tvFour;

    protected ListPanelBinding(Object bindingComponent, View root, int localFieldCount
        , BLRelativeLayout rlFirst
        , BLRelativeLayout rlSecond
        , BLTextView tvButton
        , View vDivider
        , RecyclerView rvList
        , TextView tvOne
        , TextView tvTwo
        , TextView tvThree
        , TextView tvFour
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rlFirst = rlFirst;
        this.rlSecond = rlSecond;
        this.tvButton = tvButton;
        this.vDivider = vDivider;
        this.rvList = rvList;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
    }

}
