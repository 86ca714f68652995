/*
 * Builds and shows an Android Dialog around a view the caller supplies, and keeps the last built
 * Dialog in a field so dismiss and isShowing act on it. The setters only store the cancel flags,
 * and those flags are copied onto the Dialog when a show method builds it, so they must be set
 * before showing. Each show method sets the view's minimum width to a fraction of the display
 * width and applies gravity and an optional animation. It resizes the window only when neither
 * width nor height is the -100 marker.
 */
package app.dialog;

import app.util.AppHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.garvaren.ui.R;

/**
 * 公共dialog封装
 */
public class CustomDialog {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelOnTouchOutside = true;
    /**
     * Defaults to not cancelable, so the back key does not close the dialog unless
     * setCancelable4(true) is called before showing.
     */
    private boolean cancelable = false;
    private View contentView;


    private void setFullScreen() {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable4(boolean canCancelable) {
        cancelable = canCancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    /**
     * Delegates with -100 for both sizes and 0 for the animation, so the window keeps the size
     * from its style and content and no animation is set.
     */
    public Dialog show(Context context, View view, float widthRatio, int gravity) {
        return showDialog(context, view, widthRatio,
                gravity, -100, -100, 0);
    }

    public Dialog showDialog(Context context, View view, float widthRatio,
                             int gravity, int width, int height, int resId) {
        contentView = view;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // The minimum width is the display width times widthRatio, truncated; for example, a
        // 1080-pixel display and a ratio of 0.8 give 864.
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * widthRatio)); // 设置宽带


        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);// 设置dialog位置

        if (resId != 0) {
            dialog.getWindow().setWindowAnimations(resId); //设置窗口弹出动画
        }

        // Explicit sizing happens only when both dimensions differ from -100; passing -100 for
        // either keeps the default layout.
        if (!(width == -100 || height == -100)) {
            dialog.getWindow().setLayout(width, height);
        }

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        // Shows only for an Activity that is not finishing; for any other context the Dialog is
        // built and returned but not shown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public Dialog showDialogWithStyle(Context context, View view, float widthRatio, int gravity, int width, int height, int resId, int style) {
        contentView = view;
        dialog = new Dialog(context, style);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * widthRatio)); // 设置宽带


        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);// 设置dialog位置

        if (resId != 0) {
            dialog.getWindow().setWindowAnimations(resId); //设置窗口弹出动画
        }

        if (!(width == -100 || height == -100)) {
            dialog.getWindow().setLayout(width, height);
        }

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        if (AppHelper.isActivityValid(context)) {
            dialog.show();
        }
        return dialog;
    }

    public Dialog showDialogWithKeyListener(Context context, View view,
                                            float widthRatio, int gravity, int width, int height,
                                            int resId, DialogInterface.OnKeyListener onKeyListener) {
        // Returns null without touching the existing fields when the context or view is missing.
        if (context == null || view == null) {
            return null;
        }
        contentView = view;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * widthRatio)); // 设置宽带

        // Unlike the other show methods, this one flags the window fullscreen, and it shows the
        // dialog without checking the context.
        setFullScreen();

        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);// 设置dialog位置

        if (resId != 0) {
            dialog.getWindow().setWindowAnimations(resId); //设置窗口弹出动画
        }

        if (!(width == -100 || height == -100)) {
            dialog.getWindow().setLayout(width, height);
        }

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }

        dialog.show();
        return dialog;
    }
}
