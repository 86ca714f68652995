/*
 * Static entry points that turn a URL and a parameter map into a Flow<ApiResponse> for GET, POST,
 * PUT, DELETE and multipart uploads, plus a blocking stream download. The builder-based calls copy
 * the map into a RequestBuilder.Builder through createBuilder and build it. They then read the
 * signed URL and, for POST and PUT, the JSON body, and hand them to an ApiService created by
 * ApiFactory. The resulting Flow goes through FlowTransformer.apply with either an
 * UploadProgressListener or a lifecycle owner. getWithHeaders and openStream skip the builder, so
 * their URLs get no common parameters and no signing.
 */
package app.http;

import api.ApiFactory;
import api.ApiService;

import app.upload.UploadProgressListener;

import content.RequestContent;

import stream.Flow;

import transform.FlowTransformer;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http请求工具类
 *
 */
public class ApiClient {

    /**
     * DELETE shares the GET branch in RequestBuilder, so params travel in the signed query string
     * and only the URL reaches the service.
     */
    private static Flow<ApiResponse> deleteObservable(String requestUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = createBuilder(RequestBuilder.HttpMethod.JAVA_DELETE, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        String url = builder.getUrl();
        return service.delete(url);
    }

    /**
     * Every entry is copied into the builder's own map, so the keys build() removes (NEW_BASE_URL,
     * JAVA_NO_SIGN, ORIGIN_JSON_STR) leave the caller's map untouched. build() must run here
     * because getUrl and getBody throw until it has. A null params map fails at keySet with
     * NullPointerException.
     */
    private static RequestBuilder.Builder createBuilder(RequestBuilder.HttpMethod requestType, String requestUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = new RequestBuilder.Builder(requestType, requestUrl);
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            builder.addParam(key, params.get(key));
        }
        builder.build();
        return builder;
    }

