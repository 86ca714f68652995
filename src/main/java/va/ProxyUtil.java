package va;

import android.content.Context;

import videocache.ProxyCacheManager;

/** Helpers around the app's video cache proxy. */
public final class ProxyUtil {
    private ProxyUtil() {
    }

    /** Stops all background caching of videos. */
    public static void stopAll(Context context) {
        ProxyCacheManager.shutdown();
    }
}
