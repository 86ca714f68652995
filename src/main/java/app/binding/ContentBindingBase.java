/*
 * Holds direct references to the views of a content layout: a LinearLayout container, a label
 * TextView, two ImageView icons and two BLTextView buttons. A subclass resolves those views and
 * passes them to the protected constructor, which hands the binding component, root view and local
 * field count to ViewDataBinding and stores each view in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLTextView;

import app.viewmodel.ShopViewModel;

/**
 * Binding for a content layout with two buttons and two icons
 */
public abstract class ContentBindingBase extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final TextView labelText;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final BLTextView primaryButton;
    public final BLTextView secondaryButton;

    /**
     * Nothing in this class assigns it; subclasses set the ShopViewModel.
     */
    protected ShopViewModel viewModel;

    protected ContentBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  BLTextView primaryButton, BLTextView secondaryButton, ImageView iconLeft,
                                  ImageView iconRight, LinearLayout contentLayout, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }
}
