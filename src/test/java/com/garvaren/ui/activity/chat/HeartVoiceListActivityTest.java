package com.garvaren.ui.activity.chat;

import static host.CompanionPage.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.binding.LoveCompanionFragmentBinding;
import app.viewmodel.HeartVoiceViewModel;
import app.viewmodel.MemoryListViewModel;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.HeartVoiceBean;
import com.garvaren.domain.resp.MemoryItemBean;
import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.html.NewHtmlActivity;
import host.Backend;
import host.CompanionPage;
import host.ServerTest;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A heart voice for each message sent to the companion, unlocked for coins by command 8, and the memories made of them. */
@RunWith(RobolectricTestRunner.class)
public class HeartVoiceListActivityTest extends ServerTest {
    @Test
    public void heartVoicesUnlockForCoinsAndShowAmongTheMemories() throws Exception {
        LoginResultInfo me = backend.signIn("13800000012", "十二");
        String uid = String.valueOf(me.uid);
        CompanionPage p = CompanionPage.open();
        LoveCompanionFragmentBinding b = field(p.page, "binding");
        for (String text : new String[] {"你在练琴吗？", "今天下雨了"}) {
            int sent = backend.server.im.sentTimes(uid, "900001").size();
            b.searchInput.setText(text);
            Thread.sleep(450); // taps 400 ms apart at least, else the page drops the second
            b.ornamentFive.performClick();
            Backend.waitFor("the message", () -> backend.server.im.sentTimes(uid, "900001").size() == sent + 1);
            // the page's own send ends first (it clears the input and waits for the reply), then the reply comes
            Backend.waitFor("the reply", () -> !(Boolean) field(p.page, "isSending") && !(Boolean) field(p.page, "isWaitingReply"));
        }

        AppNavigator.openHeartVoiceList(p.activity, uid, "900001", "");
        HeartVoiceListActivity voices = Robolectric.buildActivity(HeartVoiceListActivity.class,
                CompanionPage.started(HeartVoiceListActivity.class)).setup().get();
        HeartVoiceViewModel vm = field(voices, "viewModel");
        Backend.waitFor("the voices", () -> vm.getHeartVoiceLive().getValue() != null);
        List<HeartVoiceBean> list = vm.getHeartVoiceLive().getValue().getHeartVoices();
        assertEquals(List.of("害羞", "开心"), list.stream().map(HeartVoiceBean::getEmotionLabel).collect(Collectors.toList()));
        assertEquals(0, list.get(1).getStatus());

        vm.unlockHeartVoice(uid, "900001", list.get(1).getHeartVoiceId());
        Backend.waitFor("the voice open", () -> vm.getHeartVoiceLive().getValue().getHeartVoices().get(1).getStatus() == 2);
        assertEquals(490, backend.server.wallet.of(me.uid).coins);
        // without coins the voice stays locked and the screen is told to charge (state 8)
        backend.server.wallet.debit(me.uid, 490, "spent");
        vm.unlockHeartVoice(uid, "900001", list.get(0).getHeartVoiceId());
        Backend.waitFor("the charge state", () -> Integer.valueOf(8).equals(vm.getStateLiveData().getValue()));

        AppNavigator.openMemoryList(p.activity, uid, "900001", "", "");
        MemoryListActivity memories = Robolectric.buildActivity(MemoryListActivity.class,
                CompanionPage.started(MemoryListActivity.class)).setup().get();
        MemoryListViewModel mvm = field(memories, "viewModel");
        Backend.waitFor("the memories", () -> mvm.getMemoryListLive().getValue() != null);
        List<MemoryItemBean> items = mvm.getMemoryListLive().getValue().getMemories();
        assertEquals(2, items.size());
        assertEquals(true, items.get(1).getHeartVoice().getUnlocked());
        // a tap on the unlocked voice opens its page, which the memory's heartVoiceCommand names
        RecyclerView rows = memories.findViewById(R.id.rc_memory_list);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(CompanionPage.started(NewHtmlActivity.class).getStringExtra("url").contains("/pages/heartVoice.html?agentUid=900001&ownerUid=" + uid + "&recordId=1"));
    }
}
