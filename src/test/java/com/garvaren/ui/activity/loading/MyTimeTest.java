package com.garvaren.ui.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.card.PostTest;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.DeviceTest;
import host.Backend;

/** My likes: the posts of others the user praised; a second tap on the heart takes the like back. */
@RunWith(RobolectricTestRunner.class)
public class MyTimeTest extends DeviceTest {

    @Test
    public void thePraisedPostsAreListedUntilTheLikeIsTakenBack() throws Exception {
        long author = backend.signIn("13800000114", "作者").uid;
        CardItemListInfo first = PostTest.publish(author, "一");
        PostTest.publish(author, "二");
        long me = backend.signIn("13800000014", "卡卡").uid;
        Backend.call(true, "/v2/dy/metaverse/dynamicspace/contents/" + first.getId() + "/praises", new HashMap<>());

        device.start(MyTimeActivity.class.getName());
        RecyclerView list = device.top().findViewById(R.id.rv_photos);
        assertTrue(device.waitFor(5000, () -> list.getAdapter().getItemCount() == 1));
        device.settle(300);
        device.tap("iv_praise");
        assertTrue(device.waitFor(5000, () -> list.getAdapter().getItemCount() == 0));
        assertEquals(0, PostTest.posts(me, 6).size());
    }
}
