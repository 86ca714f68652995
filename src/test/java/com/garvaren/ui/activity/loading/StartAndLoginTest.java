package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.unity.HRUnityActivity;
import com.sjnet.AppInfoProvider;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;
import server.BackendServer;
import session.Session;

/** Start and login (issue 6), through the manifest's GuDaApp and the screens the app opens itself. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private static final String PHONE = "13800000006";
    private BackendServer server;
    /** Every activity started so far, the app's own starts included, in order. */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        UserPrefs.loginInfo = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            started.add(a);
            return a;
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
        assertTrue("timed out; started " + started + ", toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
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
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    /** The code the phone got, read from the server's /debug/sms. */
    private String smsOnPhone() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/debug/sms?phone=" + PHONE).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").get("code").getAsString();
        }
    }

    /** Types the phone, asks for a code, types the code the phone got (or a wrong one), ticks the box, logs in. */
    private void smsLogin(Activity login, boolean wrong) throws Exception {
        ((TextView) view(login, "et_phone")).setText(PHONE);
        view(login, "btn_get_code").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String sent = smsOnPhone();
        ((TextView) view(login, "et_code")).setText(!wrong ? sent : sent.equals("000000") ? "111111" : "000000");
        ((CheckBox) view(login, "cb_agreement")).setChecked(true);
        view(login, "btn_login").performClick();
    }

    @Test
    public void firstStartShowsAgreementPermissionGuideAndRoutesASignedOutUserToLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        assertTrue(splash instanceof AutoLoadingActivity);
        dialogView("tv_dialog_use").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogView("tv_know").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(splash, "tv_skip").getVisibility());
        view(splash, "tv_skip").performClick();
        waitFor(() -> reached(LoginListActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void smsLoginTakesANewUserThroughBasicInfoToHome() throws Exception {
        smsLogin(start(LoginListActivity.class), false);
        waitFor(() -> reached(PerfectInformationActivity.class));
        Activity info = last();
        ((TextView) view(info, "et_content")).setText("小六");
        for (int step = 0; step < 3; step++) {
            view(info, "rl_progress").performClick();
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
}
