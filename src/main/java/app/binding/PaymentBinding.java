package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.viewmodel.CompanionMaskViewModel;

import com.noober.background.view.BLTextView;

/**
 * Holds typed references to the payment layout's views. The binding behaviour and the view model
 * assignment belong to subclasses.
 */
public abstract class PaymentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final BLTextView option1Text;

  @NonNull
  public final BLTextView option2Text;

  @NonNull
  public final BLTextView option3Text;

  @NonNull
  public final BLTextView option4Text;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * This class never reads or writes this field. Subclasses are expected to set it.
   */
  protected CompanionMaskViewModel viewModel;

  /**
   * Every view argument is required. localFieldCount goes straight to ViewDataBinding, which sizes
   * its observed-field tracking from it.
   */
  protected PaymentBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull EditText phoneInput, @NonNull EditText codeInput, @NonNull LinearLayout buttonRow,
      @NonNull NestedScrollView scrollContent, @NonNull BLTextView option1Text,
      @NonNull BLTextView option2Text, @NonNull BLTextView option3Text,
      @NonNull BLTextView option4Text, @NonNull TextView titleText, @NonNull TextView descText,
      @NonNull TextView errorText, @NonNull View topDivider, @NonNull View bottomDivider) {
    super(bindingComponent, root, localFieldCount);
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.buttonRow = buttonRow;
    this.scrollContent = scrollContent;
    this.option1Text = option1Text;
    this.option2Text = option2Text;
    this.option3Text = option3Text;
    this.option4Text = option4Text;
    this.titleText = titleText;
    this.descText = descText;
    this.errorText = errorText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }
}
