package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.PlaceholderViewModel;
import com.garvaren.ui.view.SmartRecyclerView;

/**
 * Abstract data-binding base for a layout holding a SmartRecyclerView (srContent) and an empty
 * view (v_empty). Subclasses supply the views; viewModel is set by the subclass.
 */
public abstract class SmartRecyclerBindingBase extends ViewDataBinding {
  @NonNull
  public final SmartRecyclerView srContent;

  @NonNull
  public final View vEmpty;

  protected PlaceholderViewModel viewModel;

  protected SmartRecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRecyclerView srContent, View vEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.srContent = srContent;
    this.vEmpty = vEmpty;
  }
}
