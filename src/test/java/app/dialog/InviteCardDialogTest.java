package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvaren.ui.activity.charge.ChargeRecordActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;
import server.Wallet;

/** The invite card the server sends once a day claims the day's energy once; a second claim the same day gets the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class InviteCardDialogTest extends DeviceTest {

    @Test
    public void theDailyQuotaIsClaimedOnceADay() throws Exception {
        Wallet.Purse purse = backend.server.wallet.of(backend.signIn("13800000115", "一一五").uid);
        // the app's start: the companion page's first look at the day's quota brings the card (500/8)
        device.launch();
        device.tap("tv_dialog_use");
        device.tap("tv_know");
        assertTrue(device.screen(), device.waitFor(20000, () -> device.has(HomeTabActivity.class)));
        assertTrue(device.screen(), device.waitForText(20000, "每日能量"));
        device.tap("tv_confirm");
        assertTrue(device.waitForText(5000, "领取成功"));
        assertEquals(20, purse.energy);

        Activity host = device.start(ChargeRecordActivity.class.getName());
        new InviteCardDialog(host, "{\"title\":\"每日能量\",\"text\":\"今天的能量送给你\"}").showInviteCard();
        device.settle(3600);
        device.tap("tv_confirm");
        assertTrue(device.waitForText(5000, "今天已经领取过了"));
        assertEquals(20, purse.energy);
    }
}