    /**
     * The builder puts the params into the URL for JAVA_GET, so no body is read here.
     */
    private static Flow<ApiResponse> getObservable(RequestBuilder.HttpMethod requestType, String requestUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = createBuilder(requestType, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        String url = builder.getUrl();
        return service.getData(url);
    }

    private static Flow<ApiResponse> postObservable(String requestUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = createBuilder(RequestBuilder.HttpMethod.JAVA_POST, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        String url = builder.getUrl();
        RequestContent body = new RequestContent();
        // The body is the builder's JSON, encrypted unless the params held JAVA_NO_SIGN, and it is
        // labelled JSON either way. It is null if build() swallowed an exception.
        body.setContent(MediaType.parse("application/json;charset=UTF-8"), builder.getBody());
        return service.post(url, body);
    }

    /**
     * Same steps as postObservable; the builder handles JAVA_PUT exactly like JAVA_POST, and only
     * the service method differs.
     */
    private static Flow<ApiResponse> putObservable(String requestUrl, Map<String, Object> params) {
        RequestBuilder.Builder builder = createBuilder(RequestBuilder.HttpMethod.JAVA_PUT, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        String url = builder.getUrl();
        RequestContent body = new RequestContent();
        body.setContent(MediaType.parse("application/json;charset=UTF-8"), builder.getBody());
        return service.put(url, body);
    }

    public static Flow<ApiResponse> delete(String requestUrl, Map<String, Object> params) {
        // Passes a null listener to FlowTransformer.apply; the plain get, post and put methods do
        // the same.
        return deleteWithListener(requestUrl, params, null);
    }

    public static Flow<ApiResponse> deleteWithListener(String requestUrl, Map<String, Object> params, UploadProgressListener listener) {
        Flow<ApiResponse> observable = deleteObservable(requestUrl, params);
        return FlowTransformer.apply(observable, listener);
    }

    public static Flow<ApiResponse> get(String requestUrl, Map<String, Object> params) {
        return getWithListener(requestUrl, params, null);
    }

    public static Flow<ApiResponse> getWithListener(String requestUrl, Map<String, Object> params, UploadProgressListener listener) {
        Flow<ApiResponse> observable = getObservable(RequestBuilder.HttpMethod.JAVA_GET, requestUrl, params);
        return FlowTransformer.apply(observable, listener);
    }

    public static Flow<ApiResponse> post(String requestUrl, Map<String, Object> params) {
        return postWithListener(requestUrl, params, null);
    }

    public static Flow<ApiResponse> postWithListener(String requestUrl, Map<String, Object> params, UploadProgressListener listener) {
        Flow<ApiResponse> observable = postObservable(requestUrl, params);
        return FlowTransformer.apply(observable, listener);
    }

    public static Flow<ApiResponse> put(String requestUrl, Map<String, Object> params) {
        return putWithListener(requestUrl, params, null);
    }

    public static Flow<ApiResponse> putWithListener(String requestUrl, Map<String, Object> params, UploadProgressListener listener) {
        Flow<ApiResponse> observable = putObservable(requestUrl, params);
        return FlowTransformer.apply(observable, listener);
    }

    public static Flow<ApiResponse> getWithHeaders(String url, Map<String, Object> params, final Map<String, Object> headers, UploadProgressListener listener) {
        StringBuffer urlBuilder = new StringBuffer(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            urlBuilder.append(urlBuilder.toString().contains("?") ? "&" : "?").append(entry.getKey()).append("=").append(entry.getValue());
        }
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        Flow<ApiResponse> observable = service.getWithHeaders(headers, urlBuilder.toString());
        return FlowTransformer.apply(observable, listener);
    }

    /**
     * Fetches url synchronously on the calling thread with a new OkHttpClient whose connect, read
     * and write timeouts are all timeout seconds; in OkHttp, zero means no timeout. A 2xx response
     * with a body returns its byte stream, which the caller must close to release the connection.
     * A network error, non-2xx status, missing body or any other exception prints the trace and
     * returns null.
     */
    public static InputStream openStream(String url, int timeout) {
        try {
            InputStream is = null;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            builder.writeTimeout(timeout, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            final Request request = new Request.Builder()
                    .url(url).get().build();
            Call call = client.newCall(request);
            Response response = null;
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        is = body.byteStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // When no stream is handed out, the response is closed here so its connection is
            // released; a returned stream keeps the response open.
            if (is == null && response != null && response.body() != null) {
                response.close();
            }
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The params are used twice: the builder turns them into the signed URL and the JSON body, and
     * they are also added as text form parts after the file part. Because the file part is added
     * first, part 0 is the file, and it is the only part passed to upload, with media type
     * text/x-markdown.
     */
    public static Flow<ApiResponse> uploadFile(String requestUrl, Map<String, Object> params, File file, String fileName) {
        RequestBuilder.Builder builder = createBuilder(RequestBuilder.HttpMethod.JAVA_POST, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
        multipartBody.addFormDataPart(fileName, file.getName(), imageBody);
        for (String key : params.keySet()) {
            multipartBody.addFormDataPart(key, params.get(key) + "");
        }
        List<MultipartBody.Part> parts = multipartBody.build().parts();

        RequestContent body = new RequestContent();
        body.setContent(MediaType.parse("application/json;charset=UTF-8"), builder.getBody());
        MultipartBody.Part imgPart = parts.size() == 0 ? null : parts.get(0);
        return service.upload(builder.getUrl(), body, imgPart);
    }

    public static Flow<ApiResponse> uploadFileWithListener(String requestUrl, Map<String, Object> params, File file, String fileName, UploadProgressListener listener) {
        Flow<ApiResponse> observable = uploadFile(requestUrl, params, file, fileName);
        return FlowTransformer.apply(observable, listener);
    }

    /**
     * Each file adds one part under imgKey followed by a text part for every param, so the params
     * repeat once per file. Two images and three params give 2 + 6 = 8 parts, all sent. With an
     * empty image list no parts are added, and MultipartBody.Builder.build() throws
     * IllegalStateException.
     */
    public static Flow<ApiResponse> uploadFiles(String requestUrl, Map<String, Object> params, String imgKey, ArrayList<File> images) {
        RequestBuilder.Builder builder = createBuilder(RequestBuilder.HttpMethod.JAVA_POST, requestUrl, params);
        ApiService service = ApiFactory.getInstance().create(ApiService.class);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : images) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
            multipartBody.addFormDataPart(imgKey, file.getName(), imageBody);
            Set<String> keys = params.keySet();
            for (String key : keys) {
                multipartBody.addFormDataPart(key, params.get(key) + "");
            }
        }
        List<MultipartBody.Part> parts = multipartBody.build().parts();
        RequestContent body = new RequestContent();
        body.setContent(MediaType.parse("application/json;charset=UTF-8"), builder.getBody());
        return service.uploadFiles(builder.getUrl(), body, parts);
    }

    public static Flow<ApiResponse> get2(String requestUrl, Map<String, Object> params) {
        return get(requestUrl, params);
    }

    /**
     * Sends the params as a POST body.
     */
    public static Flow<ApiResponse> request(String requestUrl, Map<String, Object> params) {
        return post(requestUrl, params);
    }

    /**
     * Same request as get, but FlowTransformer.apply receives the lifecycle owner instead of a
     * progress listener; the post, put and delete variants below follow the same pattern.
     */
    public static Flow<ApiResponse> getWithCallback(String requestUrl, Map<String, Object> params, LifecycleProvider<?> owner) {
        return FlowTransformer.apply(getObservable(RequestBuilder.HttpMethod.JAVA_GET, requestUrl, params), owner);
    }

    public static Flow<ApiResponse> postWithCallback(String requestUrl, Map<String, Object> params, LifecycleProvider<?> owner) {
        return FlowTransformer.apply(postObservable(requestUrl, params), owner);
    }

    public static Flow<ApiResponse> putWithCallback(String requestUrl, Map<String, Object> params, LifecycleProvider<?> owner) {
        return FlowTransformer.apply(putObservable(requestUrl, params), owner);
    }

    public static Flow<ApiResponse> deleteWithCallback(String requestUrl, Map<String, Object> params, LifecycleProvider<?> owner) {
        return FlowTransformer.apply(deleteObservable(requestUrl, params), owner);
    }

    /**
     * Takes a progress listener, not a lifecycle owner, and only delegates to
     * uploadFileWithListener.
     */
    public static Flow<ApiResponse> uploadWithCallback(String requestUrl, Map<String, Object> params, File file, String fileName, UploadProgressListener listener) {
        return uploadFileWithListener(requestUrl, params, file, fileName, listener);
    }

    /**
     * A plain GET of a full URL with the params in its query, tied to the owner's lifecycle when
     * it has one (see getWithHeaders).
     */
    public static Flow<ApiResponse> sendWithQuery(String url, Map<String, Object> params, Map<String, Object> headers, Object owner) {
        // The Flow from getWithHeaders has already been through FlowTransformer.apply with a null
        // listener, so it is transformed a second time here with the owner.
        return FlowTransformer.apply(getWithHeaders(url, params, headers, null), owner);
    }
}
