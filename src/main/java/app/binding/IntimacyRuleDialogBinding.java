/*
 * View binding for the dialog_intimacy_rule layout. inflate builds the view tree, and bind finds
 * the RecyclerView and title TextView by id and wraps them with the root, which must be a
 * BLConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class IntimacyRuleDialogBinding implements androidx.viewbinding.ViewBinding {

    private final BLConstraintLayout mRoot;

    public final RecyclerView rvContent;

    public final TextView tvTitle;

    private IntimacyRuleDialogBinding(BLConstraintLayout root, RecyclerView rvContent, TextView tvTitle) {
        this.mRoot = root;
        this.rvContent = rvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return mRoot;
    }

    public static IntimacyRuleDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IntimacyRuleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing false uses parent only for layout params; the view is added by hand below, so
        // attachToRoot true needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_intimacy_rule, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static IntimacyRuleDialogBinding bind(View view) {
        int id;
        // The labeled block lets either failed lookup break out while id still names the view that
        // was not found.
        missingId: {
            id = R.id.rv_content;
            RecyclerView rvContentView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (rvContentView == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (tvTitleView != null) {
                return new IntimacyRuleDialogBinding((BLConstraintLayout) view, rvContentView, tvTitleView);
            }
        }
        // E.g. with no rv_content child, id is R.id.rv_content, and its full resource name ends
        // the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
