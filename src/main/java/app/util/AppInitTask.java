package app.util;

import android.content.Context;

import com.garvaren.ui.GuDaApp;

/**
 * The start of the services that wait for the user's consent (the agreement and the permission
 * notice): GuDaApp's services, the ad SDK and usage tracking. run does it on the calling thread,
 * start on a thread of its own; onDone, when given, runs after.
 */
public class AppInitTask {
    private final Runnable onDone;

    public AppInitTask(Runnable onDone) {
        this.onDone = onDone;
    }

    public void run(Context context) {
        ((GuDaApp) context.getApplicationContext()).initServices();
        if (onDone != null) {
            onDone.run();
        }
    }

    public void start(Context context) {
        new Thread(() -> run(context), "app-init").start();
    }
}
