package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvaren.ui.activity.charge.ChargeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;
import server.Wallet;

/** The invite card claims the day's energy once; a second claim the same day gets the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class InviteCardDialogTest extends DeviceTest {

    @Test
    public void theDailyQuotaIsClaimedOnceADay() throws Exception {
        Wallet.Purse purse = backend.server.wallet.of(backend.signIn("13800000115", "一一五").uid);
        Activity host = device.start(ChargeRecordActivity.class.getName());
        String card = "{\"title\":\"每日能量\",\"text\":\"今天的能量送给你\"}";
        new InviteCardDialog(host, card).showInviteCard();
        assertTrue(device.waitForText(3000, "今天的能量送给你"));
        device.tap("tv_confirm");
        assertTrue(device.waitForText(5000, "领取成功"));
        assertEquals(20, purse.energy);

        new InviteCardDialog(host, card).showInviteCard();
        device.settle(3600);
        device.tap("tv_confirm");
        assertTrue(device.waitForText(5000, "今天已经领取过了"));
        assertEquals(20, purse.energy);
    }
}
