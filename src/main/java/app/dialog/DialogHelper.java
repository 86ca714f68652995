/*
 * Builds two prompts on top of CustomDialog: a juvenile-mode invitation gated by a stored shown
 * flag, and a user agreement dialog that reports the choice through AgreementCallback. Both turn
 * off back-key and outside-touch cancelling, so their buttons are the only way out.
 */
package app.dialog;

import app.util.AppHelper;
import util.JuvenileSwitch;
import app.util.UserPrefs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.R;

public class DialogHelper {

    public static void showJuvenileDialog(final Activity context) {

        // Each guard below returns silently: the feature switch must be on, the prompt must not
        // yet be recorded as shown, juvenile mode must not already be on, and the context must be
        // alive.
        if (!JuvenileSwitch.isEnabled()) {
            return;
        }

        if (UserPrefs.isJuvenlieShown()) {
            return;
        }

        if (UserPrefs.isJuvenileEnabled()) {
            return;
        }

        if (!AppHelper.isContextAlive(context))
            return;


        final CustomDialog dialog = new CustomDialog();
        dialog.setCancelable4(false);
        dialog.setCanceledOnTouchOutside(false);

        View layout = View.inflate(context, R.layout.juvenile_dialog_layout, null);

        layout.findViewById(R.id.tv_action).setOnClickListener(v -> {
            AppNavigator.openJuvenileMode(context);
            dialog.dismiss();
        });

        TextView tv_prompt = (TextView) layout.findViewById(R.id.tv_prompt);
        // The prompt string is a format pattern that receives the app name.
        tv_prompt.setText(String.format(context.getString(R.string.juvenile_enter_prompt), context.getString(com.sjnet.R.string.app_name)));

        layout.findViewById(R.id.tv_dismiss).setOnClickListener(v -> dialog.dismiss());

        // Width and height of -2 are the platform WRAP_CONTENT value, and a ratio of 1 sets the
        // content's minimum width to the full display width.
        dialog.showDialogWithStyle(context, layout, 1, Gravity.CENTER, -2, -2, R.style.anim_sclae_inout_style, R.style.dialog);

        // The flag is recorded right after showing, so the prompt does not come back even if the
        // user dismisses it without acting.
        UserPrefs.setJuvenlieShown();
    }


    public static void showAgreementDialog(final Context context, String notice, SpannableStringBuilder spannableStringBuilder, final AgreementCallback agreementCallback) {
        if (!AppHelper.isContextAlive(context))
            return;

        final CustomDialog dialog = new CustomDialog();

        // 获取自定义View
        View view = LayoutInflater.from(context).inflate(R.layout.user_agreement_dialog, null);
        // 设置内容
        TextView tvCustomNoticeDialogTitle = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_title);
        tvCustomNoticeDialogTitle.setText(notice);

        TextView tv_custom_notice_dialog_note1 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note1);

        TextView tv_custom_notice_dialog_note2 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note2);
        TextView tv_custom_notice_dialog_note3 = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note3);

        tv_custom_notice_dialog_note1.setText(String.format(context.getString(R.string.rule_content1), context.getString(com.sjnet.R.string.app_name)));

        tv_custom_notice_dialog_note2.setText(spannableStringBuilder);
        // Link movement lets clickable spans in the supplied text respond to taps, and the
        // transparent highlight hides the colour flash when a link is pressed.
        tv_custom_notice_dialog_note2.setHighlightColor(Color.TRANSPARENT);
        tv_custom_notice_dialog_note2.setMovementMethod(LinkMovementMethod.getInstance());


        tv_custom_notice_dialog_note3.setText(context.getString(R.string.rule_content3));

        // 设置相关监听
        ((TextView) view.findViewById(R.id.tv_dialog_exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports false before dismissing; the use button below reports true in the same
                // order.
                agreementCallback.onResult(false);
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.tv_dialog_use)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCallback.onResult(true);
                dialog.dismiss();
            }
        });

        // The flags are set before show because CustomDialog copies them onto the Dialog only when
        // it builds it.
        dialog.setCancelable4(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(context, view, 1, Gravity.CENTER);

    }

}
