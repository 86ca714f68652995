package com.torvefen.sjpaysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

public class DialogWrapper {
  private Dialog dialog;
  private View contentView;

  private DialogInterface.OnCancelListener cancelListener;

  private boolean cancelOnTouchOutside = true;
  private boolean cancelable = false;

  public void dismiss() {
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
  }

  public void setCancelable2(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public void setCancelOnTouchOutside(boolean canceledOnTouchOutside) {
    this.cancelOnTouchOutside = canceledOnTouchOutside;
  }

  public Dialog show(Context context, View view, float widthRatio, int gravity, int width,
      int height, int animationStyle) {
    this.contentView = view;
    this.dialog = new Dialog(context, R.style.dialog);
    this.dialog.setCancelable(cancelable);
    if (!(cancelListener == null)) {
      this.dialog.setOnCancelListener(cancelListener);
    }
    WindowManager windowManager = this.dialog.getWindow().getWindowManager();
    view.setMinimumWidth((int) (windowManager.getDefaultDisplay().getWidth() * widthRatio));
    this.dialog.setContentView(view);
    this.dialog.getWindow().setGravity(gravity);
    if (animationStyle != 0) {
      this.dialog.getWindow().setWindowAnimations(animationStyle);
    }
    if ((width != -100) && (height != -100)) {
      this.dialog.getWindow().setLayout(width, height);
    }
    this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    this.dialog.show();
    return this.dialog;
  }
}
