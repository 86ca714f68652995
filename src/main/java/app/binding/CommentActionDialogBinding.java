/*
 * View binding for the comment action dialog layout. inflate creates the layout and can attach it
 * to a parent, then hands the root to bind. bind finds the cancel, copy, reply and report text
 * views by id and builds the binding. If any of them is absent it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;

public final class CommentActionDialogBinding implements androidx.viewbinding.ViewBinding {
  private final BLLinearLayout rootLayout;

  public final TextView cancelText;

  public final TextView copyText;

  public final TextView replyText;

  public final TextView reportText;

  private CommentActionDialogBinding(BLLinearLayout rootLayout,
      TextView cancelText, TextView copyText, TextView replyText,
      TextView reportText) {
    this.rootLayout = rootLayout;
    this.cancelText = cancelText;
    this.copyText = copyText;
    this.replyText = replyText;
    this.reportText = reportText;
  }

  @Override
  public BLLinearLayout getRoot() {
    return rootLayout;
  }

  public static CommentActionDialogBinding inflate(LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static CommentActionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the parent's layout
    // params. If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_love_companion_comment_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentActionDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id on the first missing
    // view, and the code after the block reports it.
    missingId: {
      id = R.id.tv_cancel;
      TextView cancelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView copyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView replyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView reportText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a BLLinearLayout.
      return new CommentActionDialogBinding((BLLinearLayout) rootView, cancelText, copyText,
          replyText, reportText);
    }
    // getResourceName turns the numeric id into its resource name, for example a
    // package:id/tv_copy form, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
