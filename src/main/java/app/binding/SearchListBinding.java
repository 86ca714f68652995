/*
 * Abstract data-binding holder for a searchable list screen: a search field, a loading bar, an
 * empty-state layout, a RecyclerView, four text views and five dividers, each a final public
 * field. A subclass constructor finds the views and passes them in, after ViewDataBinding takes
 * the binding component, root and observable-field count.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.viewmodel.PlaceholderViewModel;

public abstract class SearchListBinding extends ViewDataBinding {

  /**
   * Protected and not assigned here; it holds null until subclass code sets it.
   */
  protected PlaceholderViewModel viewModel;

  public final EditText searchInput;

  public final ProgressBar loadingBar;

  public final RelativeLayout emptyLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView actionText;

  public final TextView hintText;

  public final View firstDivider;

  public final View secondDivider;

  public final View thirdDivider;

  public final View fourthDivider;

  public final View fifthDivider;

  protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchInput, ProgressBar loadingBar, RelativeLayout emptyLayout,
      RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView actionText,
      TextView hintText, View firstDivider, View secondDivider, View thirdDivider,
      View fourthDivider, View fifthDivider) {
    // The local-field count tells ViewDataBinding how many observable fields this binding may
    // watch for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.loadingBar = loadingBar;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.hintText = hintText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
  }
}
