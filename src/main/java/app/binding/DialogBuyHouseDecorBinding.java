/*
 * Binds the dialog_buy_house_decor layout: inflate builds the view tree, and bind looks up the
 * cancel and confirm buttons and the title and validity text views under the root, storing them in
 * public final fields. Both inflate overloads end in bind, so a layout lacking one of the four
 * views fails the same way on either path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBuyHouseDecorBinding implements ViewBinding {

  private final BLConstraintLayout rootView;

  public final BLButton btnCancel;

  public final BLButton btnConfirm;

  public final TextView tvTitle;

  public final TextView tvValidity;

  private DialogBuyHouseDecorBinding(BLConstraintLayout rootView, BLButton btnCancel,
      BLButton btnConfirm, TextView tvTitle, TextView tvValidity) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
    this.tvValidity = tvValidity;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogBuyHouseDecorBinding bind(View rootView) {
    int id;
    // Each step assigns id before the lookup, so a break out of this block leaves id holding the
    // view that was not found; the code after the block turns it into a resource name for the
    // exception message.
    missingId: {
      id = R.id.btn_cancel;
      BLButton btnCancel = (BLButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      BLButton btnConfirm = (BLButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // The root must be a BLConstraintLayout, or this cast throws a ClassCastException.
      return new DialogBuyHouseDecorBinding((BLConstraintLayout) rootView, btnCancel, btnConfirm,
          tvTitle, tvValidity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DialogBuyHouseDecorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBuyHouseDecorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is done
    // by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_buy_house_decor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
