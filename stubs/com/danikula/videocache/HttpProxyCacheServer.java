// Replacement for the video cache proxy (com.danikula.videocache, AndroidVideoCache, not
// served). It keeps whole videos in the app's cache folder: a video already cached is played
// from its file; any other is played from its address while a copy is fetched in the background,
// so the next play of it comes from the cache.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Set<String> fetching = ConcurrentHashMap.newKeySet();
    private volatile boolean shutdown;

    public HttpProxyCacheServer(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File file = cacheFile(url);
        if (file.isFile() && file.length() > 0) {
            return Uri.fromFile(file).toString();
        }
        if (!shutdown && fetching.add(url)) {
            executor.execute(() -> fetch(url, file));
        }
        return url;
    }

    public boolean isCached(String url) {
        File file = cacheFile(url);
        return file.isFile() && file.length() > 0;
    }

    public void shutdown() {
        shutdown = true;
        executor.shutdownNow();
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (shutdown) {
                        return;
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                Log.w("HttpProxyCacheServer", "could not keep " + file);
            }
        } catch (Exception e) {
            Log.w("HttpProxyCacheServer", "caching " + url + " failed: " + e);
        } finally {
            part.delete();
            fetching.remove(url);
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String ext = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheDir, name + ext);
    }
}
