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
 * The way in from the start on a phone of 360 by 740 dp, drawn as a phone draws it, by touch alone: on each
 * screen every control and text in sight has a size, lies on the screen, takes the touch at its centre and can
 * be read against its ground.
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
        for (String tab : new String[] {"tab_search_wrap", "tab_message_wrap", "tab_me_wrap"}) {
            device.tap(tab);
            device.settle(1500);
            usable(tab);
        }
    }
}
