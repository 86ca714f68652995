/*
 * Buffers analytics events on a background HandlerThread by appending each one as a JSON line to a
 * cache file, then zips that file and uploads the archives in batches. track() filters an event
 * against the server rules, stamps user, device and session ids, and posts it to the handler. The
 * handler writes the line and runs rotateAndUpload() once the line count reaches the threshold.
 * The same rotation runs once at startup and on a timer message whose delay can come from the
 * server. Settings are fetched once in the constructor and may later change the threshold, the
 * interval and the rule list.
 */
package app.analytics;

import channel.ChannelUtils;
import core.AppContext;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.ImageFileSaver;
import app.util.UserPrefs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件追踪管理器
 */
public class EventTracker {

    /**
     * Created on the first getInstance() call; constructing the tracker also starts the worker
     * thread and the settings request.
     */
    private static EventTracker instance = null;
    private final String filesEndpoint = "/v2/analytics/files";
    private final String logsEndpoint = "/v2/analytics/logs";
    private final String settingEndpoint = "/v2/analytics/setting";
    /**
     * Single append-only buffer of JSON lines; it is deleted after each rotation unless zipping
     * failed, so the next batch starts empty.
     */
    private final String trackerFilePath = AppContext.getContext().getCacheDir().getAbsolutePath() +
            File.separator + "tracker.txt";
    /**
     * Keeps timestamp-named zip archives of past buffers until an upload succeeds; the folders
     * they are extracted into are created alongside them.
     */
    private final String zipDirPath = AppContext.getContext().getCacheDir().getAbsolutePath() +
            File.separator + "zipFile";
    private ArrayList<AnalyticsRule> rules;
    /**
     * Lines written since the last rotation; writeLine() raises it, the handler compares it with
     * threshold, and rotateAndUpload() resets it. All three run on the worker thread.
     */
    private int eventCount = 0;
    /**
     * The defaults of 20 lines and 5 minutes (300000 ms) apply until parseSettings() receives
     * positive values.
     */
    private int threshold = 20;
    private int intervalMillis = 5 * 60 * 1000;
    /**
     * When true, the next rotation clears all pending messages and drops the handler, after which
     * track() and handleMessage() do nothing.
     */
    private boolean released;
    private Context context;
    private Long userId;
    private String deviceId;
    private String sessionId;
    private HandlerThread workerThread;
    private EventHandler handler;
    /**
     * volatile because it is cleared in the upload callback rather than in the handler's message
     * flow; it stops a second upload from starting while one is in flight.
     */
    private volatile boolean uploading;
    /**
     * Set by zipLogFile() on an IOException so that rotateAndUpload() keeps the buffer instead of
     * deleting lines that were never archived; reset after each rotation.
     */
    private boolean zipFailed;

    public EventTracker() {
        AppContext.getApplication();
        this.context = AppContext.getContext();
        // The uid is turned into a string and parsed back into a Long; a non-numeric value throws
        // NumberFormatException out of the constructor.
        this.userId = Long.parseLong(UserPrefs.getLoginInfo().getUid() + "");
        this.deviceId = ChannelUtils.getChannel();
        // A new random session id per tracker instance, shared by every event that instance
        // stamps.
        this.sessionId = UUID.randomUUID().toString();
        workerThread = new HandlerThread("saveToFile");
        workerThread.start();
        // The handler must exist before fetchSettings() and scheduleFlush(), because both can post
        // messages to it.
        handler = new EventHandler(workerThread.getLooper());
        fetchSettings();
        // Posts message 1 at once, so a buffer left in the cache file from before is zipped and
        // uploaded right after start; that rotation also queues the first delayed message 2, which
        // starts the recurring timer.
        scheduleFlush();
    }

    /**
     * For each uploaded file, for example zipFile/123/tracker.txt, it deletes that file, then its
     * folder zipFile/123 (a directory delete succeeds only when it is empty), then the archive
     * zipFile/123.zip.
     */
    private void deleteFiles(List<File> fileList) {
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (file != null) {
                    file = file.getParentFile();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                File zipFile = new File(file.getAbsolutePath() + ".zip");
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        }
    }

