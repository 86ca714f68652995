/*
 * Abstract data-binding base that holds typed references to ten views of a clock panel layout and
 * a LoginStateViewModel slot for subclasses. The constructor only stores the views it receives and
 * forwards component, root and the int to ViewDataBinding; no view lookup or expression binding
 * happens here.
 */
package app.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginStateViewModel;

public abstract class ClockPanelBinding extends ViewDataBinding {

    public final ConstraintLayout clRoot;

    public final Group group;

    public final GridLayout gridLayout;

    public final ImageView ivIcon;

    public final LinearLayout llContainer;

    public final TextClock tcClock;

    public final TextView tvLabel1;

    public final TextView tvLabel2;

    public final TextView tvLabel3;

    public final TextView tvLabel4;

    /**
     * Not assigned in this class, so it stays null unless a subclass stores a model.
     */
    protected LoginStateViewModel viewModel;

    /**
     * The int is passed straight to ViewDataBinding, whose third constructor argument is the
     * number of observed fields.
     */
    protected ClockPanelBinding(Object component, View root, int localeNumbers, GridLayout gridLayout,
                                Group group, ImageView ivIcon, LinearLayout llContainer, ConstraintLayout clRoot,
                                TextView tvLabel1, TextView tvLabel2, TextView tvLabel3, TextClock tcClock,
                                TextView tvLabel4) {
        super(component, root, localeNumbers);
        this.gridLayout = gridLayout;
        this.group = group;
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.clRoot = clRoot;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tcClock = tcClock;
        this.tvLabel4 = tvLabel4;
    }
}
