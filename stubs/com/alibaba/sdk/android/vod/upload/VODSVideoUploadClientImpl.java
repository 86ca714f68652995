// Replacement for the Aliyun VOD upload client (not served; there is no video service here). It
// stores the upload in the app's own files instead: the video and its cover are copied part by
// part into files/vod/<videoId>/, with progress after each part. Expired credentials stop the
// upload until refreshSTSToken gives new ones; pause() holds it between parts. Success reports
// the video id (the MD5 of the video) and the stored cover's file address.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private boolean paused;
    private boolean released;
    private boolean waitingForToken;
    private String expiration;
    private String region;
    private boolean recordProgress;
    private boolean reportEnabled = true;

    public VODSVideoUploadClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    @Override
    public void init() {
        released = false;
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
        recordProgress = enabled;
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        expiration = info.expiredTime;
        new Thread(() -> upload(info, callback), "vod-upload").start();
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        synchronized (lock) {
            this.expiration = expiration;
            waitingForToken = false;
            lock.notifyAll();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }

    private static boolean expired(String expiration) {
        if (expiration == null) {
            return true;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = f.parse(expiration);
            return d != null && d.getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** Waits while paused or while the credentials are expired; false once released. */
    private boolean mayGoOn(VODSVideoUploadCallback callback) throws InterruptedException {
        synchronized (lock) {
            while (!released) {
                if (expired(expiration)) {
                    if (!waitingForToken) {
                        waitingForToken = true;
                        main.post(callback::onSTSTokenExpried);
                    }
                    lock.wait();
                } else if (paused) {
                    lock.wait();
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        try {
            File video = new File(info.videoPath);
            File image = new File(info.imagePath);
            String videoId = md5(video);
            File dir = new File(new File(context.getFilesDir(), "vod"), videoId);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail(callback, "StorageError", "cannot create " + dir);
                return;
            }
            long total = video.length() + image.length();
            long done = copy(video, new File(dir, video.getName()), info.partSize, 0, total, callback);
            if (done < 0) {
                return;
            }
            File cover = new File(dir, image.getName());
            if (copy(image, cover, info.partSize, done, total, callback) < 0) {
                return;
            }
            String imageUrl = Uri.fromFile(cover).toString();
            main.post(() -> callback.onUploadSucceed(videoId, imageUrl));
        } catch (Exception e) {
            fail(callback, "UploadError", String.valueOf(e.getMessage()));
        }
    }

    private long copy(File from, File to, long partSize, long done, long total,
                      VODSVideoUploadCallback callback) throws Exception {
        byte[] part = new byte[(int) Math.max(8192, Math.min(partSize, 4 * 1024 * 1024))];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while (true) {
                if (!mayGoOn(callback)) {
                    return -1;
                }
                n = in.read(part);
                if (n == -1) {
                    return done;
                }
                out.write(part, 0, n);
                done += n;
                long uploaded = done;
                main.post(() -> callback.onUploadProgress(uploaded, total));
            }
        }
    }

    private void fail(VODSVideoUploadCallback callback, String code, String message) {
        main.post(() -> callback.onUploadFailed(code, message));
    }

    private static String md5(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
