/*
 * Loads one ad for a test bridge request and reports the outcome to a web front end. The
 * overridden a entry reads media_id from the request, then loadAd asks adLoader to load the ad
 * type held in statusReporter. The listener sends the load result to sendLoadSuccess or
 * sendLoadFailure, and every later ad event to an inline handler. Each path posts a detail message
 * through responder under APP_AD_LOAD_POST, and the load outcome is also passed once to the
 * inherited a through sendResultOnce. Test status is written both to statusReporter and to the
 * shared TestStatusManager.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.app.Activity;
import android.content.Context;

import com.bytedance.mtesttools.ad.AdError;
import com.bytedance.mtesttools.ad.AdLoadListener;
import com.bytedance.mtesttools.ad.AdLoader;
import com.bytedance.mtesttools.model.AdTestInfo;
import com.bytedance.sdk.a.a.d_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.sdk.a.a.r_2;
import com.bytedance.tools.AdEventListener;
import com.bytedance.tools.util.TestStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadHandler extends d_2<JSONObject, JSONObject> {

    private final Context context;
    private final r_2 responder;
    /**
     * Set from each request before loading and echoed as media_id in every message sent back;
     * optString makes it "" when the key is missing.
     */
    private String mediaId;
    private String mediationId;

    private final AdLoader adLoader;
    /**
     * Supplies the ad type to load and receives the test status: 1 after a successful ad event,
     * and 2 after a failed event or a load failure.
     */
    private final AdTestInfo statusReporter;
    private final AdEventListener adListener;

    /**
     * Guards sendResultOnce. For example, if a load succeeds and a failure arrives later, the
     * caller gets only the resCode 1 object, while the failure message still goes out through
     * responder.
     */
    private volatile boolean resultSent = false;

    public AdLoadHandler(Context context, r_2 responder, AdTestInfo adInfo, AdLoader adLoader, AdEventListener adListener) {
        this.context = context;
        this.responder = responder;
        this.statusReporter = adInfo;
        this.adLoader = adLoader;
        this.adListener = adListener;
    }

    /**
     * Posts a message with empty message text, then hands a resCode 1 object to sendResultOnce;
     * the front-end post happens on every call, but the result only once.
     */
    private void sendLoadSuccess(String type) {
        JSONObject msgBack = new JSONObject();
        JSONObject codeBack = new JSONObject();
        try {
            msgBack.put("media_id", mediaId);
            msgBack.put("callbackValue", type);
            msgBack.put("message", "");
            codeBack.put("resCode", 1);
            codeBack.put("msg", "'广告加载成功'");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        responder.a(BridgeConstants.APP_AD_LOAD_POST, msgBack);
        sendResultOnce(codeBack);
    }

    @Override
    protected void a(JSONObject jsonObject, f_2 callback) throws Exception {
        // A null context or payload ends the request with no post and no result.
        if (context == null || jsonObject == null) return;

        mediaId = jsonObject.optString("media_id");
        mediationId = jsonObject.optString("mediation_id");

        // The ad to load comes from the handler's own AdTestInfo, not from the request payload.
        loadAd(statusReporter);// 广告加载
    }

    private void loadAd(AdTestInfo adInfo) {
        if(adLoader != null){
            // The context must be an Activity, or the cast throws; statusReporter must be non-null
            // here because its ad type is read before any null check.
            adLoader.loadAd((Activity) context, adInfo, adInfo.getAdType(), 1, new AdLoadListener() {
                @Override
                public void onLoadResult(String callbackValue, AdError error) {
                    if (error == null) {
                        sendLoadSuccess(callbackValue);
                    } else {
                        sendLoadFailure(callbackValue, error);
                    }
                }

                @Override
                public void onAdEvent(String type, AdError error) {
                    if ("onAdSkip".equals(type)) {
                        adListener.onAdSkip();
                    } else if ("onAdDismiss".equals(type)) {
                        adListener.onAdDismiss();
                    }
                    JSONObject msgBack = new JSONObject();
                    JSONObject codeBack = new JSONObject();
                    try {
                        codeBack.put("media_id", mediaId);
                        msgBack.put("media_id", mediaId);
                        msgBack.put("callbackValue", type);

                        StringBuilder message = new StringBuilder();
                        // A null error counts as success: the message lists the loader's unit,
                        // slot, network name and ecpm, and status 1 is recorded. Otherwise the
                        // four error fields are listed and status 2 is recorded.
                        if (error == null) {
                            message.append("广告位id:").append(adLoader.getAdUnitId()).append("\n");
                            message.append("代码位id:").append(adLoader.getAdnSlotId()).append("\n");
                            message.append("adnName:").append(adLoader.getAdnName()).append("\n");
                            message.append("ecpm:").append(adLoader.getEcpm());
                            codeBack.put("test", 1);
                            if (statusReporter != null) {
                                statusReporter.setTestStatus(1);
                            }

                        } else {
                            message.append("errorCode:").append(error.errorCode).append("\n");
                            message.append("errorMsg:").append(error.errorMsg).append("\n");
                            message.append("thirdErrorCode:").append(error.thirdErrorCode).append("\n");
                            message.append("thirdErrorMsg:").append(error.thirdErrorMsg);
                            codeBack.put("test", 2);
                            if (statusReporter != null) {
                                statusReporter.setTestStatus(2);
                            }
                        }

                        msgBack.put("message", message.toString());
                    } catch (Exception e) {
                    }
                    // These two calls run after the try block whether or not it completed, so they
                    // send whatever the objects hold at that point.
                    TestStatusManager.getInstance().update(codeBack);
                    responder.a(BridgeConstants.APP_AD_LOAD_POST, msgBack);//返回到前端
                }
            });
        }

    }

    private void sendLoadFailure(String type, AdError error) {
        // Status 2 is set before the null check, so even a null error marks the test as failed
        // while sending nothing; the listener calls this only with a non-null error.
        if (statusReporter != null) {
            statusReporter.setTestStatus(2);
        }

        JSONObject msgBack = new JSONObject();
        JSONObject codeBack = new JSONObject();
        JSONObject statusCodeBack = new JSONObject();
        if (error == null) {
            return;
        }
        try {
            codeBack.put("media_id", mediaId);
            msgBack.put("media_id", mediaId);
            msgBack.put("callbackValue", type);
            msgBack.put("message", "errorCode:" + error.errorCode + "\n" + "errorMsg:" + error.errorMsg + "\n" +"thirdErrorCode:" + error.thirdErrorCode + "\n" +"thirdErrorMsg:" + error.thirdErrorMsg);

            codeBack.put("test", 2);
            // resCode 0 marks failure in the once-only result, against 1 in sendLoadSuccess.
            statusCodeBack.put("resCode", 0);
            statusCodeBack.put("msg", "'广告加载失败'");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TestStatusManager.getInstance().update(codeBack);
        responder.a(BridgeConstants.APP_AD_LOAD_POST, msgBack);//返回到前端
        sendResultOnce(statusCodeBack);
    }

    // Only the first result is delivered to the caller.
    private void sendResultOnce(JSONObject msg) {
        if (!resultSent) {
            resultSent = true;
            a(msg);
        }
    }



}
