package com.garvaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.DeviceTest;

/** The old hall's theater tab: the server's posters turn in its banner while it is shown, and stop once its screen is gone. */
@RunWith(RobolectricTestRunner.class)
public class TheaterTest extends DeviceTest {
    private static ViewPager2 banner(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewPager2 pager = rows.getChildAt(i).findViewById(R.id.bannerViewPager);
            if (pager != null && pager.getAdapter() != null) return pager;
        }
        return null;
    }

    @Test
    public void theBannerTurnsWhileShownAndStopsOnceItsScreenIsGone() throws Exception {
        backend.signIn("13800000012", "十二");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TheaterFragment()).commitNow();
        RecyclerView rows = screen.get().findViewById(R.id.rcTheater);
        assertTrue(device.waitFor(10_000, () -> banner(rows) != null));
        // the banner row holds the server's three posters
        ViewPager2 banner = banner(rows);
        assertEquals(3, banner.getAdapter().getItemCount());
        int shown = banner.getCurrentItem();
        device.settle(3_500);
        assertNotEquals(shown, banner.getCurrentItem());

        screen.pause().stop().destroy();
        // a turn that was due may still come; none after it
        device.settle(3_500);
        int last = banner.getCurrentItem();
        device.settle(7_000);
        assertEquals(last, banner.getCurrentItem());
    }
}
