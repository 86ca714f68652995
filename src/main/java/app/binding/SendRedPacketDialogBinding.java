/*
 * View binding for a red-packet sending dialog. inflate loads the dialog layout, and bind looks up
 * nine required child views by id and wraps them, together with the root, in a holder of final
 * fields. Lookups run in a fixed order inside a labeled block. The first missing view breaks out
 * of it, and its id is turned into a resource name for the thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendRedPacketDialogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns the same layout the constructor
   * received.
   */
  private final BLConstraintLayout rootView;

  public final BLRelativeLayout amountContainer;

  public final BLRelativeLayout noteContainer;

  public final EditText amountInput;

  public final EditText noteInput;

  public final TextView amountLabel;

  public final TextView countText;

  public final TextView noteLabel;

  public final BLTextView sendButton;

  public final TextView titleText;

  private SendRedPacketDialogBinding(BLConstraintLayout rootView,
      BLRelativeLayout amountContainer, BLRelativeLayout noteContainer,
      EditText amountInput, EditText noteInput, TextView amountLabel,
      TextView countText, TextView noteLabel, BLTextView sendButton,
      TextView titleText) {
    this.rootView = rootView;
    this.amountContainer = amountContainer;
    this.noteContainer = noteContainer;
    this.amountInput = amountInput;
    this.noteInput = noteInput;
    this.amountLabel = amountLabel;
    this.countText = countText;
    this.noteLabel = noteLabel;
    this.sendButton = sendButton;
    this.titleText = titleText;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static SendRedPacketDialogBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  public static SendRedPacketDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the returned view is the layout's root
    // rather than parent; parent is still passed so layout params are built from it. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_chat_send_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SendRedPacketDialogBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name
    int id;
    // Every failed check breaks out of this block with id still holding the lookup that failed,
    // e.g. a missing tv_count leaves id at R.id.tv_count.
    missingId: {
      id = R.id.bl_amount_container;
      BLRelativeLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.bl_note_container;
      BLRelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.tv_amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_note_label;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.tv_send;
      BLTextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine views exist; the cast requires the root to be a
      // BLConstraintLayout.
      return new SendRedPacketDialogBinding((BLConstraintLayout) rootView, amountContainer,
          noteContainer, amountInput, noteInput, amountLabel, countText, noteLabel, sendButton,
          titleText);
    }
    // getResourceName yields the full package:type/entry name, so the message names the missing
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
