/*
 * View binding for the red packet send dialog: the one-argument inflate delegates with no parent,
 * the three-argument inflate creates the layout, and bind resolves nine required children by id
 * into a new instance. The lookups run in a fixed order, and the first missing one aborts with an
 * exception naming that id. A binding that is returned therefore has every field non-null.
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

public final class RedPacketDialogBinding implements ViewBinding {
  private final BLConstraintLayout rootView;

  public final BLRelativeLayout amountContainer;

  public final BLRelativeLayout noteContainer;

  public final EditText etAmount;

  public final EditText etNote;

  public final TextView tvAmountLabel;

  public final TextView tvCount;

  public final TextView tvNoteLabel;

  public final BLTextView tvSend;

  public final TextView tvTitle;

  private RedPacketDialogBinding(BLConstraintLayout rootView,
      BLRelativeLayout amountContainer, BLRelativeLayout noteContainer,
      EditText etAmount, EditText etNote, TextView tvAmountLabel,
      TextView tvCount, TextView tvNoteLabel, BLTextView tvSend,
      TextView tvTitle) {
    this.rootView = rootView;
    this.amountContainer = amountContainer;
    this.noteContainer = noteContainer;
    this.etAmount = etAmount;
    this.etNote = etNote;
    this.tvAmountLabel = tvAmountLabel;
    this.tvCount = tvCount;
    this.tvNoteLabel = tvNoteLabel;
    this.tvSend = tvSend;
    this.tvTitle = tvTitle;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static RedPacketDialogBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static RedPacketDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached so that bind receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.dialog_chat_send_red_packet, parent, false);
    // Passing true together with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RedPacketDialogBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor and leaves id set
    // to the view that was not found.
    missingId: {
      id = R.id.bl_amount_container;
      BLRelativeLayout amountContainer = (BLRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.bl_note_container;
      BLRelativeLayout noteContainer = (BLRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.tv_amount_label;
      TextView tvAmountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_note_label;
      TextView tvNoteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoteLabel == null) {
        break missingId;
      }

      id = R.id.tv_send;
      BLTextView tvSend = (BLTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a BLConstraintLayout; any other root type throws
      // ClassCastException.
      return new RedPacketDialogBinding((BLConstraintLayout) rootView, amountContainer,
          noteContainer, etAmount, etNote, tvAmountLabel, tvCount, tvNoteLabel, tvSend, tvTitle);
    }
    // For example, if et_note is missing, the three earlier lookups succeed, id is R.id.et_note,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
