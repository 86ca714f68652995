package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvaren.ui.activity.home.HomeTabActivity;
import host.Backend;
import host.DeviceTest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the start on a phone of 360 by 740 dp, drawn as a phone draws it, by touch alone (sign-in, the
 * tabs, and the comments, profile, settings, mall and planet they open): on each screen every control and text in
 * sight has a size, lies on the screen, takes the touch at its centre and can be read against its ground.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkTest extends DeviceTest {

    private void usable(String screen) {
        device.settle(300);
        List<String> faults = device.faults();
        assertEquals(screen + ":\n" + String.join("\n", faults) + "\n" + device.screen(), List.of(), faults);
    }

    @Test
    public void fromTheStartThroughSignInToEachTab() throws Exception {
        device.launch();
        device.settle(500);
        usable("the agreement");
        device.tap("tv_dialog_use");
        usable("the permission notice");
        device.tap("tv_know");
        device.settle(4000);
        assertTrue(device.top() instanceof LoginListActivity);
        usable("the login");
        device.type("et_phone", "13800000016");
        device.tap("btn_get_code");
        device.settle(1000);
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", "13800000016");
        device.type("et_code", Backend.call(false, "/debug/sms", phone).getString("code"));
        device.tap("cb_agreement");
        device.tap("btn_login");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof PerfectInformationActivity));
        device.type("et_content", "小十六");
        for (String step : new String[] {"the nickname", "the age", "the sex"}) {
            usable(step);
            device.tap("rl_progress");
            device.settle(2000);
        }
        assertTrue(device.waitFor(8000, () -> device.top() instanceof HomeTabActivity));
        device.settle(2000);
        device.tap("我知道了");
        device.back();
        usable("the companion");
        device.tap("v_comment");
        device.type("et_content", "很好听");
        device.tap("v_send");
        assertTrue(device.waitForText(5000, "很好听"));
        usable("the comments");
        device.back();
        device.tap("iv_avatar");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof com.garvaren.ui.activity.chat.LoveCompanionHomeActivity));
        usable("the companion's profile");
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HomeTabActivity));
        for (String tab : new String[] {"tab_search_wrap", "tab_message_wrap", "tab_me_wrap"}) {
            device.tap(tab);
            device.settle(1500);
            usable(tab);
        }
        // from the user's card: the settings and the mall
        for (String entry : new String[] {"v_setting", "cl_mall"}) {
            device.tap(entry);
            device.settle(1500);
            usable(entry);
            device.back();
            assertTrue(device.waitFor(3000, () -> device.top() instanceof HomeTabActivity));
        }
        device.tap("tab_unity_wrap");
        assertTrue(device.waitFor(8000, () -> device.top() instanceof com.garvaren.unity.HRUnityActivity));
        device.settle(1500);
        usable("the planet");
    }
}
