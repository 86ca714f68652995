package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A store for settings.
 */
@Deprecated
public abstract class SettingsStore implements core.ConfigSource {

  /** Map to store instance instances across app */
  private static final Map<String, SettingsStore> instances = new HashMap<>();

  /** Protect instances access */
  private static final Object lock = new Object();

  /** Get instance for application using package name as store name */
  public static SettingsStore getInstance(Context context) {
    // Falls back to the given context when getApplicationContext() returns null.
    Context appContext = context.getApplicationContext();
    Context nonNullContext = appContext != null ? appContext : context;
    return getInstance(nonNullContext, nonNullContext.getPackageName());
  }

  public static SettingsStore getInstance(Context context, String storeName) {
    // One instance per store name; the lock stops two threads from each creating one, and later
    // calls reuse it, ignoring their context.
    synchronized (lock) {
      SettingsStore instance = instances.get(storeName);
      if (instance == null) {
        instance = new storage.DefaultSettingsStore(context, storeName);
        instances.put(storeName, instance);
      }
      return instance;
    }
  }

  public abstract void setListener(StreamLoader listener);
}
