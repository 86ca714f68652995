package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The start's update check: the release the server offers in its resource data (version.upgrade). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends DeviceTest {
    private void release(String version, String forceVersion) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("version", version);
        if (forceVersion != null) p.put("forceVersion", forceVersion);
        Backend.call(false, "/debug/release", p);
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneKeepsTheUserOnTheStart() throws Exception {
        release("1.1.0", null);
        device.launch();
        device.tap("tv_dialog_use");
        device.tap("tv_know");
        assertTrue(device.waitForText(15_000, "GuDa 1.1.0"));
        device.tap("v_close");
        assertTrue(device.waitFor(10_000, () -> device.has(LoginListActivity.class)));
        device.close();

        // the next start finds a release every user must take: no way past it
        release("1.2.0", "1.2.0");
        device.launch();
        assertTrue(device.waitForText(15_000, "GuDa 1.2.0 (required)"));
        assertFalse(device.screen().contains("v_close"));
        device.settle(2000);
        assertFalse(device.has(LoginListActivity.class));
        assertTrue(device.has(AutoLoadingActivity.class));
    }

    @Test
    public void aReleaseWithATwoDigitPartComparesByEachPart() throws Exception {
        // 0.10.1 is older than the app's 1.0.0
        release("0.10.1", null);
        device.launch();
        device.tap("tv_dialog_use");
        device.tap("tv_know");
        assertTrue(device.waitFor(15_000, () -> device.has(LoginListActivity.class)));
        assertFalse(device.screen().contains("GuDa 0.10.1"));
    }
}
