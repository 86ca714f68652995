/*
 * Shows a fixed-size update prompt whose button sends the user to the app's store page, or to a
 * download URL if that fails. The Dialog is created inside show, so setOnDismissListener and
 * dismiss only have an effect once show has run. The openedMarket flag lets a dismiss listener
 * tell a store visit apart from a plain close.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvaren.ui.R;

/*
更新提示Dialog
 */
public class UpdateDialog {

    private Dialog dialog;
    public boolean openedMarket = false;

    private void onCloseClicked(View view) {
        dismiss();
    }

    //跳转应用市场
    private void openMarket(Context context, String downloadUrl, View view) {

        // Any exception from starting the store intent, such as no activity handling the market
        // scheme, falls back to opening downloadUrl.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvaren.ui"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            //会抛异常 说明没有应用市场
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            context.startActivity(intent);
        }

        // The flag is set before dismissing, so a dismiss listener already sees it as true.
        if (dialog != null) {
            openedMarket = true;
            dialog.dismiss();
        }
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show(Context context, String msg, String downloadUrl, boolean onlyMinimalNotice) {

        dialog = new Dialog(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_update_version, null);

        TextView contentTextView = (TextView) view.findViewById(R.id.tv_content2);
        TextView uploadTextView = (TextView) view.findViewById(R.id.tv_submit);

        contentTextView.setText(msg);

        View closeView = view.findViewById(R.id.v_close);
        // onlyMinimalNotice both shows the close button and makes the dialog cancelable; when it
        // is false, the update button is the only exit.
        closeView.setVisibility(onlyMinimalNotice ? View.VISIBLE : View.GONE);

        closeView.setOnClickListener(v -> onCloseClicked(v));
        uploadTextView.setOnClickListener(v -> openMarket(context, downloadUrl, v));

        dialog.setContentView(view);


        dialog.getWindow().setLayout(com.blankj.utilcode.util.SizeUtils.dp2px(236.0F), com.blankj.utilcode.util.SizeUtils.dp2px(336.0F));
        dialog.getWindow().setGravity(Gravity.CENTER);// 设置dialog位置
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);

        dialog.setCanceledOnTouchOutside(onlyMinimalNotice);
        dialog.setCancelable(onlyMinimalNotice);

        dialog.show();

    }


}
