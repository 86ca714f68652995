package com.garvaren.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.ui.activity.loading.LoginListActivity;
import com.garvaren.misc.rsparser.DefaultResourceProvider;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.UserPrefs;
import host.Backend;
import host.DeviceTest;

/** Settings: customer service over IM, account info with the real-name check, account deletion, network diagnosis, the short-play list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DeviceTest {
    private LoginResultInfo me;

    @Before
    public void setUp() throws Exception {
        me = backend.signIn("13800000017", "Setter");
    }

    @Test
    public void realNameCheckRefusesAMalformedIdNumberAndCertifiesAGoodOne() {
        device.start(SettingActivity.class.getName());
        device.tap("rl_account_information");
        assertTrue(device.waitForText(5000, "13800000017"));
        assertTrue(device.screen().contains("未认证"));
        device.tap("rl_real_name_auth");
        device.settle(300);
        device.type("et_name", "张三");
        device.type("et_card", "110101200013011232");
        device.tap("tv_confirm");
        assertTrue(device.waitForText(5000, "Real name auth error failed"));
        device.type("et_card", "110101200001011232");
        device.tap("tv_confirm");
        assertTrue(device.waitFor(5000, () -> "实名认证成功".equals(device.toastOnScreen())));
        device.back();
        device.settle(300);
        device.tap("rl_account_information");
        assertTrue(device.waitForText(5000, "已认证"));
    }

    @Test
    public void customerServiceAnswersInTheImChatFromTheMeTabsSettings() throws Exception {
        // the customer-service uid among the constants that the start's resource check loads
        DefaultResourceProvider.getInstance().refresh(
                Backend.call(false, "/v2/resource/metaverse/1", new HashMap<>()).getJsonObject().toString());
        device.start(HomeTabActivity.buildIntent(device.app, 0));
        device.settle(1000);
        device.tap("tab_me_wrap");
        device.settle(1000);
        device.tap("v_setting");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof SettingActivity));
        device.tap("rl_connect_kefu_chat");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof ChatActivity));
        device.type("et_content", "怎么改头像？");
        device.tap("v_send");
        assertTrue(device.waitForText(10000, "客服已收到你的问题：“怎么改头像？”，我们会尽快处理。"));
    }

    @Test
    public void accountDeletionRemovesTheUserAndSignsOut() throws Exception {
        device.start(SettingActivity.class.getName());
        device.tap("tv_log_off");
        device.settle(300);
        device.tap("确定");
        assertTrue(device.waitFor(5000, () -> UserPrefs.getLoginInfo().uid == 0));
        int[] code = {1};
        ApiClient.get("/v2/du/metaverse/users/" + me.uid + "/info", new HashMap<>()).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int c, String msg, ApiResponse r) {
                code[0] = c;
            }
        });
        Backend.waitFor("user info", () -> code[0] != 1);
        assertEquals(-10004, code[0]);
        assertTrue(device.waitFor(3000, () -> !device.has(SettingActivity.class)));
    }

    @Test
    public void logoutClosesTheHomeSoTheNextUsersMeTabIsTheirs() throws Exception {
        device.start(HomeTabActivity.buildIntent(device.app, 4));
        assertTrue(device.waitFor(5000, () -> device.screen().contains("Setter")));
        device.tap("v_setting");
        device.settle(300);
        device.tap("tv_quit");
        assertTrue(device.waitFor(5000, () -> device.has(LoginListActivity.class)));
        // the planet behind it has its scene's events (the engine's second one comes a second after it is up)
        // before the next user signs in, as a user takes longer than that to sign in
        device.settle(1500);
        backend.signIn("13800000018", "Nextone");
        device.start(HomeTabActivity.buildIntent(device.app, 4));
        assertTrue(device.screen(), device.waitFor(5000, () -> device.screen().contains("Nextone")));
    }

    @Test
    public void networkDiagnosisChecksThisMachinesServer() {
        device.start(NetWorkDiagnosisActivity.class.getName());
        assertTrue(device.waitForText(15000, "诊断完成，点击复制结果"));
        String screen = device.screen();
        assertTrue(screen, screen.contains("诊断: " + backend.server.baseUrl() + "/__im"));
        assertTrue(screen, screen.contains("连接 127.0.0.1:" + backend.server.port()));
    }

    @Test
    public void shortPlayListShowsEachPlayersActAndHidesOnesWithoutVideo() throws Exception {
        // the resource data the app's version check loads at its start
        DefaultResourceProvider.getInstance().refresh(
                Backend.call(false, "/v2/resource/metaverse/1", new HashMap<>()).getJsonObject().toString());
        device.start(ShortPlayCheckActivity.class.getName());
        assertTrue(device.waitForText(5000, "  雨夜来客-画家 第3幕视频 "));
        assertTrue(device.screen().contains("  钟楼疑云-钟表匠 第1幕视频 "));
        assertFalse(device.screen().contains("钟楼疑云-学徒"));
    }
}
