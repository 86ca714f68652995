package videocache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the one video cache proxy of the app; players ask it for the address to play a video
 * from.
 */
public final class ProxyCacheManager {
    private static HttpProxyCacheServer proxy;

    private ProxyCacheManager() {
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    /** Stops the proxy's background caching; the next getProxy makes a new one. */
    public static synchronized void shutdown() {
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
    }
}
