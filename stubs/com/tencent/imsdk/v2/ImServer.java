// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): its link
// to the IM cloud, here the replacement server's /__im/* part (stubs/server/Im.java), reached at
// the app's server setting (system property "app.server.url", default http://127.0.0.1:18080).
// Calls run on one background thread; callbacks come on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ImServer {
    /** The code a failed connection reports. */
    static final int ERR_NETWORK = -2;
    static final int ERR_NOT_LOGGED_IN = -3;
    /** The code the IM server gives a sig it did not issue (as after its restart). */
    static final int ERR_SIG = -70001;

    /** A call refused by the server or cut by the network. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Work<T> {
        T run() throws Failure;
    }

    private static final ExecutorService CALLS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-calls");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImServer() {
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /** Runs the work in the background and hands its result or failure to the callback. */
    static <T> void async(Work<T> work, V2TIMValueCallback<T> callback) {
        CALLS.execute(() -> {
            try {
                T result = work.run();
                onMain(() -> callback.onSuccess(result));
            } catch (Failure f) {
                onMain(() -> callback.onError(f.code, f.getMessage()));
            }
        });
    }

    static <T> void async(Work<T> work, V2TIMCallback callback) {
        async(work, new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Posts the params as JSON to the path; the answer's data, or a Failure with its code. */
    static JsonObject call(String path, JsonObject params) throws Failure {
        try {
            String base = System.getProperty("app.server.url", "http://127.0.0.1:18080");
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            JsonObject envelope = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            int code = envelope.get("statuscode").getAsInt();
            if (code != 0) {
                throw new Failure(code, envelope.get("message").getAsString());
            }
            return envelope.getAsJsonObject("data");
        } catch (IOException | RuntimeException e) {
            throw new Failure(ERR_NETWORK, String.valueOf(e));
        }
    }
}
