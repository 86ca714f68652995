package com.garvaren.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.domain.UnityEvent;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.ExchangeActivity;
import com.garvaren.ui.activity.InputDialogActivity;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.ui.activity.diary.DiaryListActivity;
import com.garvaren.ui.activity.ourappearance.OurAppearanceActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** The Unity host (issue 19): the scene's events, the personality test over IM and the hand-off helpers. */
@RunWith(RobolectricTestRunner.class)
public class HRUnityTest extends DeviceTest {
    private LoginResultInfo user;
    private final List<UnityEvent> unityEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        user = backend.signIn("13800000019", "小十九");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUnityEvent(UnityEvent event) {
        unityEvents.add(event);
    }

    /** HRUnity as the home tab bar opens it: the loading scene, then the chat once the hot update is ready. */
    private void openUnity() {
        device.start(new Intent(device.app, HRUnityActivity.class));
        assertTrue(device.screen(), device.waitFor(8000, () -> device.screen().contains("et_input")));
    }

    @Test
    public void theScenesEventsOpenTheirPages() {
        openUnity();
        device.unity("1014");
        assertTrue(device.waitFor(3000, () -> device.has(DiaryListActivity.class)));
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HRUnityActivity));
        device.unity("1017");
        assertTrue(device.waitForText(3000, "Vip cloth desc"));
        device.tap("Go to open");
        assertTrue(device.waitFor(3000, () -> device.has(VipCardActivity.class)));
        device.settle(1000);
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HRUnityActivity));
        device.unity("1006");
        assertTrue(device.waitFor(3000, () -> device.has(CardActivity.class)));
        assertEquals(user.uid, device.top().getIntent().getLongExtra("uid", 0));
        // the card's page holds its fragment, which shows the user
        assertTrue(device.waitFor(5000, () -> device.screen().contains("\"小十九&")));
    }

    @Test
    public void theOracleAsksItsQuestionsAndTheAnswersLeadToTheResult() {
        openUnity();
        assertTrue(device.waitForText(5000, "你好，我是先知。周末你更想怎么过？"));
        String[] answers = {"在家看书", "找朋友倾诉", "温柔 幽默 坦诚"};
        for (String answer : answers) {
            device.tap("et_input");
            device.type("et_input", answer);
            device.tap("v_send");
            device.settle(800);
        }
        assertTrue(device.waitForText(5000, "用三个词形容理想中的伙伴吧。"));
        assertEquals(List.of(answers), backend.server.discussions.answersOf(user.uid));
        assertTrue(device.waitForText(5000, "查看结果"));
        device.tap("bl_see_result");
        assertTrue(device.waitFor(3000, () -> device.has(OurAppearanceActivity.class)));
        assertTrue(device.top().getIntent().getBooleanExtra("isTest", false));
    }

    @Test
    public void skippingTheTestOpensTheResult() {
        openUnity();
        device.tap("tv_skip");
        assertTrue(device.waitFor(3000, () -> device.has(OurAppearanceActivity.class)));
        assertTrue(backend.server.discussions.finished(user.uid));
    }

    @Test
    public void theHandOffHelpersReopenUnityAndSendTheTypedText() {
        device.launch();
        openUnity();
        HRUnityActivity first = (HRUnityActivity) device.top();
        device.start(new Intent(device.app, ExchangeActivity.class));
        assertTrue(device.waitFor(3000, () -> first.isFinishing() && device.top() instanceof HRUnityActivity));
        assertFalse(device.has(ExchangeActivity.class));

        EventBus.getDefault().register(this);
        device.start(new Intent(device.app, InputDialogActivity.class));
        device.tap("tv_chat_send");
        assertEquals("请输入消息内容！", device.toastOnScreen());
        device.type("et_content", "你好呀");
        device.tap("tv_chat_send");
        device.settle(200);
        assertEquals(1, unityEvents.size());
        assertEquals(UnityEvent.Type.SEND_COMMON_CHAT, unityEvents.get(0).getType());
        assertEquals("你好呀", unityEvents.get(0).getData());
    }
}
