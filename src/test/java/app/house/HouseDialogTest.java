package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.unity.HRUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garvaren.ui.activity.diary.DiaryTest;

import host.DeviceTest;
import server.Wallet;

/** The planet house from the Unity page's house button: buy (too few coins, then enough), invite, place. */
@RunWith(RobolectricTestRunner.class)
public class HouseDialogTest extends DeviceTest {

    private void tapAndSee(String key, String text) {
        device.tap(key);
        assertTrue(text + " in\n" + device.screen(), device.waitForText(8000, text));
    }

    /**
     * Taps an item of a list once the pager is at rest and the window is laid out (a list refreshed
     * but not yet laid out again still shows its rows where they were); its click comes on the next
     * pass of the looper.
     */
    private void pick(String text) {
        assertTrue(device.waitFor(5000, () -> device.screen() != null
                && ((ViewPager2) device.find("vp_house")).getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && !device.find(text).getRootView().isLayoutRequested()));
        device.tap(text);
        device.settle(300);
    }

    /** Whether the pager's page that holds the text has come to rest in view. */
    private boolean pageInView(String text) {
        int[] at = new int[2];
        ((View) device.find(text).getParent().getParent()).getLocationInWindow(at);
        return at[0] == 0;
    }

    @Test
    public void aHouseBoughtInTheDialogStaysInItTakesACompanionAndIsPlaced() throws Exception {
        long uid = backend.signIn("13800000016", "小屋").uid;
        Wallet.Purse purse = backend.server.wallet.of(uid);
        device.start(new Intent(device.app, HRUnityActivity.class));
        assertTrue(device.waitFor(8000, () -> device.screen().contains("et_input")));
        tapAndSee("rl_house", "云朵城堡");
        Dialog house = ShadowDialog.getLatestDialog();
        // a user without houses sees the pager slide to the houses on sale (the screen is drawn as it is read)
        assertTrue(device.waitFor(5000, () -> device.screen() != null && pageInView("云朵城堡")));

        // the castle's 800 coins are more than the user has: the code offers a recharge
        pick("云朵城堡");
        tapAndSee("btn_confirm", "余额不足，是否要充值？");
        device.tap("bl_no");
        device.tap("btn_cancel");
        pick("蘑菇小屋");
        tapAndSee("btn_confirm", "House buy success title");
        device.tap("btn_success_confirm");
        assertTrue(device.waitForText(5000, "House top occupancy 0 2 1"));
        assertTrue(house.isShowing());
        assertEquals(400, purse.coins);
        // the castle's refusal is not shown again by the next buy dialog
        assertFalse(device.screen().contains("余额不足，是否要充值？"));

        assertTrue(device.waitFor(5000, () -> device.screen().contains("btn_invite")));
        device.tap("btn_invite");
        assertTrue(device.waitForText(5000, "林夏"));
        device.tap("btn_invite");
        tapAndSee("House btn confirm bind", "林夏成功入驻 你和TA有自己的家啦");
        tapAndSee("btn_show_planet", "House top occupancy 1 2 1");

        // the house's row opens its decor: a skin bought is paid from the coins, one beyond them is refused
        // (the row is tapped by its house's name: the Unity page shows the companion's name too)
        pick("蘑菇小屋");
        tapAndSee("ll_tab_skin", "星空外墙");
        pick("樱花外墙");
        tapAndSee("tv_buy", "House decor buy confirm title 120 樱花外墙");
        tapAndSee("btn_confirm", "您已成功购买，请在【已获得】中查看");
        assertEquals(280, purse.coins);
        purse.coins = 150;
        pick("星空外墙");
        tapAndSee("tv_buy", "House decor buy confirm title 200 星空外墙");
        tapAndSee("btn_confirm", "余额不足，是否要充值？");
        assertEquals(150, purse.coins);
        // the second buy dialog does not take the first one's purchase for its own
        assertFalse(ShadowToast.showedToast("还没有这件皮肤"));
        device.tap("bl_no");
        device.tap("btn_cancel");

        // the display board takes a picture of the companion's diary: none before the user has talked to TA
        device.tap("ll_photo_album");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("tv_empty")));
        device.tap("tv_confirm");
        device.settle(300);
        DiaryTest.say("900001", "今天一起去看海吧");
        device.tap("ll_photo_album");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("iv_photo")));
        device.tap("iv_photo");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("tv_use_state")));
    }
}
