/*
 * Turns a request path and a parameter map into the URL and body the API service sends.
 * Builder.build is the entry point: it strips control keys from its map, resolves the context and
 * access token, and builds two JSON forms through the singleton. It then chooses a URL builder and
 * body encryption by HttpMethod. Every JSON form gets the common fields from addCommonParams,
 * including the static extraParams map. Every URL gets skeyver, is_android and ver query fields
 * before UrlSigner signs it.
 */
package app.http;

import android.content.Context;
import android.net.Uri;

import common.ContextUtils;
import util.CryptoUtil;
import util.LogUtil;
import util.NetworkUtil;
import common.StringUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppContext;

import session.DeviceInfo;
import session.Payload;
import session.ServerUrls;
import session.Session;

import sign.UrlSigner;

public class RequestBuilder {

    /**
     * Shared by all requests: addCommonParams copies these entries into every JSON body after the
     * common fields, so a key here overrides a common field of the same name.
     */
    public static Map<String, Object> extraParams = new HashMap<>();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile RequestBuilder instance;

    /**
     * 客户http请求方式
     */
    public static enum HttpMethod {
        /**
         * build() sends JAVA_GET and JAVA_DELETE as query URLs with no body, and JAVA_POST and
         * JAVA_PUT with a JSON body. PHP_POST sends an encrypted, data-wrapped body against
         * ServerUrls.infoUrl, and PHP_GET throws.
         */
        JAVA_GET,
        JAVA_POST,
        JAVA_PUT,
        JAVA_DELETE,
        PHP_GET,
        PHP_POST
    }

