/*
 * Abstract data-binding holder for a row of five text views and a divider, each exposed as a final
 * public field. A subclass constructor passes the found views in, after ViewDataBinding receives
 * the binding component, root and count of observable local fields; subclasses fill the view model
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;

public abstract class InfoRowBinding extends ViewDataBinding {

  protected AccountViewModel viewModel;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final View divider;

  protected InfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, TextView thirdText, TextView fourthText,
      TextView fifthText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.divider = divider;
  }
}
