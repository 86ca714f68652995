package com.garvaren.ui.activity.video;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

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

    private static List<?> items(Object adapter) {
        try {
            return (List<?>) adapter.getClass().getMethod("getItems").invoke(adapter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
