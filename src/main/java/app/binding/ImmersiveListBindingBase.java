/*
 * Keeps the views of a screen with an immersive status bar, a header holding back, share and more
 * icons and a title, a RecyclerView and an action button. A subclass finds the views and passes
 * them to the protected constructor, which forwards binding component, root and local field count
 * to ViewDataBinding and stores each view unchanged in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torvefen.sjlog.net.view.SJLogImmersiveStatusBar;

import app.viewmodel.DynamicPraiseViewModel;

/**
 * Binding for immersive status bar + header + RecyclerView + action button
 */
public abstract class ImmersiveListBindingBase extends ViewDataBinding {
    
    public final Button actionButton;
    public final RelativeLayout headerLayout;
    public final SJLogImmersiveStatusBar statusBar;
    public final ImageView backIcon;
    public final ImageView shareIcon;
    public final ImageView moreIcon;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    
    /**
     * Not set by this class; subclasses assign the DynamicPraiseViewModel.
     */
    protected DynamicPraiseViewModel viewModel;
    
    protected ImmersiveListBindingBase(Object bindingComponent, View root, int localFieldCount,
                                      Button actionButton, RelativeLayout headerLayout,
                                      SJLogImmersiveStatusBar statusBar, ImageView backIcon,
                                      ImageView shareIcon, ImageView moreIcon,
                                      RecyclerView recyclerView, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.statusBar = statusBar;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }
}
