/*
 * Fetches an ad preview configuration for the rit_id, rit_type, image_mode and preview_extra sent
 * by the front end, stores it locally and answers with a code and msg. The overridden a starts
 * PreviewConfigLoader.load, and each callback path fills one shared result object and passes it to
 * the inherited a exactly once.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.content.Context;

import com.bytedance.sdk.a.a.d_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.tools.ui.webview.preview.PreviewConfigCallback;
import com.bytedance.tools.ui.webview.preview.PreviewConfigLoader;
import com.bytedance.tools.ui.webview.preview.PreviewConfigResponse;
import com.bytedance.tools.util.PreviewConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPreviewHandler extends d_2<JSONObject, JSONObject> {

    private Context context;

    public AdPreviewHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(JSONObject jsonObject, f_2 callback) throws Exception {
        JSONObject result = new JSONObject();

        // A null payload answers code 10000 at once; inside a payload, missing keys become empty
        // strings through optString.
        if (jsonObject != null) {
            String ritId = jsonObject.optString("rit_id");
            String ritType = jsonObject.optString("rit_type");
            String imageMode = jsonObject.optString("image_mode");
            String previewExtra = jsonObject.optString("preview_extra");

            PreviewConfigLoader.load(ritId, ritType, imageMode, previewExtra, new PreviewConfigCallback() {
                @Override
                public void onSuccess(PreviewConfigResponse config) {
                    if (config == null || config.getConfig() == null) {
                        // A missing config becomes code -3 through onFailure, and the return keeps
                        // the success path from passing result a second time.
                        onFailure(-3, "config is null");
                        return;
                    } else {
                        try {
                            result.put("code", 1);
                            result.put("msg", "success");

                            // The stored config is keyed by ritId, imageMode and previewExtra, the
                            // same values used to load it.
                            PreviewConfigStore.save(context, ritId, imageMode, previewExtra, config.getConfig());
                        } catch (JSONException e) {
                        }
                    }
                    AdPreviewHandler.this.a(result);
                }

                @Override
                public void onFailure(int code, String msg) {
                    try {
                        result.put("code", code);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                    }
                    AdPreviewHandler.this.a(result);
                }
            });
        } else {
            result.put("code", 10000);
            result.put("msg", "params is null");
            a(result);
        }
    }
}
