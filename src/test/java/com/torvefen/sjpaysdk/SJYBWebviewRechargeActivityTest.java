package com.torvefen.sjpaysdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

/** The pay SDK's web recharge page: its title, and leaving by its back button asks first whether to end the trade. */
@RunWith(RobolectricTestRunner.class)
public class SJYBWebviewRechargeActivityTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.close();
    }

    @Test
    public void leavingTheWebRechargeAsksWhetherToEndTheTrade() {
        device.start(new Intent(device.app, SJYBWebviewRechargeActivity.class)
                .putExtra("url", "http://127.0.0.1:1/recharge").putExtra("title", "网页充值"));
        assertTrue(device.waitForText(3000, "网页充值"));
        device.tap("btn_nav_left");
        assertTrue(device.waitForText(3000, "交易尚未完成，是否结束本次交易？"));
        device.tap("结束交易");
        assertTrue(device.waitFor(3000, () -> !device.has(SJYBWebviewRechargeActivity.class)));
    }
}
