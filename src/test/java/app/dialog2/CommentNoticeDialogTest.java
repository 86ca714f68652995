package app.dialog2;

import static org.junit.Assert.assertTrue;

import app.util.UserPrefs;
import android.content.Intent;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.activity.InteractionListActivity;
import host.Backend;
import host.DeviceTest;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reply to a user's comment by another user reaches the author by IM, and the author's screen shows the notice. */
@RunWith(RobolectricTestRunner.class)
public class CommentNoticeDialogTest extends DeviceTest {
    @Test
    public void theAuthorSeesTheReplyNotice() throws Exception {
        LoginResultInfo replier = backend.signIn("13800000121", "一二一");
        LoginResultInfo author = backend.signIn("13800000120", "一二零");
        device.launch();
        openHome();
        // the author looks at the notices and comes back to the companion page
        device.start(new Intent(device.app, InteractionListActivity.class));
        device.back();
        device.settle(500);
        Map<String, Object> p = new HashMap<>();
        p.put("companionUid", "900001");
        p.put("content", "林夏今天唱歌了");
        p.put("replyToCommentId", Backend.call(true, "/v2/ds/aicompanion/comment/create", p).getString("commentId"));
        p.put("content", "我也听到了");
        UserPrefs.saveLoginInfo(replier);
        Backend.call(true, "/v2/ds/aicompanion/comment/create", p);
        UserPrefs.saveLoginInfo(author);
        assertTrue(device.screen(), device.waitFor(10_000, () -> device.screen().contains("我也听到了")));
        assertTrue(device.screen().contains("一二一 回复了你"));
    }
}
