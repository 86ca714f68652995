package com.garvaren.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.manager.im.IMMessage;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.binding.LoveCompanionFragmentBinding;
import app.ui.adapter.LoveCompanionMessageAdapter;
import app.util.UserPrefs;
import host.Backend;

/** The home tab lists the server's companions; a text typed on a companion's page gets its reply in the page's list. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompanionChatTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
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
        backend.signIn("13800000003", "小三");
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class,
                HomeTabActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        LoveCompanionFragment[] page = {null};
        Backend.waitFor("a companion page", () -> (page[0] = LoveCompanionsFragment.findCompanionChildFragment(activity)) != null);
        Field f = LoveCompanionFragment.class.getDeclaredField("binding");
        f.setAccessible(true);
        LoveCompanionFragmentBinding binding = (LoveCompanionFragmentBinding) f.get(page[0]);
        assertEquals("900001", page[0].companion.getUid());
        assertEquals("林夏", ((TextView) binding.labelText).getText().toString());
        // typed once the page's history has come, as a slower answer of it takes the place of the list
        Backend.waitFor("the first load", () -> !page[0].viewModel.getLoading());

        binding.searchInput.setText("你在练琴吗？");
        binding.ornamentFive.performClick();
        LoveCompanionMessageAdapter adapter = (LoveCompanionMessageAdapter) binding.companionList.getAdapter();
        assertNotNull(adapter);
        Backend.waitFor("the reply", () -> texts(adapter).contains("嗯，我在练琴。"));
        List<String> shown = texts(adapter);
        assertTrue(shown.toString(), shown.contains("你在练琴吗？"));
        Backend.waitFor("the reply on screen", () -> shownTexts(binding.companionList).contains("嗯，我在练琴。"));

        // a favourite is kept for the user and comes back on the list
        Map<String, Object> fav = new HashMap<>();
        fav.put("agentUid", "900001");
        backend.call(true, "/v2/ds/aicompanion/favorite", fav);
        String hot = String.format("/v2/ds/aicompanion/%s/hotlist", UserPrefs.getLoginInfo().uid);
        assertTrue(backend.call(false, hot, new HashMap<>()).getList(ChatCompanion.class, "entities").get(0).getFavorited());
    }
}
