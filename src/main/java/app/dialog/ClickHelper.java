package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvaren.ui.R;

/**
 * The share panel: a bottom dialog whose platform buttons (WeChat, Moments, QQ, QZone, save,
 * image) go to the caller's listener; the cancel button closes it. Only one panel shows at a time.
 */
public class ClickHelper {

    private static final int[] SHARE_BUTTONS = {
            R.id.share_wx, R.id.share_wxf, R.id.share_qq, R.id.share_qzone, R.id.save_local, R.id.iv_image
    };

    private static Dialog current;

    public static Dialog showShareDialog(Context context, View.OnClickListener listener) {
        reset();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_share_layout_new);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        for (int id : SHARE_BUTTONS) {
            View button = dialog.findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
        View cancel = dialog.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.setOnDismissListener(d -> {
            if (current == dialog) {
                current = null;
            }
        });
        current = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Closes the panel that is showing, if any.
     */
    public static void reset() {
        if (current != null) {
            Dialog dialog = current;
            current = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
