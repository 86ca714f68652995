package com.garvaren.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garvaren.ui.activity.card.PostTest;
import com.garvaren.ui.fragment.RecommendFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.DeviceTest;
import host.Backend;

/** The recommend feed of the video list holds the posts on the server, newest first. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends DeviceTest {

    @Test
    public void theRecommendFeedListsThePosts() throws Exception {
        long uid = backend.signIn("13800000014", "卡卡").uid;
        PostTest.publish(uid, "一");
        PostTest.publish(uid, "二");
        FragmentActivity activity = (FragmentActivity) device.start(VideoListActivity.class.getName());
        device.settle(1000);
        Field page = VideoListActivity.class.getDeclaredField("recommendFragment");
        page.setAccessible(true);
        RecommendFragment feed = (RecommendFragment) page.get(activity);
        Field adapter = RecommendFragment.class.getDeclaredField("videoAdapter");
        adapter.setAccessible(true);
        Object videos = adapter.get(feed);
        assertTrue(device.waitFor(5000, () -> items(videos).size() == 2));
    }

    /** On the recommend tab a video is commented on (back closes the comments) and liked, and a swipe up brings the next video. */
    @Test
    public void aVideoOfTheRecommendTabIsCommentedLikedAndPaged() throws Exception {
        long other = backend.signIn("13800000015", "别人").uid;
        PostTest.publish(other, "一");
        PostTest.publish(other, "二");
        long uid = backend.signIn("13800000014", "卡卡").uid;
        device.start(VideoListActivity.class.getName());
        device.settle(1000);
        device.tap("推荐");
        device.settle(1000);
        device.tap("评论");
        assertTrue(device.waitForText(3000, "0条评论"));
        device.type("et_chat_context", "好看");
        device.tap("v_send");
        assertTrue(device.waitForText(5000, "评论成功"));
        assertTrue(device.waitFor(1000, () -> device.screen().contains("tv_content MaterialTextView \"好看\"")));
        assertEquals(1, PostTest.posts(other, 7).get(0).commentsCount);
        // back (the phone's key) with the comments open closes the comments, and the list stays
        device.back();
        assertTrue(device.waitFor(1000, () -> !device.screen().contains("ll_comment")));
        assertTrue(device.top() instanceof VideoListActivity);
        device.tap("iv_praise");
        assertTrue(device.waitFor(3000, () -> ((TextView) device.find("tv_praise_num")).getText().toString().equals("1")));
        assertEquals(1, PostTest.posts(uid, 6).size());
        ViewPager videos = (ViewPager) device.find("vvp");
        device.swipe("vvp", "up");
        assertTrue(device.waitFor(2000, () -> videos.getCurrentItem() == 1));
    }

    private static List<?> items(Object adapter) {
        try {
            return (List<?>) adapter.getClass().getMethod("getItems").invoke(adapter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
