package com.garvaren.ui.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.adapter.ActivityPosterAdapter;
import com.garvaren.ui.activity.html.NewHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.DeviceTest;

/** The companion page's activity posters: the server's posters for the page show on screen, and one opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPosterTest extends DeviceTest {
    @Test
    public void thePagesPostersShowAndOneOpensItsLink() throws Exception {
        backend.signIn("13800000010", "小十");
        openHome();
        device.tap("我知道了");
        View carousel = device.find("posterCarousel");
        ViewPager2 posters = carousel.findViewById(com.garvaren.ui.R.id.viewPager);
        // the companion page (position 1) gets its two posters
        assertTrue(device.waitFor(10_000, () -> ((ActivityPosterAdapter) posters.getAdapter()).getSourceList().size() == 2));
        int[] at = new int[2];
        carousel.getLocationInWindow(at);
        View root = carousel.getRootView();
        assertTrue(at[1] >= 0 && at[1] + carousel.getHeight() <= root.getHeight() && at[0] + carousel.getWidth() <= root.getWidth());
        // a finger on the carousel touches the poster in sight, the first one
        device.settle(500);
        device.tap("posterCarousel");
        assertTrue(device.waitFor(10_000, () -> device.top() instanceof NewHtmlActivity));
        // the sign-in page of the server, with its link
        assertTrue(device.top().getIntent().getStringExtra("url").startsWith(backend.server.pages.url("signin")));
        assertTrue(device.screen(), device.waitForText(5000, "连续签到七天送金币"));
    }
}
