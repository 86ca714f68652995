package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialog.LoginDialog;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.viewmodel.LoginCallback;
import app.viewmodel.LoginManager;
import app.viewmodel.LoginType;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.hall.MainActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.unity.HRUnityActivity;
import com.sjnet.AppInfoProvider;
import com.contrarywind.view.WheelView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import com.garvaren.misc.rsparser.DefaultResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;
import host.Backend;
import server.BackendServer;
import session.Session;

/** Start and login, through the manifest's GuDaApp and the screens the app opens itself. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private static final String PHONE = "13800000006";
    private BackendServer server;
    /** Every activity started so far, the app's own starts included, in order. */
    private final List<Activity> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        UserPrefs.loginInfo = null;
        // each test is a fresh start: the one-key login is set up anew, for the screen that asks first
        Field oneKeyReady = LoginManager.class.getDeclaredField("initialized");
        oneKeyReady.setAccessible(true);
        oneKeyReady.setBoolean(null, false);
        // the device's part: a device id, media that plays two seconds, frames every 16 ms
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a6");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        // the app keeps its activities in a static stack: close this test's ones, as leaving the app would
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("app.server.url");
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
            started.add(controllers.get(controllers.size() - 1).get());
            // the device reports the newest activity as the task's top one
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = last().getComponentName();
            shadowOf((ActivityManager) last().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
            return last();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity start(Class<? extends Activity> cls) {
        return start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls)));
    }

    /** Runs the looper in 50 ms steps, starting what the app asks for, until done holds. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                start(next);
            }
            Thread.sleep(5);
        }
        assertTrue("timed out; started " + started + ShadowDialog.getShownDialogs() + ", toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private void settle(int steps) throws InterruptedException {
        int[] n = {0};
        waitFor(() -> ++n[0] > steps);
    }

    private boolean reached(Class<?> cls) {
        return started.stream().anyMatch(cls::isInstance);
    }

    private Activity last() {
        return started.get(started.size() - 1);
    }

    private static View view(Activity a, String id) {
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    private static View dialogView(String id) {
        return dialogView(ShadowDialog.getLatestDialog(), id);
    }

    private static View dialogView(Dialog d, String id) {
        View v = d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    /** A person's tap: the app drops a second tap within 400 ms of real time. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(450);
        v.performClick();
    }

    /** The code the phone got, read from the server's /debug/sms once the app's request has sent it. */
    private String smsOnPhone() throws Exception {
        String[] code = {null};
        Backend.waitFor("the SMS code", () -> (code[0] = codeOnServer()) != null);
        return code[0];
    }

    private String codeOnServer() {
        try (InputStream in = new URL(server.baseUrl() + "/debug/sms?phone=" + PHONE).openStream()) {
            JsonElement code = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("code");
            return code == null ? null : code.getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Types the phone, asks for a code, types the code the phone got (or a wrong one), ticks the box, logs in. */
    private void smsLogin(Activity login, boolean wrong) throws Exception {
        ((TextView) view(login, "et_phone")).setText(PHONE);
        tap(view(login, "btn_get_code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String sent = smsOnPhone();
        ((TextView) view(login, "et_code")).setText(!wrong ? sent : sent.equals("000000") ? "111111" : "000000");
        ((CheckBox) view(login, "cb_agreement")).setChecked(true);
        tap(view(login, "btn_login"));
    }

    @Test
    public void firstStartShowsAgreementPermissionGuideAndRoutesASignedOutUserToLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        assertTrue(splash instanceof AutoLoadingActivity);
        tap(dialogView("tv_dialog_use"));
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialogView("tv_know"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(splash, "tv_skip").getVisibility());
        tap(view(splash, "tv_skip"));
        waitFor(() -> reached(LoginListActivity.class));
        assertTrue(splash.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // once the splash is gone, its exit-Unity receiver is gone with it
        controllers.remove(0).pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.garvaren.ui.action.EXIT_UNITY")).isEmpty());
    }

    @Test
    public void smsLoginTakesANewUserThroughBasicInfoToHome() throws Exception {
        smsLogin(start(LoginListActivity.class), false);
        waitFor(() -> reached(PerfectInformationActivity.class));
        Activity info = last();
        // the age that goes out is the one the wheel shows, though the user leaves it as it is
        WheelView wheel = (WheelView) view(info, "age_picker_container");
        Field age = PerfectInformationActivity.class.getDeclaredField("age");
        age.setAccessible(true);
        assertEquals("27", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        assertEquals("27", age.get(info));
        ((TextView) view(info, "et_content")).setText("小六");
        for (int step = 0; step < 3; step++) {
            tap(view(info, "rl_progress"));
            settle(40);
        }
        waitFor(() -> reached(HomeTabActivity.class) || reached(HRUnityActivity.class));
        LoginResultInfo saved = UserPrefs.getLoginInfo();
        assertEquals("小六", saved.nickname);
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() throws Exception {
        smsLogin(start(LoginListActivity.class), true);
        waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!reached(PerfectInformationActivity.class));
    }

    @Test
    public void theOldHallFallsBackFromOneKeyToItsDialogWhereWeChatAndQqFailAndAGuestLogsIn() throws Exception {
        start(MainActivity.class);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginDialog && d.isShowing()));
        Dialog login = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginDialog && d.isShowing()).findFirst().get();
        ((CheckBox) dialogView(login, "cb_agreement")).setChecked(true);
        for (String platform : new String[] {"iv_wechat_login", "iv_qq_login"}) {
            int toasts = ShadowToast.shownToastCount();
            tap(dialogView(login, platform));
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        tap(dialogView(login, "tv_tourist_login"));
        waitFor(() -> "游客登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserPrefs.getLoginInfo().uid > 0);
    }

    @Test
    public void aScreenThatAsksForOneKeyAfterAnotherHearsItsOwnAnswer() throws Exception {
        start(LoginListActivity.class);
        settle(10);
        start(MainActivity.class);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginDialog && d.isShowing()));
    }

    @Test
    public void aResourceFetchThatFailsStillAnswersSoTheLoginGoesOn() {
        server.stop();
        boolean[] answered = {false};
        DefaultResourceProvider.getInstance().getRsData(2, () -> answered[0] = true);
        assertTrue(answered[0]);
    }

    @Test
    public void qqOnTheLoginScreenSaysItIsNotInstalledAndClosesItsLoading() throws Exception {
        Activity login = start(LoginListActivity.class);
        ((CheckBox) view(login, "cb_agreement")).setChecked(true);
        tap(view(login, "iv_qq_login"));
        waitFor(() -> "QQ is not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aRefusedTokenIsRenewedSilentlyAndTheRequestThenGoesThrough() throws Exception {
        start(LoadingHelpActivity.class);
        boolean[] in = {false};
        LoginManager.INSTANCE.loginGuest(new LoginCallback() {
            @Override
            public void onRespFinish(LoginType type, boolean ok, int code, LoginResultInfo info) {
                in[0] = ok;
            }
        });
        waitFor(() -> in[0]);
        LoginResultInfo info = UserPrefs.getLoginInfo();
        String stale = "stale" + info.accessToken;
        info.accessToken = stale;
        UserPrefs.saveLoginInfo(info);
        assertEquals(ResponseCallback.HTTP_UNAUTHORIZED, updateNickname(info.uid));
        waitFor(() -> !stale.equals(UserPrefs.getLoginInfo().accessToken));
        assertEquals(0, updateNickname(info.uid));
    }

    private int updateNickname(long uid) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", "游客六");
        int[] result = {Integer.MIN_VALUE};
        ApiClient.put("/v2/du/metaverse/users/" + uid + "?op=UpdateBasicInfo", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse r) {
                result[0] = code;
            }
        });
        waitFor(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    @Test
    public void theOldLoginScreensStartByIntent() throws Exception {
        // the resource data a start has loaded (the digital-human screen reads a constant of it)
        DefaultResourceProvider.getInstance().refreshAndgetVersion();
        for (Class<? extends Activity> cls : List.of(GetCodeActivity.class,
                LoadingHelpActivity.class, SelectDigitalHumanActivity.class)) {
            Activity a = start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("phone", PHONE));
            settle(10);
            assertTrue(cls.getSimpleName(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
