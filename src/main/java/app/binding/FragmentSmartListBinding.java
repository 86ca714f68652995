/*
 * Holds a SmartRecyclerView and a state View for a concrete subclass, plus a protected
 * UserCardViewModel slot that starts null; the constructor takes the list before the state view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;
import com.garvaren.ui.view.SmartRecyclerView;

public abstract class FragmentSmartListBinding extends ViewDataBinding {
  @NonNull
  public final SmartRecyclerView recyclerView;

  @NonNull
  public final View stateLayout;

  protected UserCardViewModel mViewModel;

  protected FragmentSmartListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRecyclerView recyclerView, View stateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
  }
}
