package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;
import server.Wallet;

/** The lucky box on the home page: a draw by the day's key, then in coins, shown in the records; the daily claim. */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxTest extends DeviceTest {
    private Wallet.Purse purse;

    @Before
    public void setUp() throws Exception {
        purse = backend.server.wallet.of(backend.signIn("13800000115", "一一五").uid);
    }

    private void tapAndSee(String key, String text) {
        device.tap(key);
        assertTrue(text + " in\n" + device.screen(), device.waitForText(8000, text));
    }

    @Test
    public void theDaysKeyDrawsFreeThenADrawCostsCoinsBothInTheRecordsAndTooFewCoinsOpenRecharge() {
        device.start(HomeTabActivity.Companion.buildIntent(device.app, 0));
        // the teen-mode prompt of a new user's first home page goes first
        if (device.waitFor(8000, () -> device.screen().contains("tv_dismiss"))) {
            device.tap("tv_dismiss");
        }
        device.settle(1500);
        tapAndSee("cl_gift_box", "奖池：能量x5 能量x20 电量x2 星光头像框");
        device.tap("btn_left");
        assertTrue(device.waitFor(8000, () -> device.screen().contains("tv_key_count MaterialTextView \"0\"")));
        assertEquals(500, purse.coins);

        // a new box dialog: no key left, so the draw asks to pay in coins
        device.back();
        tapAndSee("cl_gift_box", "奖池：能量x5 能量x20 电量x2 星光头像框");
        tapAndSee("btn_left", "钥匙不足，将消耗60金币抽一次");
        device.tap("bl_yes");
        assertTrue(device.waitFor(8000, () -> purse.coins == 440));
        device.back();
        tapAndSee("cl_gift_box", "奖池：能量x5 能量x20 电量x2 星光头像框");
        device.tap("v_history");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("tv_time") && device.screen().contains("tv_count")));
        device.back();
        device.back();
        tapAndSee("cl_gift_box", "奖池：能量x5 能量x20 电量x2 星光头像框");
        purse.coins = 30;
        device.tap("btn_left");
        device.tap("bl_yes");
        assertTrue(device.waitFor(8000, () -> device.has(ChargeDialogActivity.class)));
        assertEquals(30, purse.coins);
    }
}
