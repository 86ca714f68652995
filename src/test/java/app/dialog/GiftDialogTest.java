package app.dialog;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;


import androidx.compose.runtime.MutableState;
import app.binding.LoveCompanionFragmentBinding;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.GiftRecordItem;
import com.garvaren.domain.resp.GiftShopItem;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift button of a companion page: the shop, a gift paid from the server's coins, the records; too few coins open the charge screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest extends ServerTest {
    @Test
    public void aGiftIsPaidFromTheCoinsAndListedInTheRecords() throws Exception {
        LoginResultInfo me = backend.signIn("13800000012", "十二");
        CompanionPage p = CompanionPage.open();
        ((LoveCompanionFragmentBinding) field(p.page, "binding")).guideLine.performClick();
        GiftDialog first = field(p.page, "menuHelper");
        MutableState<List<GiftShopItem>> shop = field(first, "gifts");
        Backend.waitFor("the gift shop", () -> !shop.getValue().isEmpty());
        List<GiftShopItem> gifts = shop.getValue();
        GiftShopItem tea = gifts.get(1);
        assertEquals("奶茶", tea.getGiftName());
        Function2<GiftShopItem, Integer, ?> send = field(first, "onSendGift");
        send.invoke(tea, 5);
        Backend.waitFor("the gift paid", () -> backend.server.wallet.of(me.uid).coins == 500 - 5 * tea.getPrice());
        Backend.waitFor("the shop closed", () -> !first.isShowing());

        // 10 guitar picks cost more than is left: nothing is taken and the charge screen opens
        send.invoke(gifts.get(2), 10);
        CompanionPage.started(ChargeDialogActivity.class);
        assertEquals(500 - 5 * tea.getPrice(), backend.server.wallet.of(me.uid).coins);

        ((Function0<?>) field(first, "onTaGiftsClick")).invoke();
        MutableState<List<GiftRecordItem>> records = field(field(p.page, "actionDialog"), "records");
        Backend.waitFor("the records", () -> records.getValue().size() == 1);
        assertEquals("奶茶", records.getValue().get(0).getGiftName());
        assertEquals(5, records.getValue().get(0).getGiftCount());
    }
}
