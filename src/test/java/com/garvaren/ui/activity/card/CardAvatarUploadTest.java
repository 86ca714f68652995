package com.garvaren.ui.activity.card;

import host.DeviceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import app.viewmodel.UserCardViewModel;
import host.Backend;

/** The avatar screen lists the avatars the user uploaded; picking an older one puts it back in use. */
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
    public void anOlderUploadedAvatarIsPutBackInUse() throws Exception {
        long uid = backend.signIn("13800000014", "卡卡").uid;
        String older = upload(uid, "a.png");
        upload(uid, "b.png");
        device.start(CardAvatarUploadActivity.class.getName());
        RecyclerView uploaded = device.top().findViewById(R.id.rc_history_avatar);
        assertTrue(device.waitFor(5000, () -> uploaded.getAdapter() != null && uploaded.getAdapter().getItemCount() == 3));
        // the older upload picked in the grid
        UserCardViewModel model = new ViewModelProvider((FragmentActivity) device.top()).get(UserCardViewModel.class);
        model.selectAvatar(1, model.getAvatarList().get(1));
        device.tap("v_submit");
        assertTrue(device.waitForText(5000, "修改成功"));
        String path = "/v2/du/metaverse/users/" + uid + "/info";
        assertEquals(older, Backend.call(false, path, new HashMap<>()).getString("avatar"));
    }
}
