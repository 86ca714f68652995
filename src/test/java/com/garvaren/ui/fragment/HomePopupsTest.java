package com.garvaren.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.diary.DiaryTest;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import host.Backend;
import host.DeviceTest;
import server.Shop;

/** The feed's popups when the server's data calls for them: a new diary note, a new day's key, a minor's real-name check. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest extends DeviceTest {
    @Test
    public void aNewDiaryNoteIsToldOnTheFeed() throws Exception {
        backend.signIn("13800000031", "三一");
        DiaryTest.say("900001", "今天下雨了");
        openHome();
        assertTrue(device.waitForText(10_000, "林夏写了新的日记"));
    }

    @Test
    public void aNewDaysKeyIsToldWhenTheBoxIsOpened() throws Exception {
        long uid = backend.signIn("13800000033", "三三").uid;
        openHome();
        device.tap("我知道了");
        device.settle(1000);
        assertFalse(device.screen().contains("lottie_view"));
        // the day turns: the lucky box gives the day's key
        Field customers = Shop.class.getDeclaredField("customers");
        customers.setAccessible(true);
        Object customer = ((Map<?, ?>) customers.get(backend.server.shop)).get(uid);
        Field keyDay = customer.getClass().getDeclaredField("keyDay");
        keyDay.setAccessible(true);
        keyDay.set(customer, LocalDate.now().minusDays(1));
        device.tap("cl_gift_box");
        assertTrue(device.waitFor(8000, () -> device.screen().contains("lottie_view")));
    }

    @Test
    public void aMinorIsAskedForTheRealNameCheckOnce() throws Exception {
        LoginResultInfo info = backend.signIn("13800000032", "三二");
        Map<String, Object> p = new HashMap<>();
        p.put("age", 16);
        Backend.call(true, "/v2/du/metaverse/users/" + info.uid + "?op=UpdateBasicInfo", p);
        p.put("phone", "13800000032");
        Backend.call(true, "/v2/du/metaverse/users/smscode/send?appId=metaverse", p);
        p.put("smsCode", Backend.call(false, "/debug/sms", p).getString("code"));
        UserPrefs.saveLoginInfo(Backend.call(true, "/v2/du/metaverse/users/login/mobile?appId=metaverse", p).parse(LoginResultInfo.class));
        openHome();
        assertTrue(device.waitFor(10_000, () -> device.screen().contains("et_card")));
        device.back();
        device.close();
        openHome();
        device.settle(2000);
        assertFalse(device.screen().contains("et_card"));
    }
}
