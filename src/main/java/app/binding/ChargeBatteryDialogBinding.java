/*
 * Typed view binding for the charge-battery dialog layout, which has a RecyclerView list and a buy
 * button. inflate creates the view tree and passes the root to bind. bind finds both children by
 * id, in order, and throws a NullPointerException naming the first one that is absent. The root
 * must be a BLConstraintLayout, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class ChargeBatteryDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final RecyclerView chargeList;

  @NonNull
  public final BLTextView buyButton;

  private ChargeBatteryDialogBinding(@NonNull BLConstraintLayout rootView,
      @NonNull RecyclerView chargeList, @NonNull BLTextView buyButton) {
    this.rootView = rootView;
    this.chargeList = chargeList;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeBatteryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeBatteryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and attaching is done manually so bind
    // always receives the inflated root. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_charge_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeBatteryDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the shared error path. id keeps
    // the id of the view that was being searched for.
    missingId: {
      id = R.id.rv_charge_battery;
      RecyclerView chargeList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (chargeList == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      BLTextView buyButton = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // Cast and construction happen only after both children were found, so every field of the
      // instance is non-null.
      return new ChargeBatteryDialogBinding((BLConstraintLayout) rootView, chargeList, buyButton);
    }
    // Reports the missing child by its resource name rather than its raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
