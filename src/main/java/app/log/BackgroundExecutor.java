/*
 * Runs posted tasks one at a time, in posting order, on a dedicated looper thread that the
 * constructor starts and names after the logger.
 */
package app.log;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundExecutor {
    private HandlerThread thread;
    private Handler handler;
    
    public BackgroundExecutor(String loggerName) {
        thread = new HandlerThread(loggerName);
        thread.start();
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handler = new Handler(thread.getLooper());
    }
    
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
