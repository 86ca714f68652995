package com.garvaren.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.DiaryNoticeItem;
import com.garvaren.manager.im.ImUser;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.diary.DiaryDetailActivity;
import com.garvaren.ui.activity.diary.DiaryListActivity;
import com.garvaren.ui.activity.diary.DiaryTest;
import com.garvaren.ui.fragment.LoveCompanionFragment;
import com.garvaren.ui.fragment.LoveCompanionsFragment;
import com.garvaren.ui.activity.charge.ChargeDialogActivity;
import com.garvaren.ui.activity.charge.MallActivity;
import com.garvaren.ui.activity.charge.VipCardActivity;
import com.garvaren.ui.activity.chat.CollectHouseActivity;
import com.garvaren.ui.activity.friend.AddFriendActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.garvaren.ui.activity.html.CenterHtmlDialogActivity;
import com.garvaren.ui.activity.html.HalfHtmlDialogActivity;
import com.garvaren.ui.activity.html.HtmlOriginWebviewDisplayActivity;
import com.garvaren.ui.activity.html.NewHtmlActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.BribeTiaDialog;
import app.dialog.CompanionCommentDialog;
import app.dialog.HeartbeatInstructionDialog;
import com.garvaren.domain.JumpBuilder;
import com.garvaren.domain.resp.ChatCompanion;
import com.garvaren.ui.activity.chat.LoveCompanionHomeActivity;

import android.content.Intent;
import app.http.ApiResponse;
import app.util.UserPrefs;
import app.viewmodel.AccountViewModel;
import com.garvaren.ui.GuDaApp;
import com.garvaren.ui.activity.loading.AutoLoadingActivity;
import com.garvaren.unity.HRUnityActivity;
import com.tencent.qcloud.tim.push.TIMPushManager;

import host.Backend;
import host.CompanionPage;
import host.DeviceTest;

