package com.garvaren.ui.activity.ourappearance;

import static org.junit.Assert.assertTrue;

import com.garvaren.ui.activity.edit.EditTolanActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The personality-test result: the user's page and the agent's, whose rename shows when the page comes back. */
@RunWith(RobolectricTestRunner.class)
public class OurAppearanceTest extends DeviceTest {

    @Before
    public void setUp() throws Exception {
        backend.signIn("13800000017", "Setter");
    }

    @Test
    public void resultShowsBothPagesAndTheAgentsNewName() throws Exception {
        String agent = Backend.call(false, "/v2/aiagent/agents?ownerUid=0", new HashMap<>()).getString("agentName");
        device.start(OurAppearanceActivity.class.getName());
        assertTrue(device.waitForText(5000, "Setter"));
        assertTrue(device.screen(), device.screen().matches("(?s).*tv_progress MaterialTextView \"\\d+(\\.\\d+)?%\".*"));
        device.tap("Alien");
        assertTrue(device.waitForText(5000, agent + "如何看待你"));
        device.tap("v_edit_intro");
        device.settle(300);
        assertTrue(device.top() instanceof EditTolanActivity);
        device.type("et_content", "小星");
        device.tap("v_finish");
        assertTrue(device.waitForText(5000, "小星如何看待你"));
    }
}
