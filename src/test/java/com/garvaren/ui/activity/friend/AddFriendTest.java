package com.garvaren.ui.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dialog.InteractionView;
import com.garvaren.manager.AppNavigator;
import com.garvaren.ui.activity.card.CardActivity;
import com.garvaren.ui.activity.chat.ChatActivity;
import com.garvaren.ui.activity.home.HomeTabActivity;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import host.Backend;
import host.DeviceTest;

/**
 * A friend link opens the add-friend screen; the friend made is listed under messages and opens the chat or its card.
 * The interaction list of the planet's friend overlay (which nothing opens yet) shows who followed the user and
 * follows them back.
 */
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

    @Test
    public void theInteractionListShowsWhoFollowedTheSignedInUserAndFollowsThemBack() throws Exception {
        long me = backend.signIn("13800000011", "十一").uid;
        long fan = backend.signIn("13800000111", "粉十一").uid;
        Map<String, Object> target = new HashMap<>();
        target.put("targetUid", me);
        Backend.call(true, "/v2/du/metaverse/following/" + fan + "/following", target);
        backend.signIn("13800000011", "十一");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InteractionView list = new InteractionView(host, null);
        host.setContentView(list);
        device.settle(100);
        // a scroll that comes to rest at the list's end asks for the next page, here the first
        RecyclerView rows = list.findViewById(R.id.rc_al);
        rows.smoothScrollBy(0, 100);
        assertTrue(device.waitFor(5_000, () -> rows.getChildCount() > 0));
        assertEquals("粉十一", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());
        // the row's chat button, with no host to hand the fan on to, leaves the list standing
        rows.getChildAt(0).findViewById(R.id.v_private_chat).performClick();

        rows.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        device.settle(1_000);
        assertTrue(Backend.call(false, "/v2/ds/metaverse/users/" + me + "/interactions", new HashMap<>())
                .getJsonObject().toString().contains("\"follow\":1"));
    }
}
