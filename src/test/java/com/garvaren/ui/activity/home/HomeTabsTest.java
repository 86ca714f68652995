package com.garvaren.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import host.Backend;
import host.DeviceTest;

/** The home tabs as a finger uses them: the tabs switch, the user's card shows what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends DeviceTest {
    private void openHome() {
        device.start(HomeTabActivity.buildIntent(device.app, 0));
        assertTrue(device.waitFor(10_000, () -> LoveCompanionsFragment.findCompanionChildFragment(device.top()) != null));
    }

    @Test
    public void theCardCountsFriendsAndFollowsIntoTheUsersLevel() throws Exception {
        long other = backend.signIn("13800000110", "百十").uid;
        backend.signIn("13800000010", "小十");
        Map<String, Object> p = new HashMap<>();
        p.put("uid", UserPrefs.getLoginInfo().uid);
        p.put("targetUid", other);
        Backend.call(true, "/v2/du/metaverse/following/add/friend", p);
        Backend.call(true, "/v2/du/metaverse/following/" + UserPrefs.getLoginInfo().uid + "/following", p);
        device.start(HomeTabActivity.buildIntent(device.app, 4));
        // a friend gives 30, a follow 10: level 1 of 0..100
        assertTrue(device.waitForText(10_000, "星球繁荣度\nLv.1"));
        assertEquals("1", ((TextView) device.find("tv_follow_count")).getText().toString());
        assertEquals("100", ((TextView) device.find("tv_friend_max_level")).getText().toString());
    }
}
