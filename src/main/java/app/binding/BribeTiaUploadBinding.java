/*
 * Holds direct references to the root linear layout and three text views of the
 * dialog_couple_photo_upload layout. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up each child by id in a fixed order and builds the binding only if all three
 * are found; otherwise it throws, naming the first id that was missing. Callers then reach the
 * views through the public fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class BribeTiaUploadBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final BLLinearLayout rootView;


    public final TextView disclaimerText;


    public final TextView titleText;


    public final BLTextView uploadText;

    private BribeTiaUploadBinding(
            @NonNull BLLinearLayout rootView,
            @NonNull TextView disclaimerText,
            @NonNull TextView titleText,
            @NonNull BLTextView uploadText
    ) {
        this.rootView = rootView;
        this.disclaimerText = disclaimerText;
        this.titleText = titleText;
        this.uploadText = uploadText;
    }

    @NonNull
    @Override
    public BLLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BribeTiaUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BribeTiaUploadBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // for the root from it, while attaching is done by hand below; when attachToParent is
        // true, parent must be non-null.
        View view = inflater.inflate(R.layout.dialog_couple_photo_upload, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static BribeTiaUploadBinding bind(@NonNull View rootView) {

        int id = R.id.tv_disclaimer;
        // id always holds the id of the most recent lookup, so a break leaves it naming the view
        // that was not found; for example, if tv_disclaimer is present but tv_title is not, the
        // message names tv_title.
        missingId:
        {
            TextView disclaimerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (disclaimerText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_upload;
            BLTextView uploadText = (BLTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (uploadText == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a BLLinearLayout, or a
            // ClassCastException is thrown here.
            return new BribeTiaUploadBinding(
                    (BLLinearLayout) rootView, disclaimerText, titleText, uploadText);
        }
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

}
