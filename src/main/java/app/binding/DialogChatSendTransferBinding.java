/*
 * Holds typed references to the views of the dialog_chat_send_transfer layout, whose root is a
 * BLConstraintLayout. It covers the amount and note fields, their labels and containers, a count
 * text, a send button and a title. bind finds nine required children by id in a fixed order and
 * throws NullPointerException with the first missing id's name. The inflate methods inflate the
 * layout and delegate to bind. All fields are final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

/**
 * {@link DialogChatSendTransferBinding} 为聊天发转账弹窗提供显式引用。
 */
public final class DialogChatSendTransferBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it is given to BLConstraintLayout, so that view
     * must be this layout's own root.
     */
    @NonNull
    private final BLConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * Found under R.id.bl_amount_container; this is the first lookup in bind.
     */
    @NonNull
    public final BLRelativeLayout amountContainer;

    @NonNull
    public final EditText amountEdit;

    @NonNull
    public final TextView amountLabel;

    /**
     * Found under R.id.tv_count.
     */
    @NonNull
    public final TextView countText;

    @NonNull
    public final EditText noteEdit;

    /**
     * Found under R.id.bl_note_container.
     */
    @NonNull
    public final BLRelativeLayout noteContainer;

    @NonNull
    public final TextView noteLabel;

    /**
     * Found under R.id.tv_send. It is a BLTextView, so the lookup fails with ClassCastException if
     * the layout uses a plain TextView there.
     */
    @NonNull
    public final BLTextView sendButton;

    /**
     * The parameter order (root, both containers, both edits, the three texts, button, title)
     * differs from the field order. bind passes its arguments in exactly this order.
     */
    private DialogChatSendTransferBinding(@NonNull BLConstraintLayout rootView,
                                          @NonNull BLRelativeLayout amountContainer,
                                          @NonNull BLRelativeLayout noteContainer,
                                          @NonNull EditText amountEdit,
                                          @NonNull EditText noteEdit,
                                          @NonNull TextView amountLabel,
                                          @NonNull TextView countText,
                                          @NonNull TextView noteLabel,
                                          @NonNull BLTextView sendButton,
                                          @NonNull TextView titleText) {
        this.rootView = rootView;
        this.amountContainer = amountContainer;
        this.noteContainer = noteContainer;
        this.amountEdit = amountEdit;
        this.noteEdit = noteEdit;
        this.amountLabel = amountLabel;
        this.countText = countText;
        this.noteLabel = noteLabel;
        this.sendButton = sendButton;
        this.titleText = titleText;
    }

    @NonNull
    public static DialogChatSendTransferBinding bind(@NonNull View rootView) {
        // id is updated before each lookup. When a lookup returns null, the throw below reports
        // that same id.
        int id = R.id.bl_amount_container;
        BLRelativeLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
        if (amountLayout != null) {
            id = R.id.bl_note_container;
            BLRelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
            if (noteLayout != null) {
                id = R.id.et_amount;
                EditText amountEdit = ViewBindings.findChildViewById(rootView, id);
                if (amountEdit != null) {
                    id = R.id.et_note;
                    EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
                    if (noteEdit != null) {
                        id = R.id.tv_amount_label;
                        TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
                        if (amountLabel != null) {
                            id = R.id.tv_count;
                            TextView countLabel = ViewBindings.findChildViewById(rootView, id);
                            if (countLabel != null) {
                                id = R.id.tv_note_label;
                                TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
                                if (noteLabel != null) {
                                    id = R.id.tv_send;
                                    BLTextView sendButton = ViewBindings.findChildViewById(rootView, id);
                                    if (sendButton != null) {
                                        id = R.id.tv_title;
                                        TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                                        if (titleLabel != null) {
                                            // Reached only when all nine lookups succeeded.
                                            return new DialogChatSendTransferBinding((BLConstraintLayout) rootView,
                                                    amountLayout,
                                                    noteLayout,
                                                    amountEdit,
                                                    noteEdit,
                                                    amountLabel,
                                                    countLabel,
                                                    noteLabel,
                                                    sendButton,
                                                    titleLabel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the id of the view that was not found into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogChatSendTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatSendTransferBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup container,
                                                        boolean attachToParent) {
        // Passes the container only for layout params. With attachToRoot false, inflate returns
        // this layout's root, which is what bind needs.
        View view = inflater.inflate(R.layout.dialog_chat_send_transfer, container, false);
        // container must be non-null when attachToParent is true. The view is added before bind
        // checks its children.
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
