package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.GuDaApp;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.ui.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

/** A post: published with a picture, then commented, praised and deleted on its screen. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends DeviceTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        uid = backend.signIn("13800000014", "卡卡").uid;
    }

    public static List<CardItemListInfo> posts(long uid, int category) throws InterruptedException {
        String path = "/v2/dy/metaverse/dynamicspace/users/" + uid + "/contents?category=" + category;
        return Backend.call(false, path, new HashMap<>()).getList(CardItemListInfo.class, "entities");
    }

    /** Publishes a post of pictures through the server, as the publish screen does. */
    public static CardItemListInfo publish(long uid, String text) throws InterruptedException {
        Map<String, Object> p = new HashMap<>();
        p.put("category", 7);
        p.put("fileType", 2);
        p.put("contentUrl", "http://127.0.0.1/files/a.png,http://127.0.0.1/files/b.png");
        p.put("text", text);
        return Backend.call(true, "/v2/dy/metaverse/dynamicspace/users/" + uid + "/contents", p).parse(CardItemListInfo.class);
    }

    @Test
    public void aPublishedPictureIsUploadedAndListedWithItsText() throws Exception {
        // nothing picked yet: the add tile opens the picker over the phone's gallery, after the app's notice
        device.start(new Intent(device.app, CardDynamicUploadActivity.class).putParcelableArrayListExtra("photoList", new ArrayList<LocalMedia>())
                .putExtra("extParams", new HashMap<String, Object>()));
        device.settle(500);
        device.tap("iv_img");
        device.settle(500);
        device.tap("button1");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("btnCheck")));
        device.tap("btnCheck");
        device.settle(300);
        device.tap("ps_tv_complete");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof CardDynamicUploadActivity));
        device.type("et_content", "海边的一天");
        device.tap("tv_publish");
        assertTrue(device.waitForText(8000, "上传成功"));

        List<CardItemListInfo> mine = posts(uid, 7);
        assertEquals(1, mine.size());
        assertEquals("海边的一天", mine.get(0).getText());
        assertTrue(mine.get(0).getContentUrl().contains("/files/"));
    }

    @Test
    public void theAuthorOfAnotherUsersPostIsFollowedAndThePostSharedFromItsScreen() throws Exception {
        long other = backend.signIn("13800000015", "别人").uid;
        CardItemListInfo post = publish(other, "他的一条");
        backend.signIn("13800000014", "卡卡");
        device.start(new Intent(device.app, CardImageListActivity.class).putExtra("item", post).putExtra("isDongTai", true));
        device.settle(500);
        device.tap("v_follow");
        assertTrue(device.waitForText(3000, "关注成功"));
        assertFalse(device.screen().contains("v_follow"));
        // the author is told of the follow
        String path = "/v2/ds/metaverse/users/" + other + "/interactions";
        assertEquals(String.valueOf(uid), Backend.call(false, path, new HashMap<>()).getJsonObject()
                .getJSONArray("entities").getJSONObject(0).getString("fromUid"));
        // the share takes the server's page of the post to the platform (QQ is not installed)
        ((GuDaApp) device.app).updateDeviceState(false);
        String[][] platforms = {{"share_qq", "No install qq"}, {"share_qzone", "No install qq"}, {"share_wxf", "Platform wx verson low tip"}};
        for (String[] platform : platforms) {
            device.settle(500);
            device.tap("v_share");
            assertTrue(device.waitFor(3000, () -> device.screen().contains(platform[0])));
            // a second tap within 400 ms is dropped as the code's fast click
            device.settle(500);
            device.tap(platform[0]);
            assertTrue(platform[0], device.waitFor(3000, () -> platform[1].equals(device.toastOnScreen())));
        }
    }

    @Test
    public void aPostIsCommentedPraisedAndDeletedOnItsScreen() throws Exception {
        CardItemListInfo post = publish(uid, "第一条");
        device.start(new Intent(device.app, CardImageListActivity.class).putExtra("item", post).putExtra("isDongTai", true));
        device.settle(500);
        device.tap("v_comment");
        device.tap("v_send");
        assertTrue(device.waitForText(3000, "评论内容不能为空！"));
        device.type("et_chat_context", "真好看");
        device.tap("v_send");
        assertTrue(device.waitForText(5000, "评论成功"));
        RecyclerView comments = device.top().findViewById(R.id.rc_list);
        // the comment's row is on screen
        assertTrue(device.waitFor(1000, () -> comments.getChildCount() == 1));
        assertEquals(1, posts(uid, 7).get(0).commentsCount);

        device.tap("v_zan_no");
        assertTrue(device.waitFor(3000, () -> ((TextView) device.find("tv_zan_no")).getText().toString().equals("1")));
        assertEquals(1, posts(uid, 6).size());

        device.tap("v_more");
        device.tap("tv_delete_dongtai");
        assertTrue(device.waitForText(3000, "删除成功！"));
        assertEquals(0, posts(uid, 7).size());
    }
}
