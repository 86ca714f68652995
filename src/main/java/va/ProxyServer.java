package va;

import android.content.Context;

import videocache.ProxyCacheManager;

/**
 * The video proxy of a swiping feed. Addresses are handed out by the app's cache proxy; while the
 * user drags between pages no new background caching starts, so the pages flicked past are not
 * fetched.
 */
public class ProxyServer {
    private final Context context;
    private boolean dragging;
    private boolean released;

    private ProxyServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ProxyServer create(Context context) {
        return new ProxyServer(context);
    }

    public String getProxyUrl(String url) {
        if (released || dragging) {
            return url;
        }
        return ProxyCacheManager.getProxy(context).getProxyUrl(url);
    }

    public void onPageDragging(int position, boolean scrollingUp) {
        dragging = true;
    }

    public void onPageIdle(int position, boolean scrollingUp) {
        dragging = false;
    }

    public void release() {
        released = true;
    }
}
