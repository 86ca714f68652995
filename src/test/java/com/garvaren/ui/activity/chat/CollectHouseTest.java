package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CollectHouseDollViewModel;
import app.viewmodel.CollectHouseViewModel;
import com.garvaren.domain.resp.CompanionDollItem;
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

        // the doll's sheet: its obtain button takes it in for its price
        device.tap("林夏");
        assertTrue(device.waitForText(3000, "Companion doll settle price 100"));
        device.tap("Collect house obtain");
        assertTrue(device.waitFor(5000, () -> backend.server.wallet.of(uid).coins == 0));
        device.back();
        CollectHouseDollViewModel doll = new ViewModelProvider(museum).get(CollectHouseDollViewModel.class);
        list.loadCollectHouse();
        assertTrue(device.waitFor(3000, () -> list.getCollectHouse().getValue().getSettledCount() == 1
                && device.screen().split("tv_sub_status").length == 2));
        // no coins are left for the second: the server refuses and the wallet stays
        doll.settleDoll(uid, dolls.get(1).getDollId(), true);
        device.settle(1000);
        list.loadCollectHouse();
        assertTrue(device.waitFor(3000, () -> list.getCollectHouse().getValue().getDolls().get(1).getStatus() == 0));
    }
}
