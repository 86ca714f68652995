/*
 * Fetches an ad preview configuration and stores it, like the preview handler, but loads it for
 * the request's sub_rit_id and sub_adtype_csj. It then records which sub rit was saved under the
 * parent rit_id. PreviewConfigLoader.load drives the flow: the success callback writes to
 * PreviewConfigStore and PreviewRecordStore before answering. Each path passes one result object
 * with code and msg to the inherited a.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.content.Context;

import com.bytedance.sdk.a.a.d_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.tools.ui.webview.preview.PreviewConfigCallback;
import com.bytedance.tools.ui.webview.preview.PreviewConfigLoader;
import com.bytedance.tools.ui.webview.preview.PreviewConfigResponse;
import com.bytedance.tools.util.PreviewConfigStore;
import com.bytedance.tools.util.PreviewRecordStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPreviewSaveHandler extends d_2<JSONObject, JSONObject> {

    private Context context;

    public AdPreviewSaveHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(JSONObject jsonObject, f_2 callback) throws Exception {
        JSONObject result = new JSONObject();

        if (jsonObject != null) {
            String ritId = jsonObject.optString("rit_id");
            // The value is read and discarded; the load below uses sub_adtype_csj as its type.
            jsonObject.optString("rit_type");
            String subRitId = jsonObject.optString("sub_rit_id");
            String subRitType = jsonObject.optString("sub_adtype_csj");
            String imageMode = jsonObject.optString("image_mode");
            String previewExtra = jsonObject.optString("preview_extra");

            PreviewConfigLoader.load(subRitId, subRitType, imageMode, previewExtra, new PreviewConfigCallback() {
                @Override
                public void onSuccess(PreviewConfigResponse config) {
                    if (config == null || config.getConfig() == null) {
                        // A null config reports code -3 through onFailure; the return keeps the
                        // success path from answering twice.
                        onFailure(-3, "config is null");
                        return;
                    } else {
                        try {
                            result.put("code", 1);
                            result.put("msg", "success");

                            // Keyed by the sub rit, not by ritId, so the config can be found by
                            // the id it was loaded for.
                            PreviewConfigStore.save(context, subRitId, imageMode, previewExtra, config.getConfig());

                            // Runs on every save, right before put.
                            PreviewRecordStore.init(context);

                            JSONObject saveTime = new JSONObject();
                            saveTime.put("sub_rit_id", subRitId);
                            saveTime.put("save_time", System.currentTimeMillis());
                            // Stored under the parent ritId as a JSON string holding the sub rit
                            // id and the save time in epoch milliseconds, so a reader can tell
                            // which sub rit's config was saved for that rit and when.
                            PreviewRecordStore.put(ritId, saveTime.toString());
                        } catch (JSONException e) {
                        }
                    }
                    AdPreviewSaveHandler.this.a(result);
                }

                @Override
                public void onFailure(int code, String msg) {
                    try {
                        result.put("code", code);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                    }
                    AdPreviewSaveHandler.this.a(result);
                }
            });
        } else {
            // A null payload answers code 10000 without loading anything.
            result.put("code", 10000);
            result.put("msg", "params is null");
            a(result);
        }
    }
}
