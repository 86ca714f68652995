/*
 * Wraps the views of the dialog_couple_photo_result layout so callers reach them as typed final
 * fields. inflate builds the view tree and hands it to bind, which looks up six children by id in
 * a fixed order and builds the binding only if all are found. When a lookup returns null the
 * labeled block is left early, and the id recorded last becomes the resource name in the exception
 * message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvaren.ui.R;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BribeTiaResultBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout clFrame;

    public final BLFrameLayout flPhoto;

    public final ImageView ivFlower;

    public final ImageView ivFrameBg;

    public final ImageView ivPhoto;

    public final BLTextView tvConfirm;

    private BribeTiaResultBinding(ConstraintLayout rootView, ConstraintLayout clFrame,
                                     BLFrameLayout flPhoto, ImageView ivFlower, ImageView ivFrameBg, ImageView ivPhoto,
                                     BLTextView tvConfirm) {
        this.rootView = rootView;
        this.clFrame = clFrame;
        this.flPhoto = flPhoto;
        this.ivFlower = ivFlower;
        this.ivFrameBg = ivFrameBg;
        this.ivPhoto = ivPhoto;
        this.tvConfirm = tvConfirm;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the null is never dereferenced and the
     * root gets no parent layout params.
     */
    public static BribeTiaResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BribeTiaResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating unattached makes inflate return the layout's own root rather than parent,
        // which bind needs; when attachToParent is true, parent must not be null or addView
        // throws.
        View root = inflater.inflate(R.layout.dialog_couple_photo_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reports only the first missing view: a root lacking both iv_flower and tv_confirm stops at
     * the third lookup and names iv_flower. The root itself must be a ConstraintLayout or the cast
     * in the constructor call fails.
     */
    public static BribeTiaResultBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cl_frame;
            ConstraintLayout clFrame = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clFrame == null) {
                break missingId;
            }

            id = R.id.fl_photo;
            BLFrameLayout flPhoto = ViewBindings.findChildViewById(rootView, id);
            if (flPhoto == null) {
                break missingId;
            }

            id = R.id.iv_flower;
            ImageView ivFlower = ViewBindings.findChildViewById(rootView, id);
            if (ivFlower == null) {
                break missingId;
            }

            id = R.id.iv_frame_bg;
            ImageView ivFrameBg = ViewBindings.findChildViewById(rootView, id);
            if (ivFrameBg == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            return new BribeTiaResultBinding((ConstraintLayout) rootView, clFrame, flPhoto,
                    ivFlower, ivFrameBg, ivPhoto, tvConfirm);
        }
        // Reached only through a break, so id still holds the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
