package com.garvaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.ui.activity.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.DeviceTest;

/** The companion feed: a swipe pages to the next companion (the hot list loads more on the way), pull-to-refresh reloads it. */
@RunWith(RobolectricTestRunner.class)
public class CompanionFeedTest extends DeviceTest {
    private String shown() {
        LoveCompanionFragment page = LoveCompanionsFragment.findCompanionChildFragment(device.top());
        return page == null ? null : page.companion.getUid();
    }

    @Test
    public void swipesPageThroughTheHotListAndAPullReloadsIt() throws Exception {
        backend.signIn("13800000010", "小十");
        device.start(HomeTabActivity.buildIntent(device.app, 0));
        assertTrue(device.waitFor(10_000, () -> "900001".equals(shown())));
        device.tap("我知道了");
        device.swipe("viewPager", "up");
        assertTrue(device.waitFor(10_000, () -> "900002".equals(shown())));
        device.swipe("viewPager", "down");
        assertTrue(device.waitFor(10_000, () -> "900001".equals(shown())));
        device.swipe("viewPager", "down");
        device.settle(3000);
        assertEquals("900001", shown());
        assertEquals(3, ((ViewPager2) device.find("viewPager")).getAdapter().getItemCount());
    }
}
