package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.bean.AvatarUploadBean;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.viewmodel.AccountViewModel;
import host.Backend;

/** The avatar screen lists the official avatars and those the user uploaded; the one picked is put in use. */
@RunWith(RobolectricTestRunner.class)
public class CardAvatarUploadTest extends DeviceTest {

    private String upload(long uid, String name) throws Exception {
        File f = new File(device.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] url = {null};
        ApiClient.uploadFiles("/v2/image/uploadAvatar/" + uid + "?platform=9&fromApp=true", new HashMap<>(), "image", new java.util.ArrayList<>(List.of(f)))
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onResult(int code, String msg, ApiResponse api) {
                        url[0] = api.getString("str");
                    }
                });
        Backend.waitFor("the upload", () -> url[0] != null);
        return url[0];
    }

    @Test
    public void anOfficialOrAnOlderUploadedAvatarIsPutInUse() throws Exception {
        long uid = backend.signIn("13800000014", "卡卡").uid;
        String older = upload(uid, "a.png");
        upload(uid, "b.png");
        // the start's resource check brings the official avatars
        new AccountViewModel().checkResourceVersion();
        device.settle(1000);
        device.start(CardAvatarUploadActivity.class.getName());
        RecyclerView official = device.top().findViewById(R.id.rc_official_avatar);
        RecyclerView uploaded = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> official.getChildCount() == 4 && uploaded.getChildCount() == 3));
        String path = "/v2/du/metaverse/users/" + uid + "/info";
        // the first official avatar, the first picture on the screen
        device.tap("iv_img");
        device.tap("v_submit");
        assertTrue(device.waitForText(5000, "修改成功"));
        String first = ResourceLookup.getDataList(AvatarUploadBean.class, "sysavatars").get(0).getUrl();
        assertEquals(first, Backend.call(false, path, new HashMap<>()).getString("avatar"));

        device.start(CardAvatarUploadActivity.class.getName());
        RecyclerView again = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> again.getChildCount() == 3));
        // the older upload, after the add tile and the newer one
        again.getChildAt(2).findViewById(R.id.iv_img).performClick();
        device.tap("v_submit");
        assertTrue(device.waitFor(5000, () -> !device.has(CardAvatarUploadActivity.class)));
        assertEquals(older, Backend.call(false, path, new HashMap<>()).getString("avatar"));
    }
}
