package com.garvaren.ui.activity.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.ApiResponse;
import com.garvaren.domain.resp.DiaryNoticeItem;
import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.activity.html.NewHtmlActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The companion's diary: a note of each day's talk, opened with its text, a long day's as a page in H5. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends DeviceTest {
    private static final String LATEST = "/v2/aiagent/notes/companion/latest?ownerUid=0";

    /** The user says a text to a companion over IM, as the chat page sends it. */
    public static void say(String companionUid, String text) throws InterruptedException {
        String custom = "{\"type\":501,\"subType\":1,\"data\":{\"content\":[{\"sequence\":1,\"type\":\"text\",\"value\":\"" + text + "\"}]}}";
        boolean[] sent = {false};
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                custom.getBytes(StandardCharsets.UTF_8)), companionUid, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage m) {
                sent[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Backend.waitFor("the text sent", () -> sent[0]);
    }

    @Test
    public void theListHoldsANoteOfEachCompanionsDayThatOpensWithItsTextOrAsAPage() throws Exception {
        backend.signIn("13800000016", "日记");
        say("900001", "你在练琴吗？");
        say("900001", "今天下雨了");
        for (String text : new String[] {"又来图书馆了", "借了一本书", "外面好冷", "明天见"}) {
            say("900002", text);
        }
        ApiResponse latest = Backend.call(false, LATEST, new HashMap<>());
        assertEquals("沈言", latest.fromJson(DiaryNoticeItem.class, latest.getString("note")).getAgentName());
        device.start(DiaryListActivity.class.getName());
        assertTrue(device.waitForText(5000, "沈言"));
        device.swipe("rc_diary_list", "up");
        assertTrue(device.screen(), device.waitFor(3000, () -> device.screen().contains("你说：「今天下雨了」我记下了。—— 林夏")));
        device.settle(1500);
        device.tap("林夏");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof DiaryDetailActivity));
        assertTrue(device.waitForText(3000, "今天你和我说了2句话。\n你说：「你在练琴吗？」我记下了。\n你说：「今天下雨了」我记下了。"));
        device.back();
        // a pull at the top of the list reloads it, with a note written since
        device.swipe("rc_diary_list", "down");
        device.settle(500);
        say("900003", "晚安");
        device.swipe("sr_diary_list", "down");
        assertTrue(device.screen(), device.waitForText(5000, "白露"));
        device.settle(1500);
        device.tap("沈言");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof NewHtmlActivity));

        // a note the user does not have (guda://diary/99) is refused with the server's word
        AppNavigator.fetchDiaryNote(device.top(), "99");
        assertTrue(device.waitFor(3000, () -> "没有这篇日记".equals(device.toastOnScreen())));
        // every note is seen now: the companion page has no new one to tell of
        assertEquals(false, Backend.call(false, LATEST, new HashMap<>()).getBoolean("hasNew"));
    }
}
