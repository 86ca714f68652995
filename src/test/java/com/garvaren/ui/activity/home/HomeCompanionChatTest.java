package com.garvaren.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.manager.im.IMMessage;
import com.garvaren.ui.GuDaApp;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.config.ApiConfig;
import com.sjnet.AppInfoProvider;
import app.binding.LoveCompanionFragmentBinding;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.ui.adapter.LoveCompanionMessageAdapter;
import app.util.UserPrefs;
import server.BackendServer;
import session.Session;

/** The home tab lists the server's companions; a text typed on a companion's page gets its reply in the page's list. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompanionChatTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        // the app was made before the server started: its setting and session are pointed at it
        ApiConfig.baseUrl = server.baseUrl();
        Session.getInstance().setUser(new AppInfoProvider());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    private static ApiResponse call(boolean post, String path, Map<String, Object> params) throws InterruptedException {
        ApiResponse[] resp = {null};
        (post ? ApiClient.post(path, params) : ApiClient.get2(path, params)).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse r) {
                assertEquals(msg, 0, code);
                resp[0] = r;
            }
        });
        waitFor(path, () -> resp[0] != null);
        return resp[0];
    }

    /** Signs in by SMS code as the login screen does and keeps the login as it does. */
    private static void signIn() throws InterruptedException {
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", "13800000003");
        call(true, "/v2/du/metaverse/users/smscode/send?appId=metaverse", phone);
        phone.put("smsCode", call(false, "/debug/sms", phone).getString("code"));
        LoginResultInfo info = call(true, "/v2/du/metaverse/users/login/mobile?appId=metaverse", phone)
                .parse(LoginResultInfo.class);
        UserPrefs.saveLoginInfo(info);
        Session.getInstance().saveToken(info.accessToken);
        // the app is ready once it is in IM, as AppNavigator.runLoginGuard waits for it
        boolean[] ready = {false};
        ((GuDaApp) RuntimeEnvironment.getApplication()).setOnReadyListener((ok, msg) -> {
            assertTrue(msg, ok);
            ready[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor("IM login", () -> ready[0]);
    }

    private static List<String> texts(LoveCompanionMessageAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (LoveCompanionMessageAdapter.ListItem item : adapter.getItems()) {
            if (item instanceof LoveCompanionMessageAdapter.ListItem.Message) {
                IMMessage m = ((LoveCompanionMessageAdapter.ListItem.Message) item).getImMessage();
                if (m.getMsgData() != null && !m.getMsgData().getData().getContent().isEmpty()) {
                    out.add(m.getMsgData().getData().getContent().get(0).getValue());
                }
            }
        }
        return out;
    }

    private static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void theFirstCompanionOfTheServerAnswersWhatTheUserTypesOnItsPage() throws Exception {
        signIn();
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class,
                HomeTabActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        LoveCompanionFragment[] page = {null};
        waitFor("a companion page", () -> (page[0] = LoveCompanionsFragment.findCompanionChildFragment(activity)) != null);
        Field f = LoveCompanionFragment.class.getDeclaredField("binding");
        f.setAccessible(true);
        LoveCompanionFragmentBinding binding = (LoveCompanionFragmentBinding) f.get(page[0]);
        assertEquals("900001", page[0].companion.getUid());
        assertEquals("林夏", ((TextView) binding.labelText).getText().toString());

        binding.searchInput.setText("你在练琴吗？");
        binding.ornamentFive.performClick();
        LoveCompanionMessageAdapter adapter = (LoveCompanionMessageAdapter) binding.companionList.getAdapter();
        assertNotNull(adapter);
        waitFor("the reply", () -> texts(adapter).contains("嗯，我在练琴。"));
        List<String> shown = texts(adapter);
        assertEquals("你在练琴吗？", shown.get(shown.size() - 2));
        waitFor("the reply on screen", () -> shownTexts(binding.companionList).contains("嗯，我在练琴。"));

        // a favourite is kept for the user and comes back on the list
        Map<String, Object> fav = new HashMap<>();
        fav.put("agentUid", "900001");
        call(true, "/v2/ds/aicompanion/favorite", fav);
        String hot = String.format("/v2/ds/aicompanion/%s/hotlist", UserPrefs.getLoginInfo().uid);
        assertTrue(call(false, hot, new HashMap<>()).getList(ChatCompanion.class, "entities").get(0).getFavorited());
    }
}
