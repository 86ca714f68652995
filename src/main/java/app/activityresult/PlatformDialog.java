/*
 * Builds and shows a Dialog in the platform_dialog style around a caller-supplied view. Each show
 * call creates a new Dialog and replaces the stored one. The cancelable flags are read at show
 * time, so their setters must be called before show to take effect.
 */
package app.activityresult;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torvefen.sjplatformsdk.R;

public class PlatformDialog {
    private View contentView;
    private Dialog dialog;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = false;
    private DialogInterface.OnCancelListener cancelListener;

    public void dismiss() {
      if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
      }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public Dialog show(Context context, View anchor, float widthProportion, int gravity, int width, int height , int animResId) {
        contentView = anchor;
        dialog = new Dialog(context, R.style.platform_dialog);
        dialog.setCancelable(cancelable);
        if (null != cancelListener) {
            dialog.setOnCancelListener(cancelListener);
        }
        // The view's minimum width is a fraction of the display width. For example, 1080 px times
        // 0.8 gives 864.
        int w = (int) (dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * widthProportion);
        anchor.setMinimumWidth(w);

        dialog.setContentView(anchor);
        dialog.getWindow().setGravity(gravity);
        if (animResId != 0) {
            dialog.getWindow().setWindowAnimations(animResId);
        }
        // -100 means "keep the default layout size"
        if (width != -100 && height != -100) {
            // The explicit size is applied only when both values differ from -100. If only one of
            // them is -100, neither is applied.
            dialog.getWindow().setLayout(width, height);
        }
        // Dialog.setCanceledOnTouchOutside(true) also makes a non-cancelable dialog cancelable.
        // With the defaults, back-press cancelling is therefore enabled despite the earlier
        // setCancelable(false).
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
