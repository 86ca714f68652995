package com.garvaren.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.domain.UnityEvent;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.ExchangeActivity;
import com.garvaren.ui.activity.InputDialogActivity;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.ui.activity.diary.DiaryDetailActivity;
import com.garvaren.ui.activity.diary.DiaryListActivity;
import com.garvaren.ui.activity.diary.DiaryTest;
import com.garvaren.ui.activity.home.HomeTabActivity;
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
import org.robolectric.shadows.ShadowLog;

import app.house.PlanetHouseTest;

import host.Backend;
import host.CompanionPage;
import host.DeviceTest;

/** The Unity host: the scene's events, the personality test over IM and the hand-off helpers. */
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
    public void theScenesOtherEventsChangeTheChatAndOpenTheirPages() throws Exception {
        DiaryTest.say("900001", "今天下雨了");
        PlanetHouseTest.post("planet/house/buy", "uid", user.uid, "houseId", 1);
        PlanetHouseTest.post("planet/house/buy", "uid", user.uid, "houseId", 2);
        // the splash, its agreement passed, takes the server's constants (the invitation page to share); the home's tab opens the planet
        device.launch();
        device.tap("tv_dialog_use");
        device.tap("tv_know");
        assertTrue(device.waitForText(10000, "我知道了"));
        device.tap("我知道了");
        device.settle(1000);
        device.tap("tab_unity_wrap");
        assertTrue(device.waitFor(8000, () -> device.top() instanceof HRUnityActivity && device.screen().contains("et_input")));
        assertFalse(ResourceLookup.getStringConstant("friend.share.h5.url").isEmpty());
        // 1007: "1" hides the tab bar, "0" shows it again
        device.unity("1007", "1");
        assertTrue(device.waitFor(1000, () -> !device.screen().contains("tab_unity_wrap")));
        device.unity("1007", "0");
        assertTrue(device.waitFor(1000, () -> device.screen().contains("tab_unity_wrap")));
        // 1011: a topic with its id runs above the chat
        device.unity("1011", "聊聊音乐", "12");
        View tip = device.top().findViewById(R.id.marquee_tip);
        assertTrue(device.waitFor(2000, () -> "聊聊音乐".equals(CompanionPage.field(tip, "text"))));
        // 1015: "0" holds the send button while the scene is busy, "1" frees it
        assertTrue(device.waitForText(5000, "你好，我是先知。周末你更想怎么过？"));
        device.unity("1015", "0");
        device.type("et_input", "在家看书");
        device.tap("v_send");
        assertEquals("消息正在发送中哦!", device.toastOnScreen());
        device.unity("1015", "1");
        device.tap("v_send");
        assertTrue(device.waitFor(3000, () -> backend.server.discussions.answersOf(user.uid).contains("在家看书")));
        // 1021: the doll in focus shows its mood
        device.unity("1021", "{\"dollId\":5,\"moodCode\":\"开心\",\"starLevel\":3}");
        assertTrue(device.waitForText(1000, "开心"));
        // 1019: the scene gets the signed-in user again
        device.unity("1019");
        device.settle(200);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(l -> l.msg.contains("Canvas.updateUserInfo")
                && l.msg.contains("\"uid\":\"" + user.uid + "\"")));
        // 1012: the recharge prompt leads to the charge page
        device.unity("1012");
        assertTrue(device.waitFor(1000, () -> device.screen().contains("bl_yes")));
        device.tap("bl_yes");
        assertTrue(device.waitFor(3000, () -> device.has(ChargeDialogActivity.class)));
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HRUnityActivity));
        // 1016: the share sheet shares the invitation to QQ, which is not installed
        device.unity("1016");
        assertTrue(device.waitFor(1000, () -> device.screen().contains("share_qq")));
        device.tap("share_qq");
        assertTrue(device.waitFor(2000, () -> "No install qq".equals(device.toastOnScreen())));
        // 1020: the house dialog opens on the house the scene names
        device.unity("1020", "{\"runtimeId\":\"1002\"}");
        assertTrue(device.waitForText(3000, "星光树屋"));
        assertEquals(View.VISIBLE, ((View) device.find("星光树屋").getParent()).findViewById(R.id.v_select).getVisibility());
        device.back();
        // 1008: a note the user has opens; one it has not is refused with the server's word
        device.unity("1008", "99");
        assertTrue(device.waitFor(3000, () -> "没有这篇日记".equals(device.toastOnScreen())));
        device.unity("1008", "1");
        assertTrue(device.waitFor(3000, () -> device.has(DiaryDetailActivity.class)));
        assertTrue(device.waitFor(3000, () -> device.screen().contains("你说：「今天下雨了」我记下了。")));
        device.back();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HRUnityActivity));
        // 1004: the hall's companion opens on the home page
        device.unity("1004", "900002");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof HomeTabActivity
                && "900002".equals(CompanionPage.shownUid(device.top()))));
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
        device.settle(1000); // its chat settles, as a user sees it
        device.start(new Intent(device.app, ExchangeActivity.class));
        assertTrue(device.waitFor(3000, () -> first.isFinishing() && device.top() instanceof HRUnityActivity));
        assertFalse(device.has(ExchangeActivity.class));
        // the new planet leaves its loading scene, though the old one goes after it came
        assertTrue(device.screen(), device.waitFor(8000, () -> device.screen().contains("et_input")));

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
