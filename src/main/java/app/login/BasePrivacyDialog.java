/*
 * Base for login authorization page setups that share the activity, its application context, the
 * authorization helper and the screen size fields. create2 picks a subclass from a numeric type,
 * and subclasses implement show2. showPrivacyDialog shows an agreement prompt over the current
 * activity; agreeing marks the helper's protocol as checked and then replays a click on the
 * caller's view, so the original action runs again with consent given. updateScreenSize fills
 * screenWidth and screenHeight in dp for subclasses.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.AppContext;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.richtext.HtmlTextFormatter;
import toast.ToastUtil;
import app.viewmodel.LoginReqCallBack;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.GuDaApp;
import com.garvaren.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.noober.background.view.BLTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public abstract class BasePrivacyDialog {

    public Activity activity;
    public Context appContext;
    /**
     * Holds a dp value, and stays 0 until updateScreenSize runs.
     */
    public int screenHeight;
    public int screenWidth;
    public PhoneNumberAuthHelper authHelper;

    public BasePrivacyDialog(Activity activity, PhoneNumberAuthHelper help) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = help;
    }

    /**
     * Reads the private field c of the helper, then field q of that object's runtime class, casts
     * it to a weak reference and returns its referent. Returns null when either value is null,
     * when the referent has been collected, or when any reflective step throws, since every
     * Throwable is swallowed.
     */
    protected Activity findActivity(PhoneNumberAuthHelper help) {
        try {
            // 反射获取授权辅助类内部持有的对象
            Field managerField = PhoneNumberAuthHelper.class.getDeclaredField("c");
            managerField.setAccessible(true);
            Object manager = managerField.get(help);
            if (manager == null) return null;

            // 从该对象中取出Activity的弱引用
            Field activityField = manager.getClass().getDeclaredField("q");
            activityField.setAccessible(true);
            WeakReference weakActivity = (WeakReference<Activity>) activityField.get(manager);
            if (weakActivity == null) return null;

            return (Activity) weakActivity.get();

        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 根据类型创建对应的授权页配置，未知类型返回null
     */
    public static BasePrivacyDialog create2(int type, Activity activity,PhoneNumberAuthHelper help,LoginReqCallBack loginCallback) {
        // Only types 0, 4, 6 and 9 map to a page, and any other value returns null, so callers
        // must check the result. Only types 0 and 4 receive the login callback.
        switch (type) {
            case 0:
                return new PortraitLoginPage(activity,help,loginCallback);
            case 4:
                return new DialogBottomUiConfig(activity,help,loginCallback);
            case 6:
                return new CustomXmlUiConfig(activity,help);
            case 9:
                return new CompactPrivacyDialog(activity,help);
            default:
                return null;
        }
    }

    public abstract void show2();

    protected  void showToast(String s){
        ToastUtil.show(s);
    }

    private SpannableString buildProtocolText() {
        List<String> liseName = Arrays.asList("《用户协议》", "《隐私政策》");
        // The name list and the listener list are matched by position: the first bracketed name
        // opens the user agreement and the second the privacy policy. Both lists must keep the
        // same length and order.
        List<Function0<Unit>> listener = Arrays.asList(this::userAgreementClick, this::privacyPolicyClick);
        return HtmlTextFormatter.INSTANCE.colorClickableTexts(((GuDaApp) AppContext.getApp()).getCurrentActivity(),
                "已阅读并同意《用户协议》和《隐私政策》", liseName, listener, R.color.color_292A3B);
    }

    protected void showPrivacyDialog(View view, PhoneNumberAuthHelper help) {
        // Uses the application's current activity rather than the activity field, and shows
        // nothing when there is none.
        Context  activity= ((GuDaApp) AppContext.getApp()).getCurrentActivity();
        if (activity == null) return;
        // 使用布局加载器，将编写的自定义布局文件转换成View对象
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.login_privacy_alert_dialog, null);

        TextView contentView = dialogView.findViewById(com.sjnet.R.id.content);
        contentView.setText(buildProtocolText());
        // LinkMovementMethod is what lets the clickable spans respond to taps, and the transparent
        // highlight color hides the tap highlight.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        TextView disagreeButton = dialogView.findViewById(R.id.btn_disagree);
        BLTextView agreeButton = dialogView.findViewById(R.id.btn_agree);

        // 构建AlertDialog
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setView(dialogView)
                .create();
        // 设置取消按钮的点击事件动作
        disagreeButton.setOnClickListener(v -> onDisagreeClick(dialog, v));

        // The caller's helper and view are passed along so the agree path can mark the protocol
        // checked and then click the view again.
        agreeButton.setOnClickListener(v -> {
            onAgreeClick(dialog, help, view, v);
        });
        Log.e("-------","展示dialog");
        // Touching outside does not close the dialog, so only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // 设置窗口类型与标志
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A not-focusable window does not take key input focus.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
        //显示对话框
        dialog.show();
        // The width is set after show(). At 80 percent, a 1080 px wide screen gives an 864 px
        // dialog, with the height wrapping its content.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int dialogWidth = (int) (displayMetrics.widthPixels * 0.8); // 设置对话框宽度为屏幕宽度的80%
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


        private void onDisagreeClick (AlertDialog dialog, View v){
        dialog.dismiss();
        showToast("您不同意协议");
    }

        /**
          更新服务协议状态*/
        private static void onAgreeClick (AlertDialog dialog, PhoneNumberAuthHelper help, View view, View v2){
        dialog.dismiss();
        // The helper is marked checked before the replayed click so that the click sees consent.
        // new Handler() binds to the calling thread's looper, and the 300 ms delay lets the dialog
        // close and the state settle before performClick runs.
        help.setProtocolChecked(true);
        // 延迟点击，确保状态更新完成
        new Handler().postDelayed(view::performClick, 300);
    }

        /**
         * Returns Unit.INSTANCE to fit the Function0<Unit> listener type.
         */
        private Unit privacyPolicyClick () {
        openPrivacyPolicy();
        return Unit.INSTANCE;
    }

        private Unit userAgreementClick () {
        openUserAgreement();
        return Unit.INSTANCE;
    }

        private void openPrivacyPolicy () {
        Activity activity = ((GuDaApp) AppContext.getApp()).getCurrentActivity();
        if (activity == null) return;
        String url = "https://pic.host.example/mobile/privacyPolicy.html";
        AppNavigator.openNewHtml(activity, url);
    }

        private void openUserAgreement () {
        Activity activity = ((GuDaApp) AppContext.getApp()).getCurrentActivity();
        if (activity == null) return;
        String url = "https://pic.host.example/mobile/userAgreement.html";
        AppNavigator.openNewHtml(activity, url);
    }

    protected void updateScreenSize(int orientation) {
        // Both sizes are converted from px to dp before any swap.
        int systemWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        int systemHeight = SizeUtils.px2dp(ScreenUtils.getScreenHeight());
        int screenOrientation;//0-ROTATION_0 1-ROTATION_90 2-ROTATION_180 3-ROTATION_270
        screenOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // SCREEN_ORIENTATION_BEHIND is replaced by the activity's requested orientation before the
        // checks below.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }
        // 指定了横屏或竖屏时，按对应的旋转角度处理
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // A requested landscape orientation forces ROTATION_90, overriding the display's own
            // rotation. Any request that is neither landscape nor portrait keeps the display's
            // actual rotation.
            screenOrientation = Surface.ROTATION_90;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            // A requested portrait orientation forces ROTATION_180, which keeps width and height
            // unswapped.
            screenOrientation = Surface.ROTATION_180;
        }
        // Rotations 90 and 270 swap the two sizes; e.g. dp values of 360 wide and 780 high under a
        // landscape request give screenWidth 780 and screenHeight 360.
        switch (screenOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenHeight = systemHeight;
                screenWidth = systemWidth;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenHeight = systemWidth;
                screenWidth = systemHeight;
                break;
            default:
                break;
        }
    }
}
