package com.torvefen.sjpaysdk;

import android.content.Context;
import android.widget.Toast;

import pay.DialogCallback;

public class DialogUtils {
  protected static NoticeDialog showNoticeDialog(Context paramContext, String title, String message,
      String leftText, int leftTextColor, String rightText, int rightTextColor,
      DialogCallback paramDialogCallback, boolean cancelable) {
    NoticeDialog noticeDialog =
        new NoticeDialog(paramContext, paramDialogCallback, cancelable);
    noticeDialog.show(title, message, leftText, leftTextColor, rightText, rightTextColor);
    return noticeDialog;
  }

  public static void showToast(String tip) {
    Toast.makeText(PayManager.getInstance().getContext(), tip, Toast.LENGTH_SHORT).show();
  }
}
