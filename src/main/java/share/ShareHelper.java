package share;

import app.callback.AuthListener;
import app.login.onekey.PlatformManager;
import app.share.ShareListener;
import app.share.UserInfo;

import com.garvaren.domain.ShareData;

/**
 * Sends one share through a platform manager that the caller has already made and checked, and
 * reports the result with the platform it went to.
 */
public class ShareHelper {

    public static void share(ShareData data, PlatformManager manager, int platform, int shareType, ShareListener listener) {
        // With no manager yet (an unknown platform before any other share), nothing is sent.
        if (data == null || manager == null) {
            return;
        }
        manager.setType(platform);
        // The same UserInfo slots that ShareDispatcher fills for a share: title as carrier,
        // content as phone, link as nickname and image as province.
        UserInfo userInfo = new UserInfo();
        userInfo.setCarrier(data.title);
        userInfo.setPhone(data.content);
        userInfo.setNickname(data.hyperLink);
        userInfo.setProvince(data.imageUrl);
        manager.setShareListener(new AuthListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess(platform);
            }

            @Override
            public void onError(String msg) {
                listener.onError(platform);
            }

            @Override
            public void onCancel() {
                listener.onCancel(platform);
            }
        });
        manager.share(userInfo, shareType);
    }
}
