package com.garvaren.ui.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;
import host.DeviceTest;

/** A friend link opens the add-friend screen; the friend made is listed under messages and opens the chat or its card. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest extends DeviceTest {
    private void openLink(String me, long other) {
        AppNavigator.handleLink(device.top(), me, "guda://showAddFriend/" + other, false);
        assertTrue(device.waitForText(10_000, "百十&"));
        device.tap("tc_add_friend");
    }

    @Test
    public void aFriendAddedByLinkIsListedAndOpensTheChat() throws Exception {
        long other = backend.signIn("13800000110", "百十").uid;
        String me = String.valueOf(backend.signIn("13800000010", "小十").uid);
        device.start(HomeTabActivity.buildIntent(device.app, 0));
        device.settle(1000);
        openLink(me, other);
        assertTrue(device.waitForText(5_000, "添加成功"));
        assertTrue(device.waitFor(5_000, () -> device.top() instanceof HomeTabActivity));

        // a second time the server says they are friends already, and the screen stays
        openLink(me, other);
        assertTrue(device.waitForText(5_000, "你们已经是好友了"));
        device.tap("v_nav_left");
        assertTrue(device.waitFor(5_000, () -> device.top() instanceof HomeTabActivity));

        device.tap("tab_message_wrap");
        assertTrue(device.waitForText(10_000, "百十"));
        device.tap("v_private_chat");
        assertTrue(device.waitFor(5_000, () -> device.top() instanceof ChatActivity));
        assertEquals(String.valueOf(other), ((ChatActivity) device.top()).getIntent()
                .getSerializableExtra("user", com.garvaren.manager.im.ImUser.class).getUid());

        // the friend's avatar opens the friend's card, which shows that user
        device.back();
        assertTrue(device.waitFor(5_000, () -> device.top() instanceof HomeTabActivity));
        device.tap("iv_avatar");
        assertTrue(device.waitFor(5_000, () -> device.top() instanceof CardActivity));
        assertEquals(other, device.top().getIntent().getLongExtra("uid", 0));
        assertTrue(device.waitFor(5_000, () -> device.screen().contains("\"百十&")));
    }
}
