package com.garvaren.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.manager.im.IMMessage;
import com.garvaren.ui.R;
import com.garvaren.ui.fragment.LoveCompanionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.im.chat.ImMessageCallback;
import app.im.chat.ImServices;
import app.util.UserPrefs;
import app.viewmodel.CompanionViewModel;
import host.Backend;

/** Rewinding the chat to a chosen reply: the later messages are gone from the history. */
@RunWith(RobolectricTestRunner.class)
public class SelectHistoryActivityTest {
    private Backend backend;
    private ChatCompanion companion;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.signIn("13800000111", "一一一");
        companion = Backend.call(false, "/v2/ds/aicompanion/" + UserPrefs.getLoginInfo().uid + "/hotlist", new HashMap<>())
                .getList(ChatCompanion.class, "entities").get(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void send(String text) throws Exception {
        boolean[] sent = {false};
        ImServices.INSTANCE.getConversationCallback().sendText(companion.getUid(), null, text, 501, 2, new ImMessageCallback() {
            @Override
            public void onSuccess(IMMessage message) {
                sent[0] = true;
            }

            @Override
            public void onFailure(int errno, String errmsg) {
            }
        });
        Backend.waitFor(text, () -> sent[0]);
    }

    private static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView && v.getId() == R.id.tv_content) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static List<String> words(SelectHistoryActivity page) {
        List<String> out = new ArrayList<>();
        for (TextView t : texts(page.findViewById(R.id.rc_content))) out.add(t.getText().toString());
        return out;
    }

    private SelectHistoryActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHistoryActivity.class).putExtra("companion", companion);
        SelectHistoryActivity page = Robolectric.buildActivity(SelectHistoryActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rc_content);
        Backend.waitFor("the history", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            return words(page).size() > 1;
        });
        return page;
    }

    @Test
    public void theMessagesAfterTheChosenReplyAreGone() throws Exception {
        send("你在练琴吗？");
        send("我今天很累");
        long replied = System.currentTimeMillis() + 1500; // the poll hands the replies on every 500 ms
        Backend.waitFor("the replies", () -> System.currentTimeMillis() > replied);
        SelectHistoryActivity page = open();
        assertEquals(List.of("", companion.getOpeningLine(), "嗯，我在练琴。", "你今天很累？多跟我说说吧。"), words(page));
        for (TextView t : texts(page.findViewById(R.id.rc_content))) if (t.getText().toString().equals("嗯，我在练琴。")) t.performClick();
        assertTrue(page.findViewById(R.id.bl_start).isShown());
        page.findViewById(R.id.bl_start).performClick();
        Backend.waitFor("the rewind", page::isFinishing);
        assertTrue(LoveCompanionFragment.getNeedRefresh());
        assertEquals(List.of("", companion.getOpeningLine(), "嗯，我在练琴。"), words(open()));
    }

    @Test
    public void aPointThatIsNotInTheChatIsRefused() throws Exception {
        SelectHistoryActivity page = open();
        java.lang.reflect.Field f = SelectHistoryActivity.class.getDeclaredField("viewModel");
        f.setAccessible(true);
        CompanionViewModel vm = (CompanionViewModel) f.get(page);
        boolean[] outcome = {true};
        vm.getChatHistoryDeletedLive().observeForever(v -> outcome[0] = v);
        vm.deleteChatHistory("msg-0");
        Backend.waitFor("the refusal", () -> !outcome[0]);
        assertFalse(page.isFinishing());
    }
}