    /**
     * Serializes every field plus the params into one JSON object string; if JSONException is
     * thrown, it returns the exception's text instead, and the caller writes that like any other
     * line.
     */
    private String toJson(AnalyticsEvent event) {
        JSONObject js = new JSONObject();
        try {
            js.put("uid", event.getUid());
            js.put("deviceId", event.getDeviceId());
            js.put("sessionId", event.getSessionId());
            js.put("category", event.getCategory());
            // Stores the constant's name, so Click becomes "Click"; a null type is written as an
            // empty string.
            js.put("type", event.getType() != null ? event.getType().name() : "");
            js.put("page", event.getPage());
            js.put("action", event.getAction());
            js.put("timestamp", event.getTimestamp());
            Map<String, Object> params = event.getParams();
            JSONObject jo = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> row : params.entrySet()) {
                    // Values are put as they are; org.json's put removes the key when the value is
                    // null.
                    jo.put(row.getKey(), row.getValue());
                }
            }
            js.put("params", jo);
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        return js.toString();
    }

    /**
     * Joins the entries as key=value with '&' between them and none after the last, so
     * {accessToken=abc} gives endpoint?accessToken=abc. Values are not URL-encoded, and the order
     * follows HashMap iteration.
     */
    private String buildUrl(String endpoint, HashMap<Object, Object> params) {
        StringBuffer dynamicUrl = new StringBuffer();
        dynamicUrl.append(endpoint);
        dynamicUrl.append("?");
        Iterator<Map.Entry<Object, Object>> itor = params.entrySet().iterator();
        int size = params.size();
        int i = 0;
        while (itor.hasNext()) {
            ++i;
            Map.Entry<Object, Object> row = itor.next();
            if (i != size) {
                dynamicUrl.append(row.getKey() + "=" + row.getValue() + "&");
            } else {
                dynamicUrl.append(row.getKey() + "=" + row.getValue());
            }
        }
        return dynamicUrl.toString();
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Returns null when the package lookup throws, after printing the stack trace.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends one GET with the access token in the query. The body is parsed in the callback, and
     * any failure, including a null body, is only printed, so the current settings stay.
     */
    private void fetchSettings() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("accessToken", UserPrefs.getLoginInfo().accessToken);
        String endpoint = buildUrl(settingEndpoint, params);
        Map<String, Object> map = new HashMap<>();
        ApiClient.get(endpoint, map).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String errorMessage, ApiResponse response) {
                try {
                    JSONObject js = new JSONObject(response.body);
                    parseSettings(js);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The first rule whose category, page and action all match, ignoring case, decides the result.
     * With no rules or no match, the event is tracked, so list order rather than priority sets
     * precedence.
     */
    private boolean shouldTrack(AnalyticsEvent event) {
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                AnalyticsRule rule = rules.get(i);
                if (event.getCategory().equalsIgnoreCase(rule.getCategory()) &&
                        event.getPage().equalsIgnoreCase(rule.getPage()) &&
                        event.getAction().equalsIgnoreCase(rule.getAction())) {
                    return rule.isEnabled();
                }
            }
        }
        return true;
    }

    /**
     * Queues message 1, which makes the worker thread rotate right away.
     */
    private void scheduleFlush() {
        try {
            Message msg = Message.obtain();
            msg.what = 1;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSettings(JSONObject js) {
        try {
            // optInt returns 0 when the key is missing, so a response without a statuscode is
            // treated as a success.
            int statuscode = js.optInt("statuscode");
            if (statuscode == 0) {
                JSONObject data = js.optJSONObject("data");
                if (data != null) {
                    JSONArray entities = data.optJSONArray("entities");
                    if (entities != null) {
                        // Only the first entity is read; an empty array throws JSONException here,
                        // which is caught below and leaves every setting unchanged.
                        JSONObject entity = entities.getJSONObject(0);
                        if (entity != null) {
                            // 赋值门限值
                            int th = entity.optInt("threshold");
                            // Zero or negative values, including a missing key, keep the current
                            // threshold.
                            if (th > 0) {
                                threshold = th;
                            }
                            // 赋值间隔
                            int interval = entity.optInt("timeInterval") * 1000;
                            if (interval > 0) {
                                // When the interval changes, the pending timer message 2 is
                                // replaced so the new delay starts counting now instead of after
                                // the old one.
                                if (intervalMillis != interval) {
                                    if (handler != null) {
                                        handler.removeMessages(2);
                                        handler.sendEmptyMessageDelayed(2, interval);
                                    }
                                }
                                intervalMillis = interval;
                            }
                            JSONArray rlist = entity.optJSONArray("rules");
                            // An empty or absent list keeps the previous rules; a non-empty list
                            // replaces them all.
                            if (rlist != null && rlist.length() > 0) {
                                rules = new ArrayList<>();
                                for (int i = 0; i < rlist.length(); i++) {
                                    JSONObject item = rlist.getJSONObject(i);
                                    AnalyticsRule rule = new AnalyticsRule();
                                    rule.setPage(item.optString("page"));
                                    rule.setAction(item.optString("action"));
                                    rule.setCategory(item.optString("category"));
                                    rule.setEnabled(item.optBoolean("enabled"));
                                    rule.setId(item.optInt("id"));
                                    rule.setPriority(item.optInt("priority"));
                                    rules.add(rule);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one line ending in CRLF and creates the cache directory and file when they are
     * absent. The count rises only after the write succeeds, so a failed write does not move the
     * buffer toward the threshold.
     */
    private void writeLine(String json) {
        Writer fw = null;
        try {
            File logFile = new File(trackerFilePath);
            File parentFile = logFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fw = new FileWriter(trackerFilePath, true);
            fw.write(json + "\r\n");
            eventCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadFiles() {
        // Skips the whole pass while an earlier upload is still waiting for its callback; the
        // archives stay on disk for a later rotation.
        if (uploading) {
            return;
        }
        HashMap<Object, Object> params = new HashMap<>();
        params.put("accessToken", UserPrefs.getLoginInfo().accessToken);
        String endpoint = buildUrl(filesEndpoint, params);
        endpoint = String.format(endpoint);
        Map<String, Object> map = new HashMap<>();
        map.put("appName", "demoapp");
        map.put("deviceType", "Android");
        PackageInfo pi = getPackageInfo2(context);
        map.put("appVersion", pi.versionName);
        File f = new File(zipDirPath);
        // listFiles() returns null when the directory does not exist, for example before the first
        // archive is made.
        if (f.listFiles() == null) {
            return;
        }
        File[] files = new File(zipDirPath).listFiles();
        final ArrayList<File> fileList = new ArrayList<>();
        for (File file : files) {
            File unzipFile = null;
            try {
                // Archive 123.zip is extracted into folder 123 beside it, and only the extracted
                // tracker.txt is sent; entries that fail to extract or lack that file are skipped.
                unzipFile = new File(file.getAbsolutePath().replace(".zip", ""));
                if (!unzipFile.exists()) {
                    unzipFile.mkdir();
                }
                ImageFileSaver.unzip(file, unzipFile.getAbsolutePath());
                unzipFile = new File(unzipFile + "/tracker.txt");
            } catch (Exception e) {
                e.printStackTrace();
                unzipFile = null;
            }
            if (unzipFile != null && unzipFile.exists()) {
                fileList.add(unzipFile);
            }
        }
        if (fileList.size() == 0) {
            return;
        }
        String fileName = "uploadedFile";
        // Raised only just before the request is queued, so the early returns above never leave it
        // set.
        uploading = true;
        ApiClient.uploadFiles(endpoint, map, fileName, fileList).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String errorMessage, ApiResponse response) {
                // Only code 0 deletes the sent files and their archives; otherwise they stay and
                // are sent again with later batches. The flag is cleared either way.
                if (code == 0) {
                    deleteFiles(fileList);
                }
                uploading = false;
            }
        });
    }

    /**
     * Archives the buffer, starts an upload of all archives, resets the count, deletes the buffer
     * unless zipping failed, and then re-arms the timer with the current interval.
     */
    private void rotateAndUpload() {
        zipLogFile();
        uploadFiles();
        // The count resets even if zipping failed, so a kept buffer is appended to and rotated
        // again at the next threshold or timer.
        eventCount = 0;
        File f = new File(trackerFilePath);
        // The buffer is also deleted when it was empty and no archive was made.
        if (f.exists() && !zipFailed) {
            f.delete();
        }
        zipFailed = false;
        if (released) {
            // 已停止追踪工作
            if (handler != null) {
                // Drops every queued event and timer; with the handler null, track() and
                // handleMessage() ignore anything that follows.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            return;
        }
        if (handler != null) {
            // Removing first leaves exactly one timer pending, whether this rotation came from the
            // timer, the threshold or startup.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, intervalMillis);
        }
    }

    /**
     * Copies a non-empty buffer into a new archive named after the current millisecond, such as
     * 123.zip in zipDirPath. An absent or empty buffer produces no archive, and an IOException
     * sets zipFailed and removes the partial archive.
     */
    private void zipLogFile() {
        File file = new File(trackerFilePath);
        if (file.exists()) {
            long len = file.length();
            if (len > 0) {
                String fileName = System.currentTimeMillis() + ".zip";
                File zipFile = new File(zipDirPath + File.separator + fileName);
                File parentFile = zipFile.getParentFile();
                try {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    zipFile.createNewFile();
                    ImageFileSaver.zip(file, zipFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    zipFailed = true;
                    zipFile.delete();
                }
            }
        }
    }

    /**
     * Can be called from any thread. It checks the rules and stamps identity on the caller's
     * thread, changing the event in place, then posts message 0 so the file write happens on the
     * worker. The event is dropped silently after release or on any exception.
     */
    public void track(AnalyticsEvent event) {
        try {
            if (shouldTrack(event)) {
                event.setUid(userId);
                event.setDeviceId(deviceId);
                event.setSessionId(sessionId);
                Message msg = Message.obtain();
                msg.obj = event;
                msg.what = 0;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs all file work one message at a time on the worker looper, so writes, rotations and
     * eventCount never overlap. Message 0 carries an event, 3 a ready line, and 1 and 2 trigger a
     * rotation; other codes are ignored.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper lp) {
            super(lp);
        }

        @Override
        public void handleMessage(Message msg) {
            // After release the outer handler field is null, so messages that were already
            // dequeued are dropped.
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    AnalyticsEvent event = (AnalyticsEvent) msg.obj;
                    String json = toJson(event);
                    writeLine(json);
                    // With a threshold of 20, the 20th line written since the last rotation
                    // triggers the zip and upload.
                    if (eventCount >= threshold) {
                        rotateAndUpload();
                    }
                    break;
                case 1:
                    rotateAndUpload();
                    break;
                case 3:
                    String line = (String) msg.obj;
                    writeLine(line);
                    if (eventCount >= threshold) {
                        rotateAndUpload();
                    }
                    break;
                case 2:
                    rotateAndUpload();
                    break;
                default:
                    break;
            }
        }
    }
}
