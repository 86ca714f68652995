package core;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. It keeps the running instance from onCreate on, so code without
 * a Context of its own can reach the application through the static accessors below. Before
 * onCreate they return null.
 */
public abstract class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getApp() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context context() {
        return instance;
    }
}
