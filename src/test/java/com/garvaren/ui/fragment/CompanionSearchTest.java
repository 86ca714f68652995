package com.garvaren.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.ui.activity.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.DeviceTest;

/** Discover: the server's companions under the tag "全部"; an item opens its companion on the home feed. */
@RunWith(RobolectricTestRunner.class)
public class CompanionSearchTest extends DeviceTest {
    @Test
    public void theServersCompanionsAreListedAndAnItemOpensItsPage() throws Exception {
        backend.signIn("13800000010", "小十");
        device.start(HomeTabActivity.buildIntent(device.app, 1));
        assertTrue(device.waitForText(10_000, "林夏"));
        assertTrue(device.waitForText(10_000, "沈言"));
        device.tap("沈言");
        assertTrue(device.waitFor(10_000, () -> {
            LoveCompanionFragment page = LoveCompanionsFragment.findCompanionChildFragment(device.top());
            return page != null && page.isVisible() && "900002".equals(page.companion.getUid());
        }));
        assertFalse(device.screen().contains("et_input"));
    }
}
