package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CollectHouseViewModel;
import com.garvaren.domain.resp.CompanionDollItem;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.diary.DiaryTest;
import app.house.PlanetHouseTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The doll museum lists the dolls of the companions living in the user's houses; one is taken in, the next is beyond the coins left. */
@RunWith(RobolectricTestRunner.class)
public class CollectHouseTest extends DeviceTest {

    @Test
    public void theMuseumListsTheDollsAndTakesOneInForItsPrice() throws Exception {
        long uid = backend.signIn("13800000016", "娃娃").uid;
        for (int i = 0; i < 5; i++) {
            DiaryTest.say("900002", "又来图书馆了" + i);
        }
        PlanetHouseTest.post("planet/house/buy", "uid", uid, "houseId", 1);
        PlanetHouseTest.post("planet/house/buy", "uid", uid, "houseId", 2);
        PlanetHouseTest.post("planet/invite", "uid", uid, "userHouseId", 1001, "companionUid", "900001");
        PlanetHouseTest.post("planet/invite", "uid", uid, "userHouseId", 1002, "companionUid", "900002");

        CollectHouseActivity museum = (CollectHouseActivity) device.start(CollectHouseActivity.class.getName());
        CollectHouseViewModel list = new ViewModelProvider(museum).get(CollectHouseViewModel.class);
        assertTrue(device.waitFor(5000, () -> list.getCollectHouse().getValue() != null));
        List<CompanionDollItem> dolls = list.getCollectHouse().getValue().getDolls();
        assertEquals(2, dolls.size());
        assertTrue(device.screen(), device.waitFor(3000, () -> device.screen().split("tv_sub_status").length == 3));

        // the doll's sheet: its obtain button takes it in for its price; the sheet is closed before its welcome ends,
        // and a pull on the list reloads it (the screen read in between, as a phone draws it)
        device.tap("林夏");
        assertTrue(device.waitForText(3000, "Companion doll settle price 100"));
        device.tap("Collect house obtain");
        assertTrue(device.waitFor(5000, () -> backend.server.wallet.of(uid).coins == 0));
        device.back();
        assertEquals(0, list.getCollectHouse().getValue().getSettledCount());
        device.swipe("sr_collect_house", "down");
        assertTrue(device.waitFor(3000, () -> device.screen().split("tv_sub_status").length == 2
                && list.getCollectHouse().getValue().getSettledCount() == 1));
        // no coins are left for the second: the server refuses, the charge page opens and the doll stays unobtained
        device.tap("沈言");
        assertTrue(device.waitFor(3000, () -> device.screen().contains("Collect house obtain")));
        device.tap("Collect house obtain");
        assertTrue(device.waitFor(3000, () -> device.has(ChargeDialogActivity.class)));
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() == museum));
        device.back();
        device.swipe("sr_collect_house", "down");
        assertTrue(device.waitFor(3000, () -> device.screen().split("tv_sub_status").length == 2
                && list.getCollectHouse().getValue().getDolls().get(1).getStatus() == 0));
    }
}
