package com.garvaren.ui.activity.ourappearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.ui.R;
import com.garvaren.ui.activity.edit.EditTolanActivity;
import com.garvaren.unity.HRUnityActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The personality-test result, once the test in the planet's chat is skipped: the user's page, the agent's, and its naming. */
@RunWith(RobolectricTestRunner.class)
public class OurAppearanceTest extends DeviceTest {

    @Before
    public void setUp() throws Exception {
        backend.signIn("13800000017", "Setter");
    }

    @Test
    public void theSkippedTestsResultLeadsToNamingTheAgentWhoseNameTheResultThenShows() throws Exception {
        // the planet's chat, where the personality test is held, as the home tab bar opens it
        device.start(new Intent(device.app, HRUnityActivity.class));
        assertTrue(device.waitFor(8000, () -> device.screen().contains("et_input")));
        device.tap("tv_skip");
        assertTrue(device.waitFor(3000, () -> device.has(OurAppearanceActivity.class)));
        assertTrue(device.waitForText(5000, "Setter"));
        assertTrue(device.screen(), device.screen().matches("(?s).*tv_progress MaterialTextView \"\\d+(\\.\\d+)?%\".*"));
        String agent = Backend.call(false, "/v2/aiagent/agents?ownerUid=0", new HashMap<>()).getString("agentName");
        // the user's page leads on to the agent's (the tabs are hidden in the test's run)
        device.tap("tv_next");
        assertTrue(device.waitForText(5000, agent + "如何看待你"));
        RecyclerView pages = (RecyclerView) ((ViewPager2) device.find("view_pager")).getChildAt(0);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_next).performClick();
        device.settle(300);
        assertTrue(device.top() instanceof EditTolanActivity);
        device.type("et_content", "");
        device.tap("v_finish");
        assertEquals("请输入名字", device.toastOnScreen());
        device.type("et_content", "小星");
        device.tap("v_finish");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof HRUnityActivity));
        assertEquals("小星", Backend.call(false, "/v2/aiagent/agents?ownerUid=0", new HashMap<>()).getString("agentName"));

        // later, from the me tab, the result shows the agent's new name
        device.start(OurAppearanceActivity.class.getName());
        device.tap("Alien");
        assertTrue(device.waitForText(5000, "小星如何看待你"));
    }
}
