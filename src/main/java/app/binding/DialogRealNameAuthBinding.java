/*
 * View binding for the real-name dialog layout: inflate builds the view tree and hands it to bind,
 * which finds each required child by id and builds the instance, or throws naming the first child
 * it cannot find. The public fields then give direct, non-null access to the two inputs, the
 * confirm button and the three texts, and getRoot returns the layout's root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLTextView;

public final class DialogRealNameAuthBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final BLConstraintLayout root;

  @NonNull
  public final BLEditText cardInput;

  @NonNull
  public final BLEditText nameInput;

  @NonNull
  public final BLTextView confirmButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView titleText;

  private DialogRealNameAuthBinding(@NonNull BLConstraintLayout root,
      @NonNull BLEditText cardInput, @NonNull BLEditText nameInput,
      @NonNull BLTextView confirmButton, @NonNull TextView descText, @NonNull TextView errorText,
      @NonNull TextView titleText) {
    this.root = root;
    this.cardInput = cardInput;
    this.nameInput = nameInput;
    this.confirmButton = confirmButton;
    this.descText = descText;
    this.errorText = errorText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRealNameAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached so that bind sees the same tree either way; it is
    // attached afterwards, and only when asked.
    View root = inflater.inflate(R.layout.dialog_real_name_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRealNameAuthBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id naming the
    // missing view; the checks run in the order shown, so only the first missing one is reported.
    missingId: {
      id = R.id.et_card;
      BLEditText cardInput = (BLEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.et_name;
      BLEditText nameInput = (BLEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView confirmButton = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root itself is cast, so a root of
      // another type fails here with a ClassCastException.
      return new DialogRealNameAuthBinding((BLConstraintLayout) rootView, cardInput, nameInput,
          confirmButton, descText, errorText, titleText);
    }
    // getResourceName turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
