package com.garvaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import host.CompanionPage;
import host.DeviceTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's Collect page: the user's favourites, a tap opens one, a swipe and delete unfavourites it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest extends DeviceTest {
    @Test
    public void theCollectPageListsTheFavouritesOpensOneAndUnfavouritesThem() throws Exception {
        backend.signIn("13800000031", "三一");
        openHome();
        device.tap("我知道了");
        device.tap("v_collection");
        assertTrue(device.waitFor(5000, () -> "收藏成功".equals(device.toastOnScreen())));
        // a second, on a later page of the feed
        device.swipe("viewPager", "up");
        assertTrue(device.waitFor(5000, () -> "900002".equals(CompanionPage.shownUid(device.top()))));
        device.swipe("viewPager", "up");
        assertTrue(device.waitFor(5000, () -> "900003".equals(CompanionPage.shownUid(device.top()))));
        device.tap("v_collection");

        device.tap("tab_message_wrap");
        device.settle(2000);
        device.tap("Collect");
        device.settle(1000);
        assertTrue(device.waitForText(5000, "白露"));
        assertTrue(device.screen().contains("\"林夏\""));
        assertFalse(device.screen().contains("\"沈言\""));
        device.tap("白露");
        assertTrue(device.waitFor(10_000, () -> "900003".equals(CompanionPage.shownUid(device.top()))));
        device.settle(2000);

        // the page's back arrow returns to the messages tab
        device.tap("iv_back");
        device.settle(1000);
        assertTrue(device.screen().contains("rc_favorite_list"));
        device.swipe("swipe_content", "left");
        device.settle(500);
        View delete = device.find("btn_delete");
        assertEquals(-delete.getWidth(), device.find("swipe_content").getTranslationX(), 1f);
        device.tap("btn_delete");
        assertTrue(device.waitFor(5000, () -> "取消收藏成功".equals(device.toastOnScreen())));
        assertTrue(device.waitFor(5000, () -> !device.screen().contains("\"林夏\"")));
        assertTrue(device.screen().contains("\"白露\""));

        device.swipe("swipe_content", "left");
        device.settle(500);
        device.tap("btn_delete");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("ll_empty_view") && !device.screen().contains("\"白露\"")));
    }
}