    /**
     * Example: "/a" gives csurl + "/a?skeyver=...", and "/a?id=1" gives "...&skeyver=...". Param
     * values are appended with toString, percent-encoded, in HashMap order, before the whole URL
     * is signed.
     */
    public static String buildGetUrl(String csurl, Context context, String requestUrl, Map<String, Object> params, String accessToken) {
        StringBuilder urlBuilder = new StringBuilder();
        int skeyver = DeviceInfo.getInstance().getTimeout();
        String activityName = (context == null) ? "LoadingActivity" : context.getClass().getSimpleName();
        // The base is skipped whenever requestUrl contains csurl anywhere, so a full URL on csurl
        // passes through unchanged; a full URL on another host still gets csurl prefixed.
        if (!requestUrl.contains(csurl)) {
            urlBuilder.append(csurl);
        }
        urlBuilder.append(requestUrl);
        urlBuilder.append(requestUrl.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(skeyver).append("&is_android=1").append("&accessToken=")
                .append(accessToken).append("&activityName=").append(activityName).append("&ver=")
                .append(DeviceInfo.getInstance().getImei());

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.append("&").append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return UrlSigner.signUrl(urlBuilder.toString());
    }

    /**
     * Same prefix rules as buildGetUrl, but without activityName or params. The JSON goes to the
     * signer with the URL, and build() passes the unencrypted JSON even when the sent body is
     * encrypted.
     */
    public static String buildSignedPostUrl(String csurl, String requestUrl, String json, String accessToken) {
        StringBuilder urlBuilder = new StringBuilder();
        int skeyver = DeviceInfo.getInstance().getTimeout();
        if (!requestUrl.contains(csurl)) {
            urlBuilder.append(csurl);
        }
        urlBuilder.append(requestUrl)
                .append(requestUrl.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(skeyver)
                .append("&is_android=1")
                .append("&accessToken=")
                .append(accessToken)
                .append("&ver=").append(DeviceInfo.getInstance().getImei());

        return UrlSigner.signUrlWithBody(urlBuilder.toString(), json);
    }

    /**
     * Like buildSignedPostUrl but with no accessToken; build() calls it only for PHP_POST, passing
     * the already encrypted body.
     */
    public static String buildSignedUrl(String csurl, String requestUrl, String json) {
        StringBuilder urlBuilder = new StringBuilder();
        int skeyver = DeviceInfo.getInstance().getTimeout();
        if (!requestUrl.contains(csurl)) {
            urlBuilder.append(csurl);
        }
        urlBuilder.append(requestUrl).append(requestUrl.contains("?") ? "&skeyver=" : "?skeyver=").append(skeyver).append("&is_android=1").append("&ver=").append(DeviceInfo.getInstance().getImei());
        return UrlSigner.signUrlWithBody(urlBuilder.toString(), json);
    }

    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                // The inner check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 添加通用json参数
     */
    public void addCommonParams(JSONObject jsonObject, String accessToken) {
        try {
            AppContext appContext = AppContext.getInstance();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            jsonObject.put("longitude", 116.419023);
            jsonObject.put("latitude", 39.975317);
            // An absent or empty token leaves the sessionid key out entirely.
            if (accessToken != null && !accessToken.equals("")) {
                jsonObject.put("sessionid", accessToken);
            }

            jsonObject.put("channelid", Session.getInstance().getOpenId());
            jsonObject.put("devicetoken", "");
            jsonObject.put("terminal", deviceInfo.getVersion());
            jsonObject.put("sysver", deviceInfo.getOsVersion());
            jsonObject.put("appver", deviceInfo.getAndroidId());
            jsonObject.put("imei", "");
            jsonObject.put("imsi", "");
            jsonObject.put("idfa", deviceInfo.getDeviceToken());


            jsonObject.put("android_appver", deviceInfo.getImei());
            jsonObject.put("mainVersion", deviceInfo.getImei());
            jsonObject.put("macaddr", "");
            jsonObject.put("rawmacaddr", deviceInfo.getDeviceId());
            jsonObject.put("baidu_userid", Session.getInstance().getRefreshToken());
            jsonObject.put("baidu_channelid", Session.getInstance().getSessionKey());
            jsonObject.put("skeyver", deviceInfo.getTimeout());
            jsonObject.put("md5", ContextUtils.getAppMd5(appContext));
            jsonObject.put("gd", deviceInfo.getDeviceName());
            jsonObject.put("nt", NetworkUtil.getNetworkType(appContext));
            // Put last so these entries replace common fields with the same key. A JSONException
            // anywhere above stops filling, but fields put before it stay.
            if (extraParams != null && extraParams.size() > 0) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    if (entry != null) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one of two shapes. If ORIGIN_JSON_STR is present, its value must be a JSONObject, or
     * a ClassCastException escapes. The common fields are added into that same object and the
     * other params are ignored. Otherwise the common fields and then every param go into a new
     * object wrapped in data, so {a=1} gives {"data":{...common..., "a":1}}. Returns null on
     * JSONException.
     */
    public String buildJsonParams(Map<String, Object> params, String accessToken) {
        JSONObject jsonOfData;
        String json = null;
        try {
            if (params.containsKey("ORIGIN_JSON_STR")) {
                jsonOfData = (JSONObject) params.get("ORIGIN_JSON_STR");
                if (jsonOfData == null) {
                    jsonOfData = new JSONObject();
                }
                addCommonParams(jsonOfData, accessToken);
                json = jsonOfData.toString();
            } else {
                jsonOfData = new JSONObject();
                addCommonParams(jsonOfData, accessToken);

                Set<String> keys = params.keySet();

                for (String key : keys) {
                    jsonOfData.put(key, params.get(key));
                }

                JSONObject jsonOfParams = new JSONObject();
                jsonOfParams.put("data", jsonOfData);
                json = jsonOfParams.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the flat form with no data wrapper: the ORIGIN_JSON_STR object, or a new one, gets
     * the common fields and then every remaining param. For example, {a=1} gives {...common...,
     * "a":1}. Removing ORIGIN_JSON_STR from the passed map also keeps it out of the GET query
     * built later.
     */
    public String buildJsonBody(Map<String, Object> params, String accessToken) {
        JSONObject jsonOfData;
        if (params.containsKey("ORIGIN_JSON_STR")) {
            jsonOfData = (JSONObject) params.get("ORIGIN_JSON_STR");
            params.remove("ORIGIN_JSON_STR");
        } else {
            jsonOfData = new JSONObject();
        }
        String json = null;
        try {
            if (jsonOfData == null) {
                jsonOfData = new JSONObject();
            }
            addCommonParams(jsonOfData, accessToken);
            Set<String> keys = params.keySet();
            for (String key : keys) {
                jsonOfData.put(key, params.get(key));
            }
            json = jsonOfData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public static class Builder {

        private final Map<String, Object> params = new HashMap<String, Object>();
        private final HttpMethod method;
        private final String path;
        private String url;
        private String body;
        private Context context;
        private String accessToken;
        /**
         * Set at the start of build(), so the getters stop throwing even when build() failed and
         * url or body stayed null.
         */
        private boolean built;

        public Builder(HttpMethod method, String path) {
            this.method = method;
            this.path = path;
            built = false;
        }

        /**
         * Control keys are removed from params on the first call, so calling build() again loses
         * NEW_BASE_URL, JAVA_NO_SIGN and ORIGIN_JSON_STR and keeps the first access token.
         */
        public Builder build() {
            try {
                built = true;
                if (context == null) {
                    context = AppContext.getInstance();
                }
                if (accessToken == null) {
                    Payload dataContentVersion = ContextUtils.getPayload();
                    String session = Session.getInstance().getAccessToken2();
                    // Uses the session token and falls back to the payload text when it is null or
                    // empty.
                    accessToken = (session == null || session.equals("")) ? dataContentVersion.getText() : session;
                }

                String newUrl = null;
                // NEW_BASE_URL is removed so it reaches neither the JSON nor the query; a
                // non-empty value replaces csUrl or infoUrl as the base.
                if (params.containsKey("NEW_BASE_URL")) {
                    newUrl = (String) params.get("NEW_BASE_URL");
                    params.remove("NEW_BASE_URL");
                }

                boolean noEncrypt = false;
                // Only the presence of the key matters, not its value. It skips encrypting the
                // POST or PUT body, but the URL is still signed.
                if (params.containsKey("JAVA_NO_SIGN")) {
                    noEncrypt = true;
                    params.remove("JAVA_NO_SIGN");
                }

                boolean useNewUrl = StringUtil2.isEmpty(newUrl) ? false : true;
                // buildJsonParams must run first, because buildJsonBody removes ORIGIN_JSON_STR
                // from params.
                String jsonParams = RequestBuilder.getInstance().buildJsonParams(params, accessToken);
                String jsonBody = RequestBuilder.getInstance().buildJsonBody(params, accessToken);

                switch (method) {
                    case JAVA_GET:
                    case JAVA_DELETE:
                        url = RequestBuilder.buildGetUrl((useNewUrl == false ? ServerUrls.csUrl : newUrl), context, path, params, accessToken);
                        break;
                    case JAVA_POST:
                    case JAVA_PUT:
                        if (noEncrypt) {
                            body = jsonBody;
                        } else {
                            // The body is encrypted by CryptoUtil with the session uid, while the
                            // URL signature below is computed over the plain jsonBody.
                            body = CryptoUtil.encrypt(jsonBody, Session.getInstance().getUid());
                        }
                        url = RequestBuilder.buildSignedPostUrl((useNewUrl == false ? ServerUrls.csUrl : newUrl), path, jsonBody, accessToken);
                        break;
                    case PHP_GET:
                        // Caught by the handler below, so build() returns with url and body null.
                        throw new RuntimeException("PHP_GET method do not implement !");
                    case PHP_POST:
                        // PHP_POST encrypts the data-wrapped jsonParams form, and the URL is
                        // signed over that encrypted text.
                        body = CryptoUtil.encrypt(jsonParams, Session.getInstance().getUid());
                        url = RequestBuilder.buildSignedUrl((useNewUrl == false ? ServerUrls.infoUrl : newUrl), path, body);

                        break;
                }

                // Logs only for a logged-in session, and it prints the plain JSON, not the
                // encrypted body.
                if (Session.getInstance().loggedIn) {
                    LogUtil.log("   requestType  " + method.name());
                    LogUtil.log("   requestUrl  " + url);
                    LogUtil.log("   requestParams  " + jsonBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public String getUrl() {
            if (!built) {
                throw new RuntimeException("you  must call build() first!");
            }

            return url;
        }

        public String getBody() {
            if (!built) {
                throw new RuntimeException("you  must call build() first!");
            }

            return body;
        }

        /**
         * A repeated key replaces the earlier value; control keys such as NEW_BASE_URL and
         * JAVA_NO_SIGN arrive through this method too.
         */
        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }
    }
}
