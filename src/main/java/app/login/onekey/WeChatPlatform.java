/*
 * Sends WeChat login requests and text, image or web-page shares through the WeChat open SDK.
 * PlatformManager uses it through getInstance, which creates and keeps one static instance.
 * setType picks the scene, showResult stores it in a field, and shareMessage builds the matching
 * request. shareMessage moves to a worker thread when a remote image must be loaded. No result is
 * handled here: onActivityResult and handleIntent are empty, and PlatformManager's broadcast
 * receiver reads this instance's listeners back to deliver outcomes.
 */
package app.login.onekey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvefen.sjplatformsdk.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.activityresult.AppConfig;
import app.activityresult.BitmapLoader;
import app.activityresult.ImageUtils;
import app.activityresult.ShareUtils;
import app.share.UserInfo;

public class WeChatPlatform implements LoginController {
    /**
     * Kept for the process once created, so listeners and share settings set by one manager remain
     * for the next.
     */
    private static WeChatPlatform instance;
    private final IWXAPI api;
    private Context context;
    private LoginListener loginListener;
    private int shareType;
    private AuthListener shareListener;
    /**
     * Chosen in showResult and read when the request is built, possibly on the worker thread
     * started by shareMessage.
     */
    private int scene;
    private String loginState;

    public WeChatPlatform(Context context) {
        // Keeps the application context so the long-lived instance does not hold an activity.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, AppConfig.wxAppId, true);
    }

    private String buildTransaction(final String type) {
        // Makes a request id from a prefix and the current millisecond count, such as img followed
        // by the millis; a null prefix gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private Bitmap loadBitmap(String url) {
        return BitmapLoader.load(context,url);
    }

    public static WeChatPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPlatform(context);
        }
        return instance;
    }

    private void shareImage(final UserInfo result) {
        WXImageObject imageObject;
        // City carries a local file path and nickname a remote image URL; the local file wins when
        // both are set.
        String filePath = result.getCity();
        String medium = result.getNickname();
        boolean inFilePath = TextUtils.isEmpty(filePath);
        Bitmap bitmap = null;
        // With no local path the image comes from the remote URL; if that is empty or yields no
        // bitmap, the image object gets null and no thumbnail is set.
        if (inFilePath) {
            if (!TextUtils.isEmpty(medium)) {
                bitmap = loadBitmap(medium);
            }
            imageObject = new WXImageObject(bitmap);
        } else {
            imageObject = new WXImageObject();
            // The shared image is the compressForShare result, while the thumbnail is decoded from
            // a separate compressToFile result.
            imageObject.setImagePath(ImageUtils.compressForShare(filePath,2));
        }
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        if (!TextUtils.isEmpty(filePath)){
            msg.setThumbImage(BitmapFactory.decodeFile(ImageUtils.compressToFile(filePath).getPath()));
        }else{
            if (bitmap!=null){
                msg.setThumbImage(bitmap);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareText(UserInfo result) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = result.getPhone();
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = result.getCarrier();
        msg.description = result.getPhone();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareMessage(final UserInfo result, final int type) {
        // Type 100001 sends text, 100002 an image and 100003 a web page, and other types send
        // nothing. A non-empty nickname means a remote bitmap may be loaded, so that case runs on
        // a new thread.
        if (isWXAppInstalled()) {
            if (TextUtils.isEmpty(result.getNickname())) {
                if (type == 100001) {
                    shareText(result);
                } else if (type == 100002) {
                    shareImage(result);
                } else if (type == 100003) {
                    shareWebpage(result);
                }
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (type == 100001) {
                            shareText(result);
                        } else if (type == 100002) {
                            shareImage(result);
                        } else if (type == 100003) {
                            shareWebpage(result);
                        }
                    }
                }.start();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.platform_no_install_wx_tip), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareWebpage(UserInfo result) {
        WXWebpageObject webpage = new WXWebpageObject();
        //这里的url放分享后详情页的链接
        webpage.webpageUrl = result.getProvince();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String path = result.getCity();
        String medium = result.getNickname();
        // The thumbnail prefers a compressed local file over a remote bitmap; province is the
        // link, carrier the title and phone the description.
        if (!TextUtils.isEmpty(path)) {
            msg.setThumbImage(BitmapFactory.decodeFile(ImageUtils.compressToFile(path).getPath()));
        } else if (!TextUtils.isEmpty(medium)){
            Bitmap thumb = loadBitmap(medium);
            if (thumb!=null){
                msg.setThumbImage(thumb);
            }
        }
        //这里的title为要分享的标题
        msg.title = result.getCarrier();
        //这里的description为要分享的描述
        msg.description = result.getPhone();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    @Override
    public void startLogin() {
        // A missing app is reported and shown as a toast; an installed app whose supported API
        // value is not above the fixed threshold gets a version toast and no request.
        if (!isWXAppInstalled()) {
            ShareUtils.reportNotInstalled();
            Toast.makeText(context, context.getResources().getString(R.string.platform_no_install_wx_tip), Toast.LENGTH_SHORT).show();
        } else {
            if (api.getWXAppSupportAPI() > 553779201) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "123";
                api.sendReq(req);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.platform_wx_verson_low_tip), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void showResult(UserInfo result, int shareType) {
        // The field set by setType chooses the scene (2 chat, 22 timeline, 222 favourites) and the
        // parameter of the same name chooses the content; other field values share nothing.
        if (this.shareType == 2) {
            scene = SendMessageToWX.Req.WXSceneSession;
            shareMessage(result, shareType);
        } else if (this.shareType == 22) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
            shareMessage(result, shareType);
        } else if (this.shareType == 222) {
            scene = SendMessageToWX.Req.WXSceneFavorite;
            shareMessage(result, shareType);
        }
    }

    @Override
    public boolean isInstalled() {
        try {
            // An exception from the SDK check is reported as not installed.
            return isWXAppInstalled();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setPageListener(AuthListener pageListener) {
        this.shareListener = pageListener;
    }

    @Override
    public void setLoginCallback(LoginListener callback) {
        this.loginListener = callback;
    }

    public String getLoginState() {
        return loginState;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public AuthListener getShareListener() {
        return shareListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    @Override
    public void setType(int type) {
        this.shareType = type;
    }
}
