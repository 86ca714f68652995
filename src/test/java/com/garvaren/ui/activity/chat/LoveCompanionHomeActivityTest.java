package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.loading.ReportActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.binding.ActivityProfileBinding;
import app.util.UserPrefs;
import app.viewmodel.AccountViewModel;
import com.garvaren.ui.activity.diary.DiaryTest;
import com.garvaren.manager.ResourceLookup;
import host.Backend;

/** The companion's profile: its stories (one open, one locked by intimacy), picking one, and the report. */
@RunWith(RobolectricTestRunner.class)
public class LoveCompanionHomeActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.signIn("13800000111", "一一一");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The story rows on screen: name -> row. */
    private static Map<String, View> rows(View v, Map<String, View> out) {
        if (v instanceof TextView && v.getId() == R.id.tv_name && v.isShown()) out.put(((TextView) v).getText().toString(), (View) v.getParent());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void theStoriesListOpenAndLockedOnesAndAPickedOneEndsTheProfile() throws Exception {
        ChatCompanion companion = Backend.call(false, "/v2/ds/aicompanion/" + UserPrefs.getLoginInfo().uid + "/hotlist", new HashMap<>())
                .getList(ChatCompanion.class, "entities").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveCompanionHomeActivity.class).putExtra("companion", companion);
        LoveCompanionHomeActivity page = Robolectric.buildActivity(LoveCompanionHomeActivity.class, intent).setup().get();
        ActivityProfileBinding b = page.getBinding();
        b.llTabStory.performClick();
        View stories = page.getSupportFragmentManager().findFragmentByTag("love_companion_story").getView();
        Backend.waitFor("the stories", () -> {
            stories.measure(0, 0);
            stories.layout(0, 0, 1080, 4000);
            return rows(stories, new LinkedHashMap<>()).size() == 2;
        });
        Map<String, View> shown = rows(stories, new LinkedHashMap<>());
        assertEquals("[林夏, 林夏·第二章]", shown.keySet().toString());

        shown.get("林夏·第二章").performClick();
        assertEquals(page.getString(R.string.companion_story_locked_toast, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // the phone is locked before the user has chatted: the chat button says so
        new AccountViewModel().checkResourceVersion();
        Backend.waitFor("the constants", () -> !ResourceLookup.getStringConstant("ai.companion.tag.name").isEmpty());
        b.followButton.performClick();
        assertEquals("和ta聊满5句后解锁ta的小手机", ShadowToast.getTextOfLatestToast());

        b.ivReport.performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        shown.get("林夏").performClick();
        Backend.waitFor("the story picked", page::isFinishing);
        assertTrue(page.isFinishing());

        // five messages open the phone: the companion's data says so, and the chat button opens the chat
        for (int i = 1; i <= 5; i++) DiaryTest.say(companion.getUid(), "第" + i + "句");
        ChatCompanion again = Backend.call(false, "/v2/ds/aicompanion/" + UserPrefs.getLoginInfo().uid + "/hotlist", new HashMap<>())
                .getList(ChatCompanion.class, "entities").get(0);
        page = Robolectric.buildActivity(LoveCompanionHomeActivity.class, intent.putExtra("companion", again)).setup().get();
        page.getBinding().followButton.performClick();
        assertEquals(LoveCompanionsChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
