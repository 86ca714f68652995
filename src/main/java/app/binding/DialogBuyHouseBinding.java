/*
 * Holds typed references to the buy-house dialog's root layout, its cancel, confirm and
 * success-confirm buttons, and its title text. Callers either inflate the layout through one of
 * the inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * looks up each child by resource id and builds the holder only when all four are found. The first
 * absent id stops the lookup and is reported in a NullPointerException, so a layout edit that
 * drops or renames one of these views fails at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLConstraintLayout;

public final class DialogBuyHouseBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout root;

  @NonNull
  public final BLButton btnCancel;

  @NonNull
  public final BLButton btnConfirm;

  @NonNull
  public final BLButton btnSuccessConfirm;

  @NonNull
  public final TextView tvTitle;

  private DialogBuyHouseBinding(@NonNull BLConstraintLayout root, @NonNull BLButton btnCancel,
      @NonNull BLButton btnConfirm, @NonNull BLButton btnSuccessConfirm,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSuccessConfirm = btnSuccessConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBuyHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container whose layout params it could apply, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses the parent for layout params, but returns the
    // layout's own root rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.dialog_buy_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyHouseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this labelled block with id still holding the id that was not
    // found, and the code after the block reports that id.
    missingId: {
      id = R.id.btn_cancel;
      BLButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      BLButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_success_confirm;
      BLButton btnSuccessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccessConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a BLConstraintLayout; any other root
      // type throws ClassCastException here instead of the missing-view error.
      return new DialogBuyHouseBinding((BLConstraintLayout) rootView, btnCancel, btnConfirm,
          btnSuccessConfirm, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
