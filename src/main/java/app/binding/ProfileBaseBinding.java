/*
 * Abstract data-binding base that holds thirteen view references and a ButtonBarViewModel slot:
 * two BLLinearLayouts, four RelativeLayouts, four TextViews, an action BLTextView and two divider
 * views. The constructor forwards the component, root and local field count to ViewDataBinding and
 * stores every view as passed.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    public final BLLinearLayout llTop;

    public final BLLinearLayout llBottom;

    public final RelativeLayout rlOne;

    public final RelativeLayout rlTwo;

    public final RelativeLayout rlThree;

    public final RelativeLayout rlFour;

    public final TextView tvOne;

    public final TextView tvTwo;

    /**
     * Declared among the views but set nowhere in this class; it stays null unless a subclass
     * writes it.
     */
    protected ButtonBarViewModel mViewModel;

    public final BLTextView btnAction;

    public final TextView tvThree;

    public final TextView tvFour;

    public final View viewDividerOne;

    public final View viewDividerTwo;

    /**
     * The view model is not a parameter, so construction leaves mViewModel null.
     */
    protected ProfileBaseBinding(Object bindingComponent, View root, int localFieldCount, BLLinearLayout llTop, BLLinearLayout llBottom, RelativeLayout rlOne, RelativeLayout rlTwo, RelativeLayout rlThree, RelativeLayout rlFour, TextView tvOne, TextView tvTwo, BLTextView btnAction, TextView tvThree, TextView tvFour, View viewDividerOne, View viewDividerTwo) {
        super(bindingComponent, root, localFieldCount);
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.rlOne = rlOne;
        this.rlTwo = rlTwo;
        this.rlThree = rlThree;
        this.rlFour = rlFour;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.btnAction = btnAction;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.viewDividerOne = viewDividerOne;
        this.viewDividerTwo = viewDividerTwo;
    }
}
