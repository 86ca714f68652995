package com.garvaren.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvaren.ui.GuDaApp;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.domain.resp.DailyChatProductInfo;
import com.garvaren.manager.im.IMMessage;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.charge.DailyChatChargeActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.binding.LoveCompanionFragmentBinding;
import app.dialog.ChargeSelectDialog;
import app.im.chat.ImMessageCallback;
import app.im.chat.ImServices;
import app.im.chat.MessageHistory;
import app.ui.adapter.LoveCompanionMessageAdapter;
import app.util.UserPrefs;
import app.viewmodel.AccountViewModel;
import app.viewmodel.CompanionViewModel;
import host.Backend;
import host.CompanionPage;
import server.Im;
import server.Wallet;

/** The companion page: a reply said anew, the plot taken on, older messages in history mode, the status bar, the quota. */
@RunWith(RobolectricTestRunner.class)
public class LoveCompanionChatTest {
    private Backend backend;
    private LoveCompanionFragment page;
    private LoveCompanionFragmentBinding binding;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.signIn("13800000011", "十一");
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class,
                HomeTabActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        Backend.waitFor("a companion page", () -> (page = LoveCompanionsFragment.findCompanionChildFragment(activity)) != null);
        Field f = LoveCompanionFragment.class.getDeclaredField("binding");
        f.setAccessible(true);
        binding = (LoveCompanionFragmentBinding) f.get(page);
        Backend.waitFor("the first load", () -> !page.viewModel.getLoading());
    }

    @After
    public void tearDown() {
        MessageHistory.Companion.setPageSize(20);
        backend.stop();
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        for (LoveCompanionMessageAdapter.ListItem item : ((LoveCompanionMessageAdapter) binding.companionList.getAdapter()).getItems()) {
            if (item instanceof LoveCompanionMessageAdapter.ListItem.Message) {
                out.add(((LoveCompanionMessageAdapter.ListItem.Message) item).getImMessage().getMsgData().getData().getContent().get(0).getValue());
            }
        }
        return out;
    }

    private static View shownView(View v, String word) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownView(((ViewGroup) v).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the button with that word on the list (the page drops a second tap within 400 ms). */
    private void tap(String word) throws Exception {
        Thread.sleep(450);
        Backend.waitFor(word, () -> shownView(binding.companionList, word) != null);
        shownView(binding.companionList, word).performClick();
    }

    private void say(String text) throws Exception {
        Thread.sleep(450);
        binding.searchInput.setText(text);
        binding.ornamentFive.performClick();
    }

    @Test
    public void aReplyIsSaidAnewThePlotGoesOnAndHistoryModeLoadsOlderMessages() throws Exception {
        say("你在练琴吗？");
        Backend.waitFor("the reply", () -> shown().contains("嗯，我在练琴。"));
        tap("重说");
        Backend.waitFor("the reply said anew", () -> shown().contains("你是说“你在练琴吗”？让我想想……"));
        assertFalse(shown().contains("嗯，我在练琴。"));
        tap("继续");
        Backend.waitFor("the plot", () -> shown().contains("（第1幕）林夏……嗯，我在练琴。"));

        // history mode shows the whole page; a pull loads the older one
        MessageHistory.Companion.setPageSize(2);
        page.refreshData();
        Backend.waitFor("the newest page", () -> page.viewModel.getMessageList().size() == 2);
        binding.bottomRow.performClick();
        assertEquals(LoveCompanionFragment.ChatMode.HISTORY_CHAT, page.getChatMode$ui());
        binding.refreshLayout.autoRefresh();
        Backend.waitFor("the older page", () -> shown().size() == 3);
        assertEquals("你在练琴吗？", shown().get(0));
    }

    /** The start's resource check brings the server's constants (the share page, the charge dialog's texts). */
    private static void loadConstants() throws InterruptedException {
        new AccountViewModel().checkResourceVersion();
        Backend.waitFor("the constants", () -> ResourceLookup.getValue("ai.companion.share.h5.url").endsWith("/h5/companion.html"));
    }

    @Test
    public void aShareOfTheCompanionReachesTheShareSdk() throws Exception {
        // the SDK init sets up the share platforms
        loadConstants();
        ((GuDaApp) RuntimeEnvironment.getApplication()).updateDeviceState(false);
        Thread.sleep(450);
        binding.ornamentSix.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        Backend.waitFor("the share SDK's answer", () -> "No install qq".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStatusBarsOfTheStoryUnlockFreeThriceThenWantEnergyAndAnOldMessageIsGone() throws Exception {
        loadConstants();
        say("早");
        Backend.waitFor("the reply", () -> page.viewModel.getMessageList().size() == 2);
        tap("继续");
        Field busy = CompanionViewModel.class.getDeclaredField("statusUnlocking");
        busy.setAccessible(true);
        for (String bar : new String[]{"此刻心情", "内心独白", "小秘密"}) {
            tapBar(bar);
            Backend.waitFor(bar + " unlocked", () -> !getBoolean(busy, page.viewModel));
        }
        Backend.waitFor("the mood on screen", () -> shownView(binding.companionList, "有点好奇，因为你说了“早”。") != null);
        // the first tap on a locked bar told the rule
        assertTrue(ShadowToast.showedToast("每天可免费查看3次状态，之后每次消耗1点能量"));
        assertFalse("能量不足".equals(page.viewModel.getToastMessage().getValue()));
        tap("继续");
        Backend.waitFor("the next scene", () -> page.viewModel.getMessageList().size() == 4);
        tapBar("此刻心情");
        Backend.waitFor("no energy", () -> "能量不足".equals(page.viewModel.getToastMessage().getValue()));
        page.viewModel.unlockStatusBar("msg-0", 1);
        Backend.waitFor("an old message", () -> "消息已过期，请刷新后重试".equals(page.viewModel.getToastMessage().getValue()));
    }

    /** Taps the title of the last scene's status bar (its collapsed row takes the tap). */
    private void tapBar(String title) throws Exception {
        Thread.sleep(450);
        Backend.waitFor(title, () -> shownView(binding.companionList, title) != null);
        View last = null;
        for (int i = 0; i < binding.companionList.getChildCount(); i++) {
            View found = shownView(binding.companionList.getChildAt(i), title);
            last = found == null ? last : found;
        }
        ((View) last.getParent()).performClick();
    }

    private static boolean getBoolean(Field f, Object o) {
        try {
            return f.getBoolean(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void atTheEndOfTheDaysQuotaTheCompanionAsksForACharge() throws Exception {
        loadConstants();
        boolean[] sent = {false};
        for (int i = 0; i <= Im.DAILY_QUOTA; i++) {
            sent[0] = false;
            ImServices.INSTANCE.getConversationCallback().sendText(page.companion.getUid(), null, "第" + i + "句", 501, 2, new ImMessageCallback() {
                @Override
                public void onSuccess(IMMessage message) {
                    sent[0] = true;
                }

                @Override
                public void onFailure(int errno, String errmsg) {
                }
            });
            Backend.waitFor("message " + i, () -> sent[0]);
        }
        // the message that left Im.LOW_QUOTA brought the companion's offer of the daily chat pack
        DailyChatProductInfo pack = (DailyChatProductInfo) CompanionPage.started(DailyChatChargeActivity.class).getSerializableExtra("productInfo");
        assertEquals(401, pack.getAlipayProductId());
        Backend.waitFor("the charge dialog", () -> ShadowDialog.getLatestDialog() instanceof ChargeSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        IMMessage last = page.viewModel.getMessageList().get(page.viewModel.getMessageList().size() - 1);
        assertEquals(504, last.getMsgData().getType());
        assertEquals(4, last.getMsgData().getSubType());
        assertEquals(0, last.energy());
        // energy (the pack's, or claimed) takes the chat on: the next message gets a reply and uses one
        Wallet.Purse purse = backend.server.wallet.of(UserPrefs.getLoginInfo().uid);
        purse.energy = 2;
        ImServices.INSTANCE.getConversationCallback().sendText(page.companion.getUid(), null, "再聊一句", 501, 2, new ImMessageCallback() {
            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onFailure(int errno, String errmsg) {
            }
        });
        Backend.waitFor("the reply", () -> {
            List<IMMessage> list = page.viewModel.getMessageList();
            return list.get(list.size() - 1).getMsgData().getType() == 501;
        });
        assertEquals(1, purse.energy);
    }
}
