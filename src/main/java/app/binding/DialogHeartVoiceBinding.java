package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/**
 * View binding for {@code R.layout.dialog_heart_voice_unlock}: the companion's avatar, the price
 * row with its member-discount mark, and the confirm button.
 */
public final class DialogHeartVoiceBinding implements ViewBinding {
    private final BLConstraintLayout rootLayout;

    public final ImageView ivAvatar;
    public final LinearLayout llCorn;
    public final TextView tvPrice;
    public final TextView tvZhe;
    public final BLTextView btnConfirm;

    private DialogHeartVoiceBinding(BLConstraintLayout rootLayout, ImageView ivAvatar,
            LinearLayout llCorn, TextView tvPrice, TextView tvZhe, BLTextView btnConfirm) {
        this.rootLayout = rootLayout;
        this.ivAvatar = ivAvatar;
        this.llCorn = llCorn;
        this.tvPrice = tvPrice;
        this.tvZhe = tvZhe;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootLayout;
    }

    public static DialogHeartVoiceBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_heart_voice_unlock, null, false));
    }

    public static DialogHeartVoiceBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.ll_corn;
            LinearLayout llCorn = ViewBindings.findChildViewById(rootView, id);
            if (llCorn == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_zhe;
            TextView tvZhe = ViewBindings.findChildViewById(rootView, id);
            if (tvZhe == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            BLTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            return new DialogHeartVoiceBinding((BLConstraintLayout) rootView, ivAvatar, llCorn,
                    tvPrice, tvZhe, btnConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
