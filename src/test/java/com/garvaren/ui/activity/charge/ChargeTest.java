package com.garvaren.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.garvaren.domain.resp.DailyChatProductInfo;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.RechargeGoldCoinDialog;
import app.dialog.TreasureBoxDialog;
import app.dialog.TreasureBoxDialog2;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.unity.HRUnityActivity;
import dialog.charge.NoEnergyDialog;
import host.Backend;
import host.DeviceTest;
import server.Discussions;
import server.Wallet;

/** Coins, VIP, energy and the mall against the server's balances; payment through the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest extends DeviceTest {
    private Wallet.Purse purse;
    private long uid;

    @Before
    public void setUp() throws Exception {
        uid = backend.signIn("13800000015", "十五").uid;
        purse = backend.server.wallet.of(uid);
    }

    @After
    public void tearDown() throws Exception {
        paid(false);
    }

    /** Sets the Alipay stand-in to report orders paid (test code alone does this). */
    private static void paid(boolean paid) throws Exception {
        Field f = PayTask.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.setBoolean(null, paid);
    }

    private void open(Intent intent, String text) {
        device.start(intent);
        assertTrue(text + " in\n" + device.screen(), device.waitForText(8000, text));
        device.settle(300);
    }

    private void tapAndSee(String key, String text) {
        device.tap(key);
        assertTrue(text + " in\n" + device.screen(), device.waitForText(8000, text));
    }

    /** Taps an item of a list; its click comes on the next pass of the looper. */
    private void pick(String text) {
        device.tap(text);
        device.settle(300);
    }

    /** The app's start, signed in: past the agreement it takes the server's resource data and opens home. */
    private void launch() {
        device.launch();
        device.tap("tv_dialog_use");
        device.tap("tv_know");
        assertTrue(device.screen(), device.waitFor(20000, () -> device.has(HomeTabActivity.class)));
    }

    private Intent screen(Class<?> cls) {
        return new Intent(device.app, cls);
    }

    @Test
    public void aRechargeOrderStaysUnpaidUntilAlipayReportsItPaidAndThenCreditsItsCoinsAndRecord() throws Exception {
        open(screen(ChargeDialogActivity.class), "300");
        tapAndSee("tv_submit", "请选择金额");
        pick("300");
        tapAndSee("tv_submit", "支付失败，请稍后再试！");
        assertEquals(500, purse.coins);
        tapAndSee("bl_wx", "300");
        tapAndSee("tv_submit", "请先安装微信");

        paid(true);
        open(screen(ChargeDialogActivity.class), "980");
        pick("980");
        device.tap("tv_submit");
        assertTrue(device.waitFor(8000, () -> purse.coins == 1480));
        assertTrue(device.waitForText(3000, "充值成功"));
        open(screen(ChargeRecordActivity.class), "980金币");
    }

    @Test
    public void theMallSellsEnergyAndPropsForCoinsAndTheBagEquipsWhatWasBought() {
        open(screen(MallActivity.class).putExtra("tabIndex", 1), "能量x50");
        pick("能量x50");
        tapAndSee("btnPurchase", "充值成功");
        assertEquals(380, purse.coins);
        assertTrue(device.waitForText(5000, "105"));

        tapAndSee("Mall tab prop", "星光头像框");
        pick("v_click");
        tapAndSee("btn_buy", "购买成功");
        assertEquals(260, purse.coins);
        tapAndSee("Mall tab bag", "星光头像框");
        // bought for 30 days from now
        String until = new java.text.SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis() + 30 * 86_400_000L);
        assertTrue(device.screen(), device.waitForText(3000, "Bag valid until" + until));
        assertTrue(device.screen(), device.waitFor(5000, () -> device.screen().contains("tv_validity")));
        pick("tv_validity");
        tapAndSee("tv_use_btn", "使用成功");

        open(screen(ChargeRecordActivity.class), "No charge");
        tapAndSee("tv_tab_consumption", "购买星光头像框");
        assertTrue(device.screen().contains("购买能量x50"));
        // a pull reloads the tab, with coins spent since
        backend.server.wallet.debit(uid, 30, "心声");
        device.swipe("sr_charge_list", "down");
        assertTrue(device.screen(), device.waitForText(5000, "心声"));
    }

    @Test
    public void vipForCoinsNeedsTheCoinsAndTooFewCoinsForEnergyOfferARecharge() throws Exception {
        open(screen(ChargeVipActivity.class), "680");
        device.tap("tv_submit");
        assertTrue(device.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof RechargeGoldCoinDialog));
        assertTrue(!purse.isVip());

        paid(true);
        open(screen(ChargeDialogActivity.class), "1980");
        pick("1980");
        device.tap("tv_submit");
        assertTrue(device.waitFor(8000, () -> purse.coins == 2480));
        open(screen(ChargeVipActivity.class), "680");
        device.tap("tv_submit");
        assertTrue(device.waitFor(5000, () -> purse.isVip()));
        assertEquals(2480 - 680, purse.coins);

        purse.coins = 100;
        open(screen(ChargeEnergyActivity.class), "能量x100");
        pick("能量x100");
        device.tap("tv_submit");
        assertTrue(device.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof RechargeGoldCoinDialog));
        assertEquals(100, purse.coins);
    }

    @Test
    public void vipCardAndTheDailyChatPackOrderByAlipayAndStayUnpaid() throws Exception {
        open(screen(VipCardActivity.class), "VIP月卡");
        tapAndSee("btnCharge", "充值失败");
        assertTrue(!purse.isVip());

        DailyChatProductInfo pack = new DailyChatProductInfo("", "", "每日畅聊包", 0, "", 401, 401, "充能");
        open(screen(DailyChatChargeActivity.class).putExtra("productInfo", pack), "每日畅聊包");
        paid(true);
        device.tap("bl_zfb");
        assertTrue(device.waitFor(8000, () -> purse.energy == 100 && !device.has(DailyChatChargeActivity.class)));
    }

    @Test
    public void theExchangePageShowsTheServersPriceAndExchangesOnlyWithTheCoins() {
        launch();
        open(screen(ChargeExchangeActivity.class), "30天会员特权");
        assertTrue(device.screen().contains("tv_corn_no MaterialTextView \"680\""));
        device.tap("bl_submit");
        device.settle(1500);
        assertTrue(device.has(ChargeExchangeActivity.class) && !purse.isVip());
        purse.coins = 1000;
        tapAndSee("bl_submit", "兑换成功");
        assertTrue(purse.isVip());
        assertEquals(320, purse.coins);
    }

    @Test
    public void theOraclesNoticesOpenTheDailyPackAndTheLootBoxAndTheNoEnergyDialogOffersNoAdButTheVipCard() {
        launch();
        device.start(screen(HRUnityActivity.class));
        assertTrue(device.screen(), device.waitFor(8000, () -> device.screen().contains("et_input")));
        backend.server.im.notify(Discussions.ORACLE, uid, 504, 12, "{\"text\":\"今日畅聊已用完\",\"alipayProductId\":401}");
        assertTrue(device.waitFor(8000, () -> device.has(DailyChatChargeActivity.class)));
        assertTrue(device.waitForText(3000, "今日畅聊已用完"));
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HRUnityActivity));

        backend.server.im.notify(Discussions.ORACLE, uid, 504, 4, "今天的对话次数已用完");
        assertTrue(device.waitFor(8000, () -> ShadowDialog.getLatestDialog() instanceof TreasureBoxDialog2));
        assertTrue(device.waitForText(3000, "VIP月卡"));
        device.tap("layoutChest");
        assertTrue(device.waitFor(8000, () -> ShadowDialog.getLatestDialog() instanceof TreasureBoxDialog));
        device.tap("btn_left");
        assertTrue(device.waitFor(8000, () -> device.screen().contains("tv_key_count MaterialTextView \"0\"")));
        device.back();

        backend.server.im.notify("900001", uid, 500, 29, "{\"companionUid\":\"900001\"}");
        assertTrue(device.waitFor(8000, () -> ShadowDialog.getLatestDialog() instanceof NoEnergyDialog));
        tapAndSee("看视频得免费能量", "no ad");
        device.tap("开通星辉卡免广告");
        assertTrue(device.waitFor(5000, () -> device.has(VipCardActivity.class)));
    }
}
