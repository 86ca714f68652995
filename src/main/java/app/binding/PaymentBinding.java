/*
 * Abstract data-binding base holding the views of a form layout: two text inputs, a bottom button
 * row, a scroll area, four BLTextViews, three labels and two plain views, plus a
 * CompanionMaskViewModel slot for subclasses. The constructor only stores what it is given.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.viewmodel.CompanionMaskViewModel;

import com.noober.background.view.BLTextView;

public abstract class PaymentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final EditText etIdentity;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final BLTextView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final BLTextView tvGenderFemale;

  @NonNull
  public final BLTextView tvGenderMale;

  @NonNull
  public final TextView tvIdentityCount;

  @NonNull
  public final TextView tvNicknameCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDelete;

  @NonNull
  public final View vNavLeft;

  /**
   * Set by subclasses; nothing here reads it.
   */
  protected CompanionMaskViewModel viewModel;

  protected PaymentBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull EditText phoneInput, @NonNull EditText codeInput, @NonNull LinearLayout buttonRow,
      @NonNull NestedScrollView scrollContent, @NonNull BLTextView option1Text,
      @NonNull BLTextView option2Text, @NonNull BLTextView option3Text,
      @NonNull BLTextView option4Text, @NonNull TextView titleText, @NonNull TextView descText,
      @NonNull TextView errorText, @NonNull View topDivider, @NonNull View bottomDivider) {
    super(bindingComponent, root, localFieldCount);
    // Arguments are stored by position, not by name. The first EditText lands in etIdentity, the
    // second in etNickname, option1Text in tvCancel, titleText in tvIdentityCount and so on, so a
    // subclass must pass views in the field order.
    this.etIdentity = phoneInput;
    this.etNickname = codeInput;
    this.llBottom = buttonRow;
    this.scrollContent = scrollContent;
    this.tvCancel = option1Text;
    this.tvConfirm = option2Text;
    this.tvGenderFemale = option3Text;
    this.tvGenderMale = option4Text;
    this.tvIdentityCount = titleText;
    this.tvNicknameCount = descText;
    this.tvTitle = errorText;
    this.vDelete = topDivider;
    this.vNavLeft = bottomDivider;
  }
}
