package com.garvaren.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;
import com.garvaren.domain.bean.CommentNoticeBean;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.ui.GuDaApp;
import com.garvaren.unity.HRUnityActivity;
import com.garvaren.ui.fragment.LoveCompanionsFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import app.viewmodel.AccountViewModel;
import host.Backend;
import host.CompanionPage;
import host.DeviceTest;

/** The home tabs as a finger uses them: the tabs switch, the user's card shows what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends DeviceTest {
    @Test
    public void eachTabShowsItsPageAndTheBarStays() throws Exception {
        backend.signIn("13800000010", "小十");
        openHome();
        assertEquals("900001", CompanionPage.shownUid(device.top()));
        // the teen-mode prompt comes first
        device.tap("我知道了");
        device.tap("tab_search_wrap");
        assertTrue(device.waitForText(10_000, "沈言"));
        device.tap("tab_message_wrap");
        assertTrue(device.waitFor(5_000, () -> device.screen().contains("tab_layout")));
        device.tap("tab_me_wrap");
        assertTrue(device.waitFor(10_000, () -> device.screen().contains("\"小十")));
        device.tap("tab_unity_wrap");
        assertTrue(device.waitFor(10_000, () -> device.top() instanceof HRUnityActivity));
        // the planet asks for a second back to leave
        device.back();
        assertEquals("再次点击返回键退出程序", device.toastOnScreen());
        device.back();
        assertTrue(device.waitFor(10_000, () -> device.top() instanceof HomeTabActivity));
        device.tap("tab_companion_wrap");
        assertTrue(device.waitFor(10_000, () -> LoveCompanionsFragment.findCompanionChildFragment(device.top()) != null));
        assertTrue(device.screen().contains("home_bottom_tab"));
    }

    @Test
    public void theExtrasOpenTheCompanionOrTheTagTheyName() throws Exception {
        backend.signIn("13800000012", "十二");
        // the start's resource check brings the search's tags
        new AccountViewModel().checkResourceVersion();
        assertTrue(device.waitFor(5000, () -> ResourceLookup.getConstant("ai.companion.tag.name") != null));
        device.start(HomeTabActivity.buildIntent(device.app, 3));
        device.start(HomeTabActivity.buildIntent(device.app, 3).putExtra("agentUid", "900003").putExtra("commentNoticeBean",
                new CommentNoticeBean("1", "2", "900003", 0L, 0L, "好", "某人", "", "回复")));
        assertTrue(device.waitFor(10_000, () -> "900003".equals(CompanionPage.shownUid(device.top()))));
        assertTrue(device.waitFor(10_000, () -> device.screen().contains("window") && device.screen().split("\nwindow ").length > 2));
        device.start(HomeTabActivity.buildIntent(device.app, 1).putExtra("search_tag", "学长"));
        assertTrue(device.waitFor(10_000, () -> ((ViewPager2) device.find("view_pager_tags")).getCurrentItem() == 3));
        assertTrue(device.waitForText(10_000, "沈言"));
    }

    @Test
    public void theFriendsPagesInvitePanelHandsTheServersInvitationPageToThePlatform() throws Exception {
        backend.signIn("13800000013", "十三");
        device.start(HomeTabActivity.buildIntent(device.app, 3));
        device.tap("我知道了");
        // the start's resource check and SDK init, as the app's start runs them
        new AccountViewModel().checkResourceVersion();
        ((GuDaApp) device.app).updateDeviceState(false);
        assertTrue(device.waitFor(5000, () -> ResourceLookup.getConstant("friend.share.h5.url") != null));
        device.tap("v_share");
        device.tap("QQ");
        assertTrue(device.waitFor(2000, () -> "No install qq".equals(device.toastOnScreen())));
    }

    @Test
    public void theCardCountsFriendsAndFollowsIntoTheUsersLevel() throws Exception {
        long other = backend.signIn("13800000110", "百十").uid;
        backend.signIn("13800000010", "小十");
        Map<String, Object> p = new HashMap<>();
        p.put("uid", UserPrefs.getLoginInfo().uid);
        p.put("targetUid", other);
        Backend.call(true, "/v2/du/metaverse/following/add/friend", p);
        Backend.call(true, "/v2/du/metaverse/following/" + UserPrefs.getLoginInfo().uid + "/following", p);
        device.start(HomeTabActivity.buildIntent(device.app, 4));
        // a friend gives 30, a follow 10: level 1 of 0..100
        assertTrue(device.waitForText(10_000, "星球繁荣度\nLv.1"));
        // the counts come with the user's info, a request of their own
        assertTrue(device.waitFor(5000, () -> "1".equals(((TextView) device.find("tv_follow_count")).getText().toString())));
        assertEquals("100", ((TextView) device.find("tv_friend_max_level")).getText().toString());
    }
}
