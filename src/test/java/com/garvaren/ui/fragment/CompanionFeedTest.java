package com.garvaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.CompanionPage;
import host.DeviceTest;

/** The companion feed: a pull reloads the hot list, a swipe pages to the next companion (the list loads more on the way) and back. */
@RunWith(RobolectricTestRunner.class)
public class CompanionFeedTest extends DeviceTest {
    @Test
    public void aPullReloadsTheHotListAndSwipesPageThroughIt() throws Exception {
        backend.signIn("13800000010", "小十");
        openHome();
        device.tap("我知道了");
        List<RefreshState> states = new ArrayList<>();
        ((SmartRefreshLayout) device.find("rcRefreshLayout")).setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        device.swipe("viewPager", "down");
        // the refresh ends when the reloaded list arrives
        assertTrue(device.waitFor(10_000, () -> states.contains(RefreshState.Refreshing) && states.get(states.size() - 1) == RefreshState.None));
        device.swipe("viewPager", "up");
        assertTrue(device.waitFor(10_000, () -> "900002".equals(CompanionPage.shownUid(device.top()))));
        device.swipe("viewPager", "down");
        assertTrue(device.waitFor(10_000, () -> "900001".equals(CompanionPage.shownUid(device.top()))));
        assertEquals(3, ((ViewPager2) device.find("viewPager")).getAdapter().getItemCount());
    }
}
