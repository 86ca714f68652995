/*
 * Static Android helpers shared across the app: click throttling, keyboard and context checks, the
 * loading-dialog lifecycle, clipboard access, Base64 and URL-path rewriting, relative-time text,
 * package-signature reads, device-id sync and the login-token session flow. Shared static state
 * includes screen sizes captured once at class load, the single loadingDialog that show and
 * dismiss swap, lastClickTime and the clickTimes map for throttling, and loginInfo cached by the
 * auto-login path. autoLoginOnUiThread posts autoLogin to the UI thread, and autoLogin sends the
 * saved token to the auto-login endpoint. On success the reply is cached and saved with the old
 * token kept. An empty token or a non-zero result goes to handleLoginExpired, which clears the
 * tokens, disables usage tracking and finishes every activity.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;
import app.base.BaseActivity;
import app.dialog.CustomDialog;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.MetaverseUsageTracker;
import com.garvaren.ui.R;
import com.garvaren.unity.HRUnityActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import session.Session;
import session.DeviceInfo;
import core.AppContext;
import toast.ToastUtil;
import common.ContextUtils;
import channel.ChannelUtils;
import util.CryptoUtil;
import common.StringUtil2;
import crypto.Encryptor;

public class AppHelper {

    /**
     * Built once at class load from the external storage root, the "/android/data/" segment and
     * this app's package name, so AppContext.getApp() must already be set when the class is first
     * touched.
     */
    public final static String externalDataPath = Environment.getExternalStorageDirectory().getPath() + "/android/data/"
            + AppContext.getApp().getPackageName();

    /**
     * One timestamp for all callers of isFastClick, so a tap on any button throttles every other
     * button; it starts at 0, so the first call returns false.
     */
    private static long lastClickTime;

    /**
     * Cached login reply; stays null until autoLogin succeeds or setLoginInfo is called, so
     * getLoginInfo can return null before that.
     */
    private static LoginResultInfo loginInfo;

    /**
     * At most one loading dialog is tracked; showLoadingDialog dismisses the previous one before
     * replacing it.
     */
    private static CustomDialog loadingDialog;

    private static int screenWidth;
    private static int screenHeight;
    /**
     * Taken from getRealMetrics, so unlike screenHeight it can include areas that getMetrics
     * leaves out, such as system bars.
     */
    private static int realScreenHeight;

    static {
        // Runs once at class load, so later rotation or resizing is not reflected in these fields.
        WindowManager wm = (WindowManager) AppContext.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        realScreenHeight = dm.heightPixels;
        // The same DisplayMetrics object is reused, so the real height must be read before this
        // call overwrites it.
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Last allowed click time for each key used with isThrottled; entries are never removed, so
     * every distinct key stays for the life of the process.
     */
    private static final Map<String, Long> clickTimes = new HashMap<>();

    /**
     * 判断按钮是否可以点击，防止连续点击
     *
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The stored time is updated on every call, even a rejected one, so steady tapping below
        // 400 ms keeps returning true; calls at 1000, 1300 and 1800 ms give false, true (300 ms
        // gap) and false (500 ms gap).
        lastClickTime = time;
        return timeD < 400;
    }

    /**
     * 按key 判断 interval ms 内是否可以点击
     */
    public static boolean isThrottled(String key, long intervalMs) {
        long now = System.currentTimeMillis();
        Long last = clickTimes.get(key);
        // Only an allowed click records its time; with intervalMs 500, clicks at 1000, 1300 and
        // 1500 ms give false, true (300 ms) and false (500 ms is not under the interval).
        if (last == null || now - last >= intervalMs) {
            clickTimes.put(key, now);
            return false; // 可以点击
        }
        return true; // 被节流
    }

    /**
     * 键盘是否显示
     */
    public static boolean isKeyboardVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return false;
        }
        // Root insets are null while the decor view is not attached, and that case reports no
        // keyboard.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    /**
     * 根据路径判定是否是动画
     *
     */
    public static boolean isAnimationFile(String url) {
        if (url == null || url.trim().isEmpty()) return false;

        // 去掉查询参数 ?a=b 和锚点 #a
        int qIndex = url.indexOf('?');
        // Whichever of '?' or '#' comes first ends the path, so "a/B.JSON?x=1#f" is cut to
        // "a/b.json" after lower-casing and returns true.
        int hashIndex = url.indexOf('#');
        int end = url.length();
        if (qIndex != -1) end = Math.min(end, qIndex);
        if (hashIndex != -1) end = Math.min(end, hashIndex);

        String pathOnly = url.substring(0, end).toLowerCase();

        // 判断文件后缀
        return pathOnly.endsWith(".json")
                || pathOnly.endsWith(".zip")||pathOnly.endsWith(".lottie");
    }

    /**
     * 判断服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the exact fully qualified class name of each running service entry that the
        // system reports.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList.size() <= 0) return false;

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 判断键盘是显示
     */
    public static boolean isSoftKeyboardShown(Activity activity) {
        // Height-based check: the keyboard counts as shown when the visible frame ends above two
        // thirds of the decor height; with a decor height of 1800 the cut-off is 1200 (integer
        // math), so a bottom of 1000 returns true.
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return screenHeight * 2 / 3 > r.bottom;
    }

    /**
     * 是否显示在最上层
     */
    public static boolean isTopActivity(Context context) {
        // Only an Activity context can match; Application or Service contexts always return false.
        if (!(context instanceof Activity)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task and compares its top activity's class name with the caller's
        // class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        return !runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity != null && context.getClass().getName()
                                                                                                  .equals(runningTaskInfo.get(0).topActivity.getClassName());
    }

    /**
     * Needs a UI-thread caller (see autoLoginOnUiThread) because an empty token leads straight to
     * handleLoginExpired, which shows a toast and finishes activities.
     */
    private static void autoLogin() {
        loginInfo = UserPrefs.loadLoginInfo(true);
        // The token is kept in a local before the request because the reply replaces loginInfo and
        // is then given this token back before being saved.
        String savedToken = loginInfo.loginToken;
        if (StringUtil2.isNullOrEmpty(savedToken)) {
            handleLoginExpired(BaseActivity.getTopActivity());
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginToken", loginInfo.loginToken);
        // Asynchronous; a result of 0 means success, and any other result is treated as an expired
        // login against whichever activity is on top when the reply arrives.
        ApiClient.request("/v2/du/metaverse/users/login/auto?appId=metaverse", map).enqueue(new ResponseCallback(){
            @Override
            public void onResult(int result, String msg, ApiResponse response) {

                if (result == 0) {
                    setLoginInfo(response.parse(LoginResultInfo.class));
                    getLoginInfo().loginToken = savedToken;
                    UserPrefs.saveLoginInfo(getLoginInfo());
                }else{
                    AppHelper.onLoginExpired(BaseActivity.getTopActivity());
                }
            }
        });

    }

    /**
     * 显示键盘
     *
     * @param editText 要获取焦点的 EditText
     */
    public static void showKeyboard(EditText editText) {
        // Uses the application context's input service and does nothing if that service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) AppContext.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 从父容器中移除当前 View
     *
     */
    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // Only FrameLayout parents are handled; a view under any other parent type is left where
        // it is.
        if (parent instanceof FrameLayout) {
            // 可根据容器类型扩展
            FrameLayout frameparent = (FrameLayout) parent;
            frameparent.removeView(view);
        }
    }

    /**
     * 保存应用签名
     *
     */
    public static void saveSignature(Context context) {
        byte[] signs = getFirstSignatureBytes(context);
        String signature = null;
        if (signs != null) {
            // The first signature's bytes are Base64-encoded without line breaks and then passed
            // through Encryptor.encode; when there is no signature, null is stored.
            signature = Encryptor.encode(Base64.encodeToString(signs, Base64.NO_WRAP));
        }
        ContextUtils.putSignature(context, signature);
    }

    public static void autoLoginOnUiThread(Context context) {
        if (context == null) {
            return;
        }
        // The context must be an Activity, since the cast throws otherwise; a null context is
        // ignored.
        Activity baseActivity = (Activity) context;
        baseActivity.runOnUiThread(() -> autoLogin());
    }

    /**
     * 显示正在加载 Dialog
     *
     * @param cancelable   是否可以通过按返回键取消，true 可以取消，false 不可取消
     * @param canceledable 标识 Dialog 是否可取消，true 可以取消，false 不可取消
     */
    public static void showLoading(Context context, boolean cancelable, boolean canceledable) {
        // Shows the dialog without a key listener.
        showLoadingDialog(context, cancelable, canceledable, null);
    }

    /**
     * 显示默认 loading
     *
     */
    public static void showDefaultLoading(Context context) {
        // The default dialog can be closed both with the back key and by touching outside it.
        showLoading(context, true, true);
    }

    /**
     * 显示 loading Dialog
     *
     * @param cancelable   是否可以通过按返回键取消，true 可以取消，false 不可取消
     * @param canceledable 标识 Dialog 是否可取消，true 可以取消，false 不可取消
     * @param listener     键监听器
     */
    public static void showLoadingDialog(Context context, boolean cancelable, boolean canceledable,
                                         DialogInterface.OnKeyListener listener) {
        try {
            // Closes and drops any dialog already shown so that only one loading dialog is ever
            // tracked.
            dismissLoading();
            loadingDialog = new CustomDialog();
            loadingDialog.setCancelable4(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledable);
            // Inflated with no parent, so the dialog's own window supplies the layout parameters.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_bar, null);
            loadingDialog.showDialogWithKeyListener(context, dialogView, 1.0f, Gravity.CENTER, -2, -2,
                    R.style.sj_game_dialog_transparent, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoading() {
        try {
            // The reference is cleared whether or not the dialog was showing, so a later call does
            // nothing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 弹出输入法窗口
     */
    public static void showSoftInputFor(Activity activity, EditText windowToken) {
        // The parameter named windowToken is the EditText to receive input; unlike showKeyboard,
        // there is no null check on the service here.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(windowToken, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 吐司
     */
    public static void showToast(String text) {
        ToastUtil.show(text);
    }

    /**
     * 上传统计数据
     *
     */
    public static void postRequest(String path, String desc, String params, EventType type) {
        // Same event as postRequestWithParams with no extra fields.
        postRequestWithParams(path, desc, params, type, null);
    }

    /**
     * 上传统计数据
     */
    public static void postRequestWithParams(String path, String desc, String params, EventType type, Map<String, Object> extraParams) {
        try {
            AnalyticsEventBuilder builder = AnalyticsEventBuilder.newBuilder().setPath(path).setDesc(desc).setParams(params).setType(type);
            if (extraParams != null) {
                // Extra fields are added after path, desc, params and type are set.
                for (String key : extraParams.keySet()) {
                    builder.addParam(key, extraParams.get(key));
                }
            }
            EventTracker.getInstance().track(builder.build());
        } catch (Exception e) {
            // Failures are printed and swallowed, so sending an event never throws to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Package-private access to the cached login reply; null until a successful auto-login or a
     * setLoginInfo call.
     */
    static LoginResultInfo getLoginInfo() {
        return loginInfo;
    }

    static void setLoginInfo(LoginResultInfo loginInfo) {
        AppHelper.loginInfo = loginInfo;
    }

    /**
     * Package-private entry point that lets the auto-login callback reach the private expiry
     * handling.
     */
    static void onLoginExpired(Context context) {
        handleLoginExpired(context);
    }

    /**
     * 对字符串进行解码
     */
    public static String decodeBase64(String content) {

        // Null or empty input gives an empty string rather than null.
        if (null == content || "".equals(content)) {
            return "";
        }

        try {
            // 含 '/' 时按标准字符集解码，否则按 url_safe 字符集解码
            if (content.contains("/")) {
                return new String(Base64.decode(content, Base64.DEFAULT));
            } else {
                return new String(Base64.decode(content, Base64.URL_SAFE), "utf-8");
            }
        } catch (Exception e1) {
            // NOOP
        }
        // If the first try throws, the standard alphabet is tried and then the URL-safe one; an
        // empty string comes back only when every attempt fails.
        try {
            return new String(Base64.decode(content, Base64.DEFAULT));
        } catch (Exception e) {
            // NOOP
        }

        try {
            return new String(Base64.decode(content, Base64.URL_SAFE), "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 清除剪贴板
     *
     * @param mContent mContent为上下文对象
     */
    public static void clearClipboard(Context mContent) {
        ClipboardManager clipboardManager = (ClipboardManager) mContent.getSystemService(Context.CLIPBOARD_SERVICE);
        // From API 28 the clip is cleared outright; older versions overwrite it with an empty
        // plain-text clip instead.
        if (Build.VERSION.SDK_INT >= 28) {
            clipboardManager.clearPrimaryClip();
        } else {
            ClipData clipData = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * 复制到系统粘贴板
     */
    public static void copyToClipboard(String text, int resId) {
        // Empty or null text leaves the clipboard unchanged and shows no toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(clipData);
        // A resId of 0 copies without a confirmation toast.
        if (resId == 0) {
            return;
        }
        ToastUtil.show(resId);
    }

    private static void handleLoginExpired(Context context) {
        //清除登录信息
        ToastUtil.show("登录信息已过期，请重新登录！");

        // Only the login and access tokens are cleared; the other stored login fields are saved
        // back unchanged.
        LoginResultInfo loginInfo = UserPrefs.loadLoginInfo(true);
        loginInfo.loginToken = null;
        loginInfo.accessToken = null;

        UserPrefs.saveLoginInfo(loginInfo);
        // Clears the session token and stops usage tracking before the activities are closed.
        Session.getInstance().saveToken(null);
        MetaverseUsageTracker.getInstance().disable();

        boolean isUnity = context instanceof HRUnityActivity;
        // Finishes every activity, whatever context was passed in.
        BaseActivity.finishAllActivities();
    }

    /**
     * 对date进行格式化
     *
     * @param secondTime 秒
     */
    public static String formatDate(long secondTime) {
        String YearMonthdayFormat = "yyyy.MM.dd";
        SimpleDateFormat sdf = new SimpleDateFormat(YearMonthdayFormat);
        // The input is in seconds and is scaled to milliseconds; it is formatted in the device's
        // default time zone, so 0 gives "1970.01.01" when that zone is UTC.
        return sdf.format(secondTime * 1000);
    }

    /**
     * 获取渠道名
     */
    public static String getChannelName(Context context) {
        // Passes straight through to ChannelUtils.
        return ChannelUtils.getChannelName(context);
    }

    /**
     * 获取到粘贴板内容
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No primary clip gives null, while a clip gives the text of its first item; coerceToText
        // also turns non-text items such as URIs into text.
        ClipData clip = clipboard.getPrimaryClip();
        String text = "";
        if (clip != null) {
            // 从数据集中获取（粘贴）第一条文本数据
            text = clip.getItemAt(0).coerceToText(context).toString();
            return text;
        }
        return null;
    }

    /**
     * 日期转换成相对时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimeAgo(long d) {
        // d is an epoch time in milliseconds; each unit check below truncates, so 90 minutes ago
        // gives 0 days and then 1 hour.
        Date nowDate = new Date();
        // 计算相差天数
        int days = (int) ((nowDate.getTime() - d) / (1000 * 60 * 60 * 24));
        // Four or more days back shows the absolute date instead of a relative one.
        if (days >= 4) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(new Date(d));
        }

        if (days >= 1) {
            return String.format(getResString(R.string.front_day_d), days);
        }

        // 计算相差小时数
        int hours = (int) ((nowDate.getTime() - d) / (1000 * 60 * 60));
        if (hours >= 1) {
            return String.format(getResString(R.string.hour_one_front_d), hours);
        }

        // 计算相差分钟数
        int minutes = (int) ((nowDate.getTime() - d) / (1000 * 60));
        // Under one whole minute shows the fixed "just now" text instead of a count.
        if (minutes == 0) {
            return "刚刚";
        } else {
            return String.format(getResString(R.string.minute_one_front_d), minutes);
        }
    }

    /**
     * 时间转化为时间距离现在
     */
    public static String formatRelativeTime(Date date) {
        if (date == null) return "";

        long now = System.currentTimeMillis();
        // The difference is in whole seconds, and each bucket below is checked in order from
        // smallest to largest.
        int delta = (int) ((now - date.getTime()) / 1000); // 秒

        if (delta < 60) {
            // Up to 15 seconds shows a plain "seconds ago" text, while 16 to 59 seconds shows the
            // count.
            if (delta <= 15) {
                return getResString(R.string.second_front);
            } else {

                return String.format(getResString(R.string.second_front_d), (int) delta);
            }
        }

        if (delta < 2 * 60) {
            return getResString(R.string.minute_one_front);
        }

        // For example, 3000 s (50 min) fails this check, and because (int)(1.5 * 60) * 60 is 5400
        // it falls into the single-hour text below.
        if (delta < 45 * 60) {
           return String.format(getResString(R.string.minute_one_front_d),(int) (delta / 60));
        }

        if (delta < (int)(1.5 * 60) * 60) {
            return getResString(R.string.hour_one_front);
        }

        if (delta < 24 * 60 * 60) {
            return String.format(getResString(R.string.hour_one_front_d), (int) (delta / 3600));
        }

        if (delta < 2 * 24 * 60 * 60) {
            return getResString(R.string.yesterday);
        }

        // Days are counted from 2 days up to 29; 40 days is 3456000 s, which gives months 1 below
        // and so the single-month text.
        if (delta < 30 * 24 * 60 * 60) {
           return String.format(getResString(R.string.front_day_d), (int) (delta / (24 * 60 * 60)));
        }

        // Months count as 30 days and a year as 360 days, so 365 days gives 1 year.
        if (delta < 12 * 30 * 24 * 60 * 60) {
            int months = (int) (delta / (30 * 24 * 60 * 60));
            if (months <= 1) {
               return getResString(R.string.front_month);
            } else {
                return String.format(getResString(R.string.front_month_d), (int) months);
            }
        }

        int years = (int) (delta / (12 * 30 * 24 * 60 * 60));
        return String.format(getResString(R.string.front_year_d), (int) years);
    }

    /**
     * 同步设备 id 并保存
     */
    public static void syncDeviceId(Context context) {
        try {
            // The file copy and the prefs copy are compared; a non-empty prefs value wins and is
            // written back to the file when they differ.
            String flie = DeviceIdProvider.readDeviceId(context);
            String deviceId = UserPrefs.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                if (!deviceId.equals(flie)) {
                    DeviceIdProvider.writeDeviceId(deviceId, context);
                    flie = deviceId;//最新备忘到设备
                }
            }
            // A new id is generated only when both copies are empty, and the chosen id is then
            // stored in prefs.
            String id = TextUtils.isEmpty(flie) ? DeviceIdProvider.generateDeviceId(context) : flie;
            UserPrefs.setDeviceId(id);

            "".equals(DeviceInfo.getInstance().getUid());
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the prefs id may be left as it was.
            e.printStackTrace();

        }
    }

    /**
     * 解析json 中指定的字段
     */
    public static  String getJsonString(String jsonStr,String desc){
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key gives "", while unparsable JSON leaves null, so callers must handle
            // both.
            jsonString = jsonObject.optString(desc, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 将普通 PNG 路径替换为 .9.png 格式（保留 query 或 hash）
     *
     * 例：
     *  - "button.png" -> "button.9.png"
     *  - "button.png?v=2" -> "button.9.png?v=2"
     *  - "button.9.png" -> 保持不变
     *  - 非 PNG 文件保持不变
     */
    public static String toNinePatchPath(String path) {
        // Null or blank paths are returned as they are.
        if (path == null || path.trim().isEmpty()) return path;

        // 提取纯路径
        int qIndex = path.indexOf('?');
        int hashIndex = path.indexOf('#');
        int endIndex = path.length();
        if (qIndex != -1) endIndex = Math.min(endIndex, qIndex);
        if (hashIndex != -1) endIndex = Math.min(endIndex, hashIndex);

        String pathOnly = path.substring(0, endIndex);

        // 已经是 .9.png，直接返回
        if (pathOnly.endsWith(".9.png")) return path;

        // 普通 PNG -> .9.png
        if (pathOnly.endsWith(".png")) {
            // Drops the four characters of ".png", inserts ".9.png" and then re-appends the
            // original query or fragment starting at endIndex.
            return pathOnly.substring(0, pathOnly.length() - 4) + ".9.png" + path.substring(endIndex);
        }
        return path;
    }

    /**
     * 获取签名
     */
    public static Signature [] getSignatures(Context ctx, String pkgName) {
        // Null or empty package names and packages that are not installed both give null.
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;

        try {
            // Uses the GET_SIGNATURES flag, so the result comes from PackageInfo.signatures.
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (null == pi) {
            return null;
        }

        return pi.signatures;
    }

    /**
     * 获取第一个包签名
     */
    public static byte[] getFirstSignatureBytes(Context ctx){
        // Reads the calling app's own signatures and returns only the first signer's bytes, or
        // null if there are none.
        Signature sign[] = getSignatures(ctx, ctx.getPackageName());
        if(sign == null || sign.length == 0){ return null; }
        Signature s = sign[0];
        return s != null ? s.toByteArray() : null;
    }

    //从 res.strings.xml 获取字段转成字符串
    public static String getResString(int name){
        // Resolved through the application context, so it follows the app-level configuration
        // rather than any one activity's.
        return AppContext.getApp().getApplicationContext().getString(name);
    }

    /*
      版本号转为整数
     */
    public static  int parseVersionCode(String version) {
        int code=0;
        try {
            // Needs at least three numeric parts: "1.2.3" gives 10203, "1.2" throws inside the try
            // and gives 0, and any parts after the third are ignored.
            String[] nums = version.split("\\.");
            int major = Integer.parseInt(nums[0]);
            int minor = Integer.parseInt(nums[1]);
            int patch = Integer.parseInt(nums[2]);
            // Codes stay distinct only while minor and patch are below 100; "1.100.0" and "2.0.0"
            // both give 20000.
            code = major * 10000  + minor * 100  + patch ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 加密登录用户token
     */
    public static String encryptLoginToken(Context context){
        String encrypt = null;
        LoginResultInfo loginInfo = UserPrefs.loadLoginInfo(true);
        try {
            // Encrypts the stored uid joined to the access token, passing the session uid as the
            // second argument; any failure returns null.
            encrypt = CryptoUtil.encrypt(loginInfo.uid + "" + loginInfo.accessToken, Session.getInstance().getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * Width captured once at class load.
     */
    public static int getScreenWidth(){
        return screenWidth;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides only when the input service is active and a focused view with a window token
        // exists; otherwise it does nothing.
        if (imm != null && imm.isActive() && act.getCurrentFocus() != null) {
            if (act.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 安全检查 Context 是否可用
     * @param context Context
     * @return true 可用，false 已销毁或无效
     */
    public static boolean isContextAlive(Context context) {
        // An Activity counts as dead when finishing or restricted; any other context is alive
        // whenever it is not null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isRestricted()) {
                return false;
            }
            try {
                // A throw from isDestroyed is printed and falls through to true.
                return !activity.isDestroyed();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return context != null;
        }
    }

    /**
     * 检查 Context 是否有效
     * - Activity / FragmentActivity 是否已经 finish / destroyed
     * - Service 是否正在运行
     * - 普通 Context 始终视为有效
     *
     * @param context 任意 Context
     * @return boolean 是否有效
     */
    public static boolean isActivityValid(Context context) {
        // Stricter than isContextAlive for activities, because isDestroyed is not guarded here.
        if (context == null) return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity finishing 或 destroyed
            if (activity.isFinishing() || activity.isRestricted() || activity.isDestroyed()) {
                return false;
            }
        } else if (context instanceof Service) {
            // Service，检查 AMS 里是否在运行
            if (!AppHelper.isServiceRunning(context, context.getClass().getName())) {
                return false;
            }
        }

        // 其他 Context 或通过上面检查的 Context
        return true;
    }

    /** The uid that UidChangeCallback last reported. */
    private static String uid;

    /**
     * Overwrites the stored uid with no check; null is accepted.
     */
    public static void setUid(String uid) {
        AppHelper.uid = uid;
    }
}
