/*
 * Caches one LogClient per logger name in a static map, creating and initializing each on its
 * first request. While disabled, both lookups return null without touching the map.
 */
package app.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LoggerRegistry {

    private static boolean enabled = true;//启动标志
    private static Map<String, LogClient> instances = new HashMap<>();
    
    public static LogClient getOrCreate(Context appContext, String loggerName) {
        if (!enabled)
            return null;

        LogClient logger = instances.get(loggerName);
        if (logger == null) {
            // Each new client gets its own background thread named after the logger. init runs
            // before the client is stored, so later callers receive an initialized instance.
            logger = new LogClient(new BackgroundExecutor(loggerName));
            logger.init(appContext);
            instances.put(loggerName, logger);
        }
        return logger;
    }

    /**
     * Fetches an Logger instance from the registry, without creating a new one if it doesn't exist
     */
    public static LogClient getExisting(String loggerName) {
        if (!enabled)
            return null;

        LogClient logger = instances.get(loggerName);
        return logger;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Disabling does not remove cached clients, so re-enabling returns the same instances.
     */
    public static void setEnabled(boolean enabled) {
        LoggerRegistry.enabled = enabled;
    }
}
