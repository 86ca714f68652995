package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.resp.CharacterCardHomeResp;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

/** The card screen of a companion: buy a card for coins, wear it; a draw beyond the coins is refused. */
@RunWith(RobolectricTestRunner.class)
public class CharacterCardTest extends DeviceTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        uid = backend.signIn("13800000014", "卡卡").uid;
        device.start(new Intent(device.app, CharacterCardActivity.class).putExtra("companionUid", 900001L));
        assertTrue(device.waitForText(8000, "限量5"));
    }

    private CharacterCardHomeResp home() throws InterruptedException {
        String path = "/v2/ds/aicompanion/" + uid + "/900001/characterCard/home";
        return Backend.call(false, path, new HashMap<>()).parse(CharacterCardHomeResp.class);
    }

    private void buyTheLimitedCard() {
        device.tap("限量5");
        device.settle(300);
        device.tap("rl_open_btn");
        assertTrue(device.waitForText(5000, "购买成功"));
    }

    @Test
    public void aBoughtCardCostsItsPriceAndCanBeWorn() throws Exception {
        buyTheLimitedCard();
        assertTrue(device.screen().contains("\"晨光\""));
        assertEquals(500 - 120, backend.server.wallet.of(uid).coins);

        device.tap("tv_equip");
        assertTrue(device.waitForText(5000, "装扮成功"));
        CharacterCardHomeResp home = home();
        assertEquals(1, home.getMyCards().size());
        assertEquals(home.getMyCards().get(0).getId(), home.getEquippedCardId());
        assertTrue(device.waitForText(3000, "已拥有"));
        // the Mine tab lists the card
        CharacterCardActivity a = (CharacterCardActivity) device.top();
        RecyclerView mine = (RecyclerView) ((ViewGroup) a.getMineFragment().getView()).getChildAt(0);
        assertTrue(device.waitFor(3000, () -> mine.getAdapter().getItemCount() == 1));
    }

    /** The pager's page change runs to its end: the Mine page comes into sight and is the page in use. */
    @Test
    public void aSwipeBringsTheMinePageWhereTheBoughtCardIsWorn() throws Exception {
        buyTheLimitedCard();
        device.back();
        device.swipe("vp_container", "right");
        device.settle(1000);
        device.tap("已拥有");
        device.settle(300);
        device.tap("tv_equip");
        assertTrue(device.waitForText(5000, "装扮成功"));
    }

    /** A draw is being made when it answers; the companion's notice tells when it is ready and shows it. */
    @Test
    public void aDrawnCardIsToldByItsCompanionsNoticeWhichShowsIt() throws Exception {
        openHome();
        device.tap("iv_avatar");
        assertTrue(device.waitFor(5000, () -> device.screen().contains("tv_draw_card")));
        device.tap("tv_draw_card");
        assertTrue(device.waitForText(8000, "限量5"));
        device.tap("cl_card_container");
        device.settle(300);
        device.tap("rl_open_btn");
        assertTrue(device.waitForText(5000, "正在生成中请稍后"));
        assertTrue(device.waitFor(10000, () -> device.screen().contains("ta的卡片《")));
        String name = home().getMyCards().get(0).getCardName();
        assertTrue(device.screen().contains("ta的卡片《" + name + "》已生成"));
        device.tap("cl_diary_get");
        assertTrue(device.waitForText(5000, name));
    }

    @Test
    public void aDrawBeyondTheCoinsIsRefusedAndTakesNothing() throws Exception {
        backend.server.wallet.of(uid).coins = 100;
        device.tap("cl_card_container");
        device.settle(300);
        device.tap("rl_open_btn");
        assertTrue(device.waitForText(5000, "not enough gold coins"));
        assertEquals(100, backend.server.wallet.of(uid).coins);
        assertEquals(0, home().getMyCards().size());
    }
}
