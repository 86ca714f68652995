/*
 * Holds typed references to the five child views of the chat send dialog layout and to its root.
 * The inflate overloads build the view tree and pass it to bind. bind looks up each child by id in
 * a fixed order and either returns a binding holding all of them or throws, naming the first id it
 * could not find. All fields are final and set once in the private constructor, so a binding never
 * changes which views it refers to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvaren.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatSendDialogBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts the view it is given to this type, so a root of any
     * other class throws ClassCastException there.
     */
    private final com.noober.background.view.BLConstraintLayout mRootView;

    public final com.noober.background.view.BLRelativeLayout inputContainer;

    public final EditText contentInput;

    public final TextView countView;

    public final com.noober.background.view.BLTextView sendButton;

    public final TextView titleView;

    private ChatSendDialogBinding(com.noober.background.view.BLConstraintLayout rootView,
            com.noober.background.view.BLRelativeLayout inputContainer,
            EditText contentInput, TextView countView,
            com.noober.background.view.BLTextView sendButton,
            TextView titleView) {
        this.mRootView = rootView;
        this.inputContainer = inputContainer;
        this.contentInput = contentInput;
        this.countView = countView;
        this.sendButton = sendButton;
        this.titleView = titleView;
    }

    @Override
    public com.noober.background.view.BLConstraintLayout getRoot() {
        return mRootView;
    }

    public static ChatSendDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatSendDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so parent only supplies layout params, and is
        // then added by hand. With attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_chat_send_position, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatSendDialogBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup, so when a lookup returns null and the block is left,
        // id still names the missing view. For example, a missing tv_count leaves id at
        // R.id.tv_count, and the exception message ends with that resource name. Lookups stop at
        // the first miss.
        missingId: {
            id = R.id.bl_input_container;
            com.noober.background.view.BLRelativeLayout inputContainer = (com.noober.background.view.BLRelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.et_content;
            EditText contentInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (contentInput == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView countView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.tv_send;
            com.noober.background.view.BLTextView sendButton = (com.noober.background.view.BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new ChatSendDialogBinding((com.noober.background.view.BLConstraintLayout) rootView, inputContainer, contentInput, countView, sendButton, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
