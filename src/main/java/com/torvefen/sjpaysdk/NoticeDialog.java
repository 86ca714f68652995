package com.torvefen.sjpaysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pay.DialogCallback;

public class NoticeDialog implements View.OnClickListener {
  private TextView messageView;
  private TextView titleView;
  private Button leftButton;
  private Button rightButton;
  private View dividerView;
  private DialogCallback callback;
  private Context context;
  private DialogWrapper dialog;

  public NoticeDialog(Context context, DialogCallback callback, boolean cancelable) {
    this.context = context;
    this.callback = callback;
    this.dialog = new DialogWrapper();
    this.dialog.setCancelable2(cancelable);
    this.dialog.setCancelOnTouchOutside(cancelable);
  }

  public static int dpToPx(Context paramContext, float dpValue) {
    float density = paramContext.getResources().getDisplayMetrics().density;
    return (int) (dpValue * density + 0.5F);
  }

  public void show(String title, String message, String left, int leftColor, String right,
      int rightColor) {
    View dialogView = View.inflate(context, R.layout.sjpay_notice_dialog, null);
    this.messageView = ((TextView) dialogView.findViewById(R.id.tv_custom_notice_dialog_note));
    this.titleView = ((TextView) dialogView.findViewById(R.id.tv_custom_notice_dialog_title));
    this.leftButton = ((Button) dialogView.findViewById(R.id.btn_custom_notice_dialog_left));
    this.rightButton = ((Button) dialogView.findViewById(R.id.btn_custom_notice_dialog_right));
    this.dividerView = dialogView.findViewById(R.id.btn_line);
    RelativeLayout.LayoutParams messageViewLayoutParams =
        (RelativeLayout.LayoutParams) this.messageView.getLayoutParams();
    if (TextUtils.isEmpty(title)) {
      this.titleView.setVisibility(View.GONE);
      messageViewLayoutParams.topMargin = dpToPx(context, 23.0f);
      this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
    } else {
      this.titleView.setText(title);
    }
    this.messageView.setText(message);
    if (TextUtils.isEmpty(left)) {
      this.leftButton.setVisibility(View.GONE);
      this.dividerView.setVisibility(View.GONE);
    } else {
      this.leftButton.setVisibility(View.VISIBLE);
      this.dividerView.setVisibility(View.VISIBLE);
      this.leftButton.setText(left);
      this.leftButton.setTextColor(leftColor);
      this.leftButton.setOnClickListener(this);
    }
    this.rightButton.setText(right);
    this.rightButton.setTextColor(rightColor);
    this.rightButton.setOnClickListener(this);
    this.dialog.show(context, dialogView, 1.0f, Gravity.CENTER,
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
        R.style.new_anim_scale_inout_style);
  }

  @Override public void onClick(View paramView) {
    boolean flag = false;
    if (paramView.getId() != R.id.btn_custom_notice_dialog_left
        && paramView.getId() == R.id.btn_custom_notice_dialog_right) {
      flag = true;
    }
    this.dialog.dismiss();
    if (callback != null) {
      callback.onResult(flag);
    }
  }
}