/** The guda:// dispatcher: each link opens its page, from the home screen and from an H5 page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends DeviceTest {
    private LoginResultInfo user;

    @Before
    public void setUp() throws Exception {
        // the splash's agreement and permission notice were accepted on an earlier start, so the push listener
        // comes with the IM login
        UserPrefs.setShowRoomRecommendShown(false);
        UserPrefs.setMsgPermissionsShown(true);
        user = backend.signIn("13800000018", "小十八");
        device.start(HomeTabActivity.Companion.buildIntent(device.app, 0));
        device.settle(500);
    }

    private static String base64(String url) {
        return Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void eachLinkOpensItsPage() {
        Map<String, Class<? extends Activity>> links = new LinkedHashMap<>();
        links.put("guda://getGold", ChargeDialogActivity.class);
        links.put("guda://getMallGold", MallActivity.class);
        links.put("guda://membercard", VipCardActivity.class);
        links.put("guda://dollMuseum", CollectHouseActivity.class);
        links.put("guda://showAddFriend/" + (user.uid + 1), AddFriendActivity.class);
        links.put("guda://halfposter/" + base64(backend.server.pages.url("events")), HalfHtmlDialogActivity.class);
        links.put("guda://fullpageposter/" + base64(backend.server.pages.url("events")), NewHtmlActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> link : links.entrySet()) {
            Activity home = device.top();
            AppNavigator.handleLink(home, String.valueOf(user.uid), link.getKey(), false);
            assertTrue(link.getKey(), device.waitFor(3000, () -> device.has(link.getValue())));
            device.settle(1000);
            device.top().finish();
            assertTrue(link.getKey(), device.waitFor(3000, () -> device.top() == home));
        }
        // the user's own uid adds no friend
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://showAddFriend/" + user.uid, false);
        device.settle(300);
        assertTrue(device.top() instanceof HomeTabActivity);
    }

    /** The companion on the home page. */
    @Test
    public void aPushedCompanionLinkWaitsForTheSignInAndOpensTheCompanionsPage() {
        // the home page is closed first: reloading an open one with another companion trips its pager
        device.top().finish();
        device.settle(300);
        TIMPushManager.getInstance().tapNotification("guda://companion/chat/900003");
        assertTrue(device.waitFor(3000, () -> device.has(AutoLoadingActivity.class)));
        assertTrue(device.waitFor(15000, () -> "900003".equals(CompanionPage.shownUid(device.top()))));
        // a second start signs in again by the same login token
        device.top().finish();
        device.settle(300);
        TIMPushManager.getInstance().tapNotification("guda://companion/chat/900003");
        assertTrue(device.waitFor(15000, () -> "900003".equals(CompanionPage.shownUid(device.top()))));
        // a shared companion's link, from another page, opens the home page on that companion
        device.top().finish();
        device.start(new Intent(device.app, DiaryListActivity.class));
        device.settle(500);
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://shareAiCompanion/900002", false);
        assertTrue(device.waitFor(15000, () -> "900002".equals(CompanionPage.shownUid(device.top()))));
        // a comment notice's link on that companion's page opens its comments
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://comment/900002/" + (user.uid + 1) + "/" + user.uid + "/1/2", false);
        assertTrue(device.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof CompanionCommentDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void companionLinksOpenItsPhoneChatOrANoteOfItsDiary() throws Exception {
        String me = String.valueOf(user.uid);
        // the companion's phone chat
        AppNavigator.handleLink(device.top(), me, "guda://companionPhone/900001", false);
        assertTrue(device.waitFor(5000, () -> device.has(ChatActivity.class)));
        ImUser peer = device.top().getIntent().getSerializableExtra("user", ImUser.class);
        assertEquals("900001", peer.getUid());
        assertEquals(3, peer.getType());
        device.top().finish();
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HomeTabActivity));
        // a note of the diary, which the user's words to the companion wrote
        DiaryTest.say("900001", "今天下雨了");
        ApiResponse latest = Backend.call(false, "/v2/aiagent/notes/companion/latest?ownerUid=0", new HashMap<>());
        String note = latest.fromJson(DiaryNoticeItem.class, latest.getString("note")).getNoteId();
        AppNavigator.handleLink(device.top(), me, "guda://diary/" + note, false);
        assertTrue(device.waitFor(5000, () -> device.has(DiaryDetailActivity.class)));
        assertTrue(device.waitForText(3000, "今天你和我说了1句话。\n你说：「今天下雨了」我记下了。"));
    }

    /**
     * A guda: link tapped in a message of the companion's chat, handed on as the chat's message adapter does (with
     * the message's id and the page's companion): the command link opens the page's command dialog on that command
     * for that message, the story link the companion's home on its story tab.
     */
    @Test
    public void aLinkInTheCompanionsChatOpensItsCommandOrItsStory() {
        assertTrue(device.waitFor(8000, () -> CompanionPage.shownUid(device.top()) != null));
        LoveCompanionFragment page = LoveCompanionsFragment.findCompanionChildFragment(device.top());
        AppNavigator.handleJumpLink(device.top(), tapped(page, "guda://companion/command?commandId=2"));
        assertTrue(device.waitFor(3000, () -> ShadowDialog.getLatestDialog() instanceof HeartbeatInstructionDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(Long.valueOf(2), CompanionPage.<Long>field(ShadowDialog.getLatestDialog(), "commandId"));
        assertEquals("msg-1", CompanionPage.<String>field(ShadowDialog.getLatestDialog(), "messageId"));
        ShadowDialog.getLatestDialog().dismiss();
        device.settle(300);
        AppNavigator.handleJumpLink(device.top(), tapped(page, "guda://aicompanion/story"));
        assertTrue(device.waitFor(3000, () -> device.has(LoveCompanionHomeActivity.class)));
        assertEquals(page.getCompanion().getUid(), device.top().getIntent().getSerializableExtra("companion", ChatCompanion.class).getUid());
        assertTrue(device.waitFor(3000, () -> CompanionPage.<androidx.fragment.app.Fragment>field(device.top(), "storyFragment").isVisible()));
    }

    private JumpBuilder tapped(LoveCompanionFragment page, String link) {
        JumpBuilder builder = new JumpBuilder().setLoginUid(String.valueOf(user.uid)).setContent(link);
        builder.addParam("messageId", "msg-1");
        builder.addParam("chatCompanion", page.getCompanion());
        return builder;
    }

    @Test
    public void theAlbumLinkOfADiaryMapNoticeOpensTheCouplePhotoOnTheCompanionsPage() {
        assertTrue(device.waitFor(8000, () -> CompanionPage.shownUid(device.top()) != null));
        String companion = CompanionPage.shownUid(device.top());
        String photo = backend.server.baseUrl() + "/files/photo-0.png";
        String ext = "{\\\"resultImageUrl\\\":\\\"" + photo + "\\\"}";
        backend.server.im.notify(companion, user.uid, 500, 15, "{\"avatar\":\"\",\"message\":\"合照做好了\",\"extraMessage\":\"去相册看看\","
                + "\"redirectUrl\":\"guda://aicompanion/bribeTia/album?companionUid=" + companion + "\",\"ext\":\"" + ext + "\"}");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("\"合照做好了\"")));
        device.tap("cl_diary_get");
        assertTrue(device.waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof BribeTiaDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // from another page, the link opens home on that companion, whose page opens the couple photo too
        String other = "900001".equals(companion) ? "900002" : "900001";
        ShadowDialog.getLatestDialog().dismiss();
        device.start(new Intent(device.app, DiaryListActivity.class));
        device.settle(500);
        JumpBuilder album = new JumpBuilder().setLoginUid(String.valueOf(user.uid))
                .setContent("guda://aicompanion/bribeTia/album?companionUid=" + other);
        album.addParam("ext", ext.replace("\\", ""));
        AppNavigator.handleJumpLink(device.top(), album);
        assertTrue(device.waitFor(15000, () -> other.equals(CompanionPage.shownUid(device.top()))));
        assertTrue(device.waitFor(10000, () -> ShadowDialog.getLatestDialog() instanceof BribeTiaDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aTopicLinkInThePlanetsChatShowsItsTopic() {
        device.start(new Intent(device.app, HRUnityActivity.class));
        assertTrue(device.waitFor(8000, () -> device.screen().contains("et_input")));
        // the running tip above the chat (a drawn view: its text read as it holds it)
        android.view.View tip = device.top().findViewById(com.garvaren.ui.R.id.marquee_tip);
        // a link without the topic's id sets none
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://topic/聊聊音乐/", false);
        device.settle(300);
        assertEquals(false, "聊聊音乐".equals(CompanionPage.field(tip, "text")));
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://topic/聊聊音乐/12", false);
        assertTrue(device.waitFor(2000, () -> "聊聊音乐".equals(CompanionPage.field(tip, "text"))));
    }

    @Test
    public void sharingTheAppReachesEachPlatformWhichIsNotInstalled() {
        // the app's constants carry the invitation page to share: the start's resource check takes the server's newer data
        new AccountViewModel().checkResourceVersion();
        // and its SDK init sets up the share platforms
        ((GuDaApp) device.app).updateDeviceState(false);
        assertTrue(device.waitFor(3000, () -> ResourceLookup.getValue("friend.share.h5.url").endsWith("/h5/invite.html")));
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://shareapp", false);
        device.settle(200);
        device.tap("QQ");
        assertTrue(device.waitFor(2000, () -> "No install qq".equals(device.toastOnScreen())));
        AppNavigator.handleLink(device.top(), String.valueOf(user.uid), "guda://shareapp", false);
        device.settle(200);
        device.tap("微信");
        assertTrue(device.waitFor(2000, () -> "Platform wx verson low tip".equals(device.toastOnScreen())));
        // the agreement page's share button (shown when its intent asks for it) reaches the platforms too
        device.start(new Intent(device.app, HtmlOriginWebviewDisplayActivity.class).putExtra("title", "用户协议")
                .putExtra("url", backend.server.pages.url("invite")).putExtra("showShare", true));
        device.settle(500);
        device.tap("iv_nav_right");
        device.settle(200);
        device.tap("QQ");
        assertTrue(device.waitFor(2000, () -> "No install qq".equals(device.toastOnScreen())));
    }

    @Test
    public void aTappedPushOpensTheSplashOrInUnityItsLink() {
        TIMPushManager.getInstance().tapNotification("guda://membercard");
        assertTrue(device.waitFor(3000, () -> device.has(AutoLoadingActivity.class)));
        assertEquals("guda://membercard", PageReporter.pendingPageName);
        device.start(new Intent(device.app, HRUnityActivity.class));
        assertTrue(device.waitFor(8000, () -> device.screen().contains("et_input")));
        TIMPushManager.getInstance().tapNotification("guda://getMallGold");
        assertTrue(device.waitFor(3000, () -> device.has(MallActivity.class)));
    }

    @Test
    public void aServerPageLoadsAndItsLinksGoToTheDispatcherOrClose() {
        AppNavigator.openNewHtml(device.top(), backend.server.pages.url("events"));
        followLink("开通会员", "guda://membercard", VipCardActivity.class, NewHtmlActivity.class);
        device.tap("关闭");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HomeTabActivity));
        assertEquals(false, device.has(NewHtmlActivity.class));
        // the centred page dialog does the same; a tap beside the page closes it
        AppNavigator.openCenterHtmlDialog(device.top(), backend.server.pages.url("events"));
        followLink("领取金币", "guda://getGold", ChargeDialogActivity.class, CenterHtmlDialogActivity.class);
        device.tap("v_outside");
        assertTrue(device.waitFor(3000, () -> device.top() instanceof HomeTabActivity));
    }

    /** Taps the page's link, which opens its screen; that screen closed, the page is back on top. */
    private void followLink(String text, String href, Class<? extends Activity> opened, Class<? extends Activity> page) {
        assertTrue(device.waitFor(3000, () -> device.screen().contains("link \"" + text + "\" " + href)));
        device.tap(text);
        assertTrue(device.waitFor(3000, () -> device.has(opened)));
        device.settle(1000);
        device.top().finish();
        assertTrue(device.waitFor(3000, () -> page.isInstance(device.top())));
    }
}
