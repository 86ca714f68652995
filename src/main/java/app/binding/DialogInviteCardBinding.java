/*
 * View binding for an invite dialog: inflate builds the layout, and bind finds its background
 * view, title, content text and confirm view and wraps them with the BLConstraintLayout root. The
 * public fields give callers direct access to these views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/**
 * View binding for {@code R.layout.dialog_invite_card}.
 */
public final class DialogInviteCardBinding implements ViewBinding {
    private final BLConstraintLayout rootLayout;

    public final View ivBg;
    public final BLTextView tvConfirm;
    public final TextView tvContent;
    public final BLTextView tvTitle;

    private DialogInviteCardBinding(BLConstraintLayout rootLayout, View ivBg,
            BLTextView tvConfirm, TextView tvContent, BLTextView tvTitle) {
        this.rootLayout = rootLayout;
        this.ivBg = ivBg;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent, the root's layout_ attributes get no LayoutParams, and nothing is
     * attached.
     */
    public static DialogInviteCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogInviteCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_invite_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogInviteCardBinding bind(View rootView) {
        int id;
        // Views are checked in the order iv_bg, tv_confirm, tv_content, tv_title. id holds the
        // last one tried, so the exception names the first view that is absent.
        missingId: {
            id = R.id.iv_bg;
            View ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            BLTextView tvConfirm = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_title;
            BLTextView tvTitle = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // A root that is not a BLConstraintLayout fails this cast with ClassCastException.
            return new DialogInviteCardBinding((BLConstraintLayout) rootView, ivBg, tvConfirm,
                    tvContent, tvTitle);
        }
        // getResourceName gives the full package:type/name form of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
