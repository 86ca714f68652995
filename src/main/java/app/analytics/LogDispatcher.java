/*
 * Lazily created singleton that remembers the latest caller's application context and wraps the
 * given log text in a Message with code 1 for its handling.
 */
package app.analytics;

import core.AppContext;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.io.File;

public class LogDispatcher {

    private static LogDispatcher instance = null;
    private Context activity;
    private String pendingMessage = "";
    private final String logFilePath = AppContext.getApplication().getCacheDir().getAbsolutePath() +
            File.separator + "logFile";

    public static LogDispatcher getInstance() {
        if (instance == null) {
            instance = new LogDispatcher();
        }
        return instance;
    }

    /**
     * A null activity clears the stored context instead of keeping the previous one.
     */
    public void sendLog(final String message, Activity activity) {
        // Keeps the latest caller's application context until the next call replaces it.
        this.activity = activity != null ? activity.getApplicationContext() : null;
        try {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = message;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
