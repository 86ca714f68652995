/*
 * Reads and writes app flags and the saved login through Android SharedPreferences, taking the
 * context from core.AppContext on each call. Most one-shot flags live in the unity_info file.
 * Flags whose key embeds getTodayDate reset each calendar day, because the next day reads a
 * different key. The login record is mirrored in the static loginInfo cache: saveLoginInfo sets
 * the cache and writes every field, and getLoginInfo returns the cache or reloads it from disk.
 * Most writes use commit, which blocks until stored; two use apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.misc.rsparser.DefaultResourceProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPrefs {

    /**
     * Shared cache of the current login. saveLoginInfo stores the caller's object itself, so later
     * changes to that object show here too. loadLoginInfo replaces the cache with a new object.
     */
    public static LoginResultInfo loginInfo;

    /**
     * Formats the current time as yyyy-MM-dd in the default locale and time zone; the per-day keys
     * below embed this string, so they stop matching once the local date changes.
     */
    private static String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static void setVideoGuideShown() {
        Context context = core.AppContext.getContext();
        // Mode 0 is Context.MODE_PRIVATE; many methods here share this file, so their key names
        // must stay distinct.
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isVideoGuideShowed", true);
        editor.commit();
    }

    public static boolean isVideoGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean("isVideoGuideShowed", false);
    }

    public static boolean isVideoGuideShownFor(String suffix) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        // Each suffix gives its own flag, which reads false until that exact key is written.
        return settings.getBoolean("isVideoGuideShowed" + suffix, false);
    }

    public static void setAudioGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isAudioGuideShowed", true);
        editor.commit();
    }

    public static boolean isAudioGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean("isAudioGuideShowed", false);
    }

    public static void setGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key spelling isGuideShowd must match the one in isGuideShown exactly, or the flag
        // reads false.
        editor.putBoolean("isGuideShowd", true);
        editor.commit();
    }

    public static boolean isGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean("isGuideShowd", false);
    }

    public static void setContinueGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("has_shown_continue_guide", true);
        editor.commit();
    }

    public static boolean isContinueGuideShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean("has_shown_continue_guide", false);
    }

    public static boolean isDiaryShown(String option) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);

        // For option "a" the key is diary_show_, then today's date, then _a, so the flag is kept
        // per option and per day.
        return settings.getBoolean("diary_show_" + getTodayDate() + "_" + option, false);
    }

    public static void setDiaryShown(String option) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("diary_show_" + getTodayDate() + "_" + option, true);
        editor.commit();
    }

    public static void saveLoginInfo(LoginResultInfo info) {
        loginInfo = info;
        Context context = core.AppContext.getContext();
        // Mode 4 is Context.MODE_MULTI_PROCESS, which makes getSharedPreferences reload the file
        // when another process changed it; loadLoginInfo and the juvenile methods open their files
        // in this mode too.
        SharedPreferences settings = context.getSharedPreferences("login_info", 4);
        SharedPreferences.Editor editor = settings.edit();
        // A null info is not accepted: the cache has already been set to null by this point, and
        // this dereference then throws.
        editor.putString("accessToken", info.accessToken);
        editor.putInt("gender", info.gender);
        editor.putString("loginToken", info.loginToken);
        editor.putLong("userId", info.uid);
        editor.putLong("showid", info.showid);
        editor.putString("avatar", info.avatar);
        editor.putString("nickname", info.nickname);
        editor.putLong("agentId", info.agentId);
        editor.putString("agentName", info.agentName);
        editor.putString("agentImage", info.agentImage);
        editor.putBoolean("finishTest", info.finishTest);
        editor.putString("avatarFrameUrl", info.avatarFrameUrl);
        editor.putString("avatarFrameImg", info.avatarFrameImg);
        editor.putBoolean("certificateRequired", info.certificateRequired);
        editor.putBoolean("certificatePassed", info.certificatePassed);
        editor.putBoolean("certificateForced", info.certificateForced);
        // commit blocks until the file is written, so a forced reload right after it sees every
        // field.
        editor.commit();
    }

    public static LoginResultInfo getLoginInfo() {
        return loadLoginInfo(false);
    }

    public static LoginResultInfo loadLoginInfo(boolean forceLoad) {
        // The cache is reused only when it has a nonzero uid and an access token and no reload was
        // forced. With no saved user, uid stays 0, so every call rereads the file.
        if (loginInfo != null && loginInfo.uid != 0 && loginInfo.accessToken != null && !forceLoad) {
            return loginInfo;
        }
        // A fresh object replaces the cache instead of updating it, so references handed out
        // earlier keep the old values.
        loginInfo = new LoginResultInfo();
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("login_info", 4);
        loginInfo.loginToken = settings.getString("loginToken", null);
        loginInfo.accessToken = settings.getString("accessToken", null);
        loginInfo.avatar = settings.getString("avatar", "");
        loginInfo.nickname = settings.getString("nickname", "");
        loginInfo.showid = settings.getLong("showid", 0);
        loginInfo.uid = settings.getLong("userId", 0);
        // Absent keys fall back to 1 for gender and agentId, not 0. Strings fall back to empty,
        // except both tokens, which stay null.
        loginInfo.gender = settings.getInt("gender", 1);
        loginInfo.agentId = settings.getLong("agentId", 1);
        loginInfo.agentName = settings.getString("agentName", "");
        loginInfo.agentImage = settings.getString("agentImage", "");
        loginInfo.finishTest = settings.getBoolean("finishTest", false);
        loginInfo.avatarFrameUrl = settings.getString("avatarFrameUrl", "");
        loginInfo.avatarFrameImg = settings.getString("avatarFrameImg", "");
        loginInfo.certificateRequired = settings.getBoolean("certificateRequired", false);
        loginInfo.certificatePassed = settings.getBoolean("certificatePassed", false);
        loginInfo.certificateForced = settings.getBoolean("certificateForced", false);
        return loginInfo;
    }

    /**
     * Logged in: a saved user with a login token.
     */
    public static boolean isLogin() {
        LoginResultInfo info = getLoginInfo();
        // An empty loginToken counts as logged out. accessToken is not checked here, though it
        // decides whether the cache is reused.
        return info.uid != 0 && info.loginToken != null && !info.loginToken.isEmpty();
    }

    /**
     * The logged-in user has finished the first-run test.
     */
    public static boolean hasInit() {
        // Reads false when nothing was saved, since finishTest defaults to false.
        return getLoginInfo().finishTest;
    }

    /**
     * Drops the cached login and reads it again from disk, where another process may have
     * written it.
     */
    public static void syncCache() {
        loadLoginInfo(true);
    }

    /**
     * Loads the resource data (the app's configuration) from the cache file another process may
     * have refreshed.
     */
    public static void syncConfig() {
        // The returned version is discarded; only the refresh is wanted here.
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
    }

    public static void setOpenNoticeShown(String option) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Keyed by today's date and the option, so each option shows at most once per day by this
        // flag.
        editor.putBoolean("showed_open_notice_" + getTodayDate() + "_" + option, true);
        editor.commit();
    }

    public static boolean isOpenNoticeShown(String option) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean("showed_open_notice_" + getTodayDate() + "_" + option, false);
    }

    public static void setLoveComponyRedDot(String yunxinId, boolean state) {
        Context context = core.AppContext.getContext();
        // The key is LoveComponyRedDot followed directly by the id, with no separator; state may
        // be written false as well as true.
        context.getSharedPreferences("unity_info", 0).edit().putBoolean("LoveComponyRedDot" + yunxinId, state).commit();
    }

    public static boolean isLoveComponyRedDot(String yunxinId) {
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 0).getBoolean("LoveComponyRedDot" + yunxinId, false);
    }

    public static void setLoveComponyGuideShown(String yunxinId) {
        Context context = core.AppContext.getContext();
        // Per-id flag under its own prefix; it reads false for any id not yet marked.
        context.getSharedPreferences("unity_info", 0).edit().putBoolean("LoveComponyGuide" + yunxinId, true).commit();
    }

    public static boolean isLoveComponyGuideShown(String yunxinId) {
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 0).getBoolean("LoveComponyGuide" + yunxinId, false);
    }

    public static void setOpenNoticeLastCloseTime(String yunxinId, long time) {
        Context context = core.AppContext.getContext();
        // Stores the given time as is; getOpenNoticeLastCloseTime returns 0 until this is called
        // for that id.
        context.getSharedPreferences("unity_info", 0).edit().putLong("OpenNoticeLastCloseTime_" + yunxinId, time).commit();
    }

    public static long getOpenNoticeLastCloseTime(String yunxinId) {
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 0).getLong("OpenNoticeLastCloseTime_" + yunxinId, 0);
    }

    public static void setOpenNoticeCloseCount(String yunxinId, int count) {
        Context context = core.AppContext.getContext();
        // Overwrites the stored count with the value given; for each id it reads 0 until written.
        context.getSharedPreferences("unity_info", 0).edit().putInt("OpenNoticeCloseCount_" + yunxinId, count).commit();
    }

    public static int getOpenNoticeCloseCount(String yunxinId) {
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 0).getInt("OpenNoticeCloseCount_" + yunxinId, 0);
    }

    public static boolean isRealNameAuthDone(String yunxinId) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        // Keyed by today's date and the id, so this reads false again on the next day.
        return settings.getBoolean("real_name_auth_" + getTodayDate() + "_" + yunxinId, false);
    }

    public static void setRealNameAuthDone(String yunxinId) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("real_name_auth_" + getTodayDate() + "_" + yunxinId, true);
        editor.commit();
    }

    public static void setShowRoomRecommendShown(boolean shownFlag) {
        // Uses its own ShowRoomRecommendView file and the application object as the context.
        Context context = core.AppContext.getApplication();
        SharedPreferences settings = context.getSharedPreferences("ShowRoomRecommendView", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isShowed", shownFlag);
        editor.commit();
    }

    public static boolean isShowRoomRecommendShown() {
        Context context = core.AppContext.getApplication();
        SharedPreferences settings = context.getSharedPreferences("ShowRoomRecommendView", 0);
        // Defaults to true, so this reports shown before setShowRoomRecommendShown has ever been
        // called.
        return settings.getBoolean("isShowed", true);
    }

    public static void setRegisterPhone() {
        Context context = core.AppContext.getContext();
        context.getSharedPreferences("unity_info", 0).edit().putBoolean("registerPhone", true).commit();
    }

    public static boolean isRegisterPhone() {
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 0).getBoolean("registerPhone", false);
    }

    public static void setMsgPermissionsShown(boolean isShow) {
        Context context = core.AppContext.getApplication();
        // File and key share one name; the flag holds whatever was last written and defaults to
        // false.
        SharedPreferences pre = context.getApplicationContext().getSharedPreferences("msg_is_show_permissions", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("msg_is_show_permissions", isShow);
        editor.commit();
    }

    public static boolean isMsgPermissionsShown() {
        Context context = core.AppContext.getApplication();
        SharedPreferences pre = context.getApplicationContext().getSharedPreferences("msg_is_show_permissions", 0);
        return pre.getBoolean("msg_is_show_permissions", false);
    }

    public static String getAuthLink() {
        Context context = core.AppContext.getContext().getApplicationContext();
        // Reads the voicelink file and returns an empty string when no auth_link is stored.
        SharedPreferences pre = context.getSharedPreferences("voicelink", 0);
        return pre.getString("auth_link", "");
    }

    public static void setIgnoredVersion(String version) {
        SharedPreferences settings = core.AppContext.getContext().getSharedPreferences("app_version_ignore", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ignored_version", version);
        // apply queues the disk write and returns at once, unlike commit elsewhere; a read right
        // after still sees the new value through the in-memory map.
        editor.apply();
    }

    public static String getIgnoredVersion() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("app_version_ignore", 0);
        // Returns an empty string when no version has been ignored.
        return settings.getString("ignored_version", "");
    }

    public static void setDeviceId(String id) {
        SharedPreferences settings = core.AppContext.getContext().getSharedPreferences("sp_device_id", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("sp_device_id", id);
        editor.commit();
    }

    public static String getDeviceId() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("sp_device_id", 0);
        // Null until setDeviceId stores an id; the file and the key share one name.
        return settings.getString("sp_device_id", null);
    }

    public static void setDiaryNoticeShown(long id) {
        SharedPreferences settings = core.AppContext.getContext().getSharedPreferences("app_version_ignore", 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key joins the prefix, the id and the date without separators and lives in the
        // app_version_ignore file, not in unity_info.
        editor.putBoolean("show_diary_notice" + id + getTodayDate(), true);
        editor.apply();
    }

    public static boolean isDiaryNoticeShown(long id) {
        SharedPreferences settings = core.AppContext.getContext().getSharedPreferences("app_version_ignore", 0);
        return settings.getBoolean("show_diary_notice" + id + getTodayDate(), false);
    }

    public static void setJuvenileMode(boolean enable) {
        LoginResultInfo info = getLoginInfo();
        // Does nothing without a saved uid, since the flag is keyed per user as Juvenlie_ plus the
        // uid.
        if (info == null || info.uid == 0) {
            return;
        }
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 4);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Juvenlie_" + info.uid, enable);
        editor.commit();
    }

    public static boolean isJuvenileEnabled() {
        LoginResultInfo info = getLoginInfo();
        if (info == null || info.uid == 0) {
            // Reads false when there is no saved uid; otherwise each user has a separate flag that
            // defaults to false.
            return false;
        }
        Context context = core.AppContext.getContext();
        return context.getSharedPreferences("unity_info", 4).getBoolean("Juvenlie_" + info.uid, false);
    }

    public static void setCameraNoteShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        // The date comes first in this key, then _camera_note, so a new day reads false again.
        editor.putBoolean(getTodayDate() + "_camera_note", true);
        editor.commit();
    }

    public static boolean isCameraNoteShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        return settings.getBoolean(getTodayDate() + "_camera_note", false);
    }

    public static void setJuvenlieShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 4);
        SharedPreferences.Editor editor = settings.edit();
        // A per-day key with the date first, then Juvenlie, in the same multi-process file as the
        // juvenile mode flag.
        editor.putBoolean(getTodayDate() + "Juvenlie", true);
        editor.commit();
    }

    public static boolean isJuvenlieShown() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 4);
        return settings.getBoolean(getTodayDate() + "Juvenlie", false);
    }

    public static void setJuviniliePwd(String pwd) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 4);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as given under one key shared by every user on the device; getJuviniliePwd
        // returns an empty string when nothing is set.
        editor.putString("JuvenliePwd", pwd);
        editor.commit();
    }

    public static String getJuviniliePwd() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 4);
        return settings.getString("JuvenliePwd", "");
    }

    public static void setOaid(String oaid) {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("OAID", oaid);
        editor.commit();
    }

    public static String getOaid() {
        Context context = core.AppContext.getContext();
        SharedPreferences settings = context.getSharedPreferences("unity_info", 0);
        // Null when no OAID has been stored.
        String oaid = settings.getString("OAID", null);
        return oaid;
    }
}
