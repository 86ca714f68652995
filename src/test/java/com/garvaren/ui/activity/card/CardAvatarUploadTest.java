package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.bean.AvatarUploadBean;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.ui.activity.edit.EditInfoActivity;
import com.garvaren.ui.R;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.viewmodel.AccountViewModel;
import host.Backend;

/** The avatar screen uploads a picture from the gallery; the official avatars and those uploaded are put in use. */
@RunWith(RobolectricTestRunner.class)
public class CardAvatarUploadTest extends DeviceTest {

    @Test
    public void aGalleryPictureIsUploadedAndAnOfficialOrUploadedAvatarIsPutInUse() throws Exception {
        long uid = backend.signIn("13800000014", "卡卡").uid;
        // the start's resource check brings the official avatars
        new AccountViewModel().checkResourceVersion();
        device.settle(1000);
        String path = "/v2/du/metaverse/users/" + uid + "/info";
        List<AvatarUploadBean> official = ResourceLookup.getDataList(AvatarUploadBean.class, "sysavatars");
        // from the Me tab's avatar to the profile editor, whose avatar opens the screen; a new user wears the
        // first official avatar, and saving it again changes nothing
        openHome();
        device.tap("tab_me_wrap");
        assertTrue(device.waitForText(5000, "卡卡&"));
        device.tap("iv_avatar");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof EditInfoActivity));
        device.tap("iv_avatar");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof CardAvatarUploadActivity));
        RecyclerView uploaded = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> uploaded.getChildCount() == 1));
        device.tap("v_submit");
        device.settle(1000);
        assertTrue(device.has(CardAvatarUploadActivity.class));

        // the add tile, its notice, the picker over the gallery, then save: uploaded and in use
        device.tap("rc_history_avatar/iv_img");
        device.tap("button1");
        assertTrue(device.waitFor(10000, () -> device.screen().contains("ivPicture")));
        device.tap("ivPicture");
        assertTrue(device.waitFor(10000, () -> device.top() instanceof CardAvatarUploadActivity));
        device.tap("v_submit");
        assertTrue(device.waitFor(5000, () -> device.top() instanceof EditInfoActivity));
        String picture = Backend.call(false, path, new HashMap<>()).getString("avatar");
        assertNotEquals(official.get(0).getUrl(), picture);

        // the second official avatar, then the upload again from the history after the add tile
        device.start(CardAvatarUploadActivity.class.getName());
        RecyclerView again = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> again.getChildCount() == 2));
        ((RecyclerView) device.top().findViewById(R.id.rc_official_avatar)).getChildAt(1).findViewById(R.id.iv_img).performClick();
        device.tap("v_submit");
        // saved when the screen closes (the upload's "修改成功" may still be on screen)
        assertTrue(device.waitFor(5000, () -> device.top() instanceof EditInfoActivity));
        assertEquals(official.get(1).getUrl(), Backend.call(false, path, new HashMap<>()).getString("avatar"));

        device.start(CardAvatarUploadActivity.class.getName());
        RecyclerView third = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> third.getChildCount() == 2));
        third.getChildAt(1).findViewById(R.id.iv_img).performClick();
        device.tap("v_submit");
        assertTrue(device.waitFor(5000, () -> !device.has(CardAvatarUploadActivity.class)));
        assertEquals(picture, Backend.call(false, path, new HashMap<>()).getString("avatar"));
    }
}
