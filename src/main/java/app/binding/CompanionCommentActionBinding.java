/*
 * Holds direct references to the four text views of the comment action layout, so callers do not
 * repeat lookups. inflate builds the view tree and hands its root to bind. bind looks up each
 * child by id in a fixed order. It returns a filled binding, or throws a NullPointerException
 * naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;

public final class CompanionCommentActionBinding implements ViewBinding {

	private final BLLinearLayout mRoot;

	public final TextView cancelText;
	public final TextView copyText;
	public final TextView replyText;
	public final TextView reportText;

	private CompanionCommentActionBinding(BLLinearLayout root
			, TextView cancelText
			, TextView copyText
			, TextView replyText
			, TextView reportText
	) {
		this.mRoot = root;
		this.cancelText = cancelText;
		this.copyText = copyText;
		this.replyText = replyText;
		this.reportText = reportText;
	}

	@Override
	public BLLinearLayout getRoot() {
		return mRoot;
	}

	public static CompanionCommentActionBinding inflate(LayoutInflater inflater) {
		// Passes a null parent and attachToParent false, so the root is created detached and the
		// caller must add it to a hierarchy.
		return inflate(inflater, null, false);
	}

	public static CompanionCommentActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Always inflates with attach false, so bind receives the layout root and not the parent;
		// a non-null parent still supplies layout params. When attachToParent is true, parent must
		// be non-null.
		View root = inflater.inflate(R.layout.dialog_love_companion_comment_action, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static CompanionCommentActionBinding bind(View rootView) {
		int id;
		missingId:
		{
			// id is updated before each lookup, so after a break it still holds the id that
			// failed; e.g. if tv_copy is absent, the exception names tv_copy even though tv_cancel
			// was found.
			id = R.id.tv_cancel;
			TextView cancelText = ViewBindings.findChildViewById(rootView, id);
			if (cancelText == null) {
				break missingId;
			}

			id = R.id.tv_copy;
			TextView copyText = ViewBindings.findChildViewById(rootView, id);
			if (copyText == null) {
				break missingId;
			}

			id = R.id.tv_reply;
			TextView replyText = ViewBindings.findChildViewById(rootView, id);
			if (replyText == null) {
				break missingId;
			}

			id = R.id.tv_report;
			TextView reportText = ViewBindings.findChildViewById(rootView, id);
			if (reportText == null) {
				break missingId;
			}

			// The cast assumes the layout's root is a BLLinearLayout; any other root type throws
			// ClassCastException here.
			return new CompanionCommentActionBinding((BLLinearLayout) rootView, cancelText, copyText,
					replyText, reportText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
