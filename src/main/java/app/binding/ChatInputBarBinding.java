/*
 * Abstract data-binding holder for a bar with two styled text buttons, two icons, a container and
 * a title, each exposed as a final public field. A subclass constructor finds the views and passes
 * them in, after ViewDataBinding receives the binding component, root and local-field count.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLTextView;
import app.viewmodel.ShopViewModel;

public abstract class ChatInputBarBinding extends ViewDataBinding {

  /**
   * Protected and never assigned here, so it holds null until subclass code sets it.
   */
  protected ShopViewModel viewModel;

  public final BLTextView primaryButton;

  public final BLTextView secondaryButton;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final LinearLayout container;

  public final TextView titleText;

  protected ChatInputBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLTextView primaryButton, BLTextView secondaryButton, ImageView leftIcon,
      ImageView rightIcon, LinearLayout container, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.container = container;
    this.titleText = titleText;
  }
}
