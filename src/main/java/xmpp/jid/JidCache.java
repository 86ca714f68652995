package xmpp.jid;

import cache.BoundedCache;
import cache.Cache;
import config.JidConfig;
import config.JidPart;
import setup.Setup;

/**
 * Prepares Jid parts and, if the given config enables caching, caches the results.
 */
public class JidCache {

    /**
     * Each part has its own cache keyed by the full input string, so one jid can take an entry in
     * all three, each capped at 100.
     */
    private static final Cache<String, String> localpartCache;
    private static final Cache<String, String> domainpartCache;
    private static final Cache<String, String> resourcepartCache;

    /**
     * Initialize our caches.
     */
    static {
        // Runs first, so the caches are only built after Setup.ensureInitialized returns.
        Setup.ensureInitialized();

        localpartCache = new BoundedCache<>(100);
        domainpartCache = new BoundedCache<>(100);
        resourcepartCache = new BoundedCache<>(100);
    }

    public static String getDomainpart(String jid, JidConfig config)
            throws StringprepException {
        // Null or empty input throws here, before any cache lookup or parser call, so such input
        // is never cached.
        checkNotEmpty(jid, JidPart.domainpart);
        String result;
        if (config.isCachingEnabled()) {
            result = domainpartCache.lookup(jid);
            // A cached null cannot be told from a miss, so a null parser result is parsed again on
            // every call.
            if (result != null) {
                return result;
            }
        }
        // A parser exception leaves this method before the put, so failed input is never cached.
        result = config.parser.getDomainpart(jid);
        if (config.isCachingEnabled()) {
            domainpartCache.put(jid, result);
        }
        return result;
    }

    public static String getLocalpart(String jid, JidConfig config)
            throws StringprepException {
        checkNotEmpty(jid, JidPart.localpart);
        String result;
        if (config.isCachingEnabled()) {
            result = localpartCache.lookup(jid);
            if (result != null) {
                return result;
            }
        }
        result = config.parser.getLocalpart(jid);
        if (config.isCachingEnabled()) {
            localpartCache.put(jid, result);
        }
        return result;
    }

    public static String getResourcepart(String jid, JidConfig config)
            throws StringprepException {
        checkNotEmpty(jid, JidPart.resourcepart);
        String result;
        if (config.isCachingEnabled()) {
            result = resourcepartCache.lookup(jid);
            if (result != null) {
                return result;
            }
        }
        result = config.parser.getResourcepart(jid);
        if (config.isCachingEnabled()) {
            resourcepartCache.put(jid, result);
        }
        return result;
    }

    /**
     * The message names the requested part, but the checked string is always the whole jid.
     */
    private static void checkNotEmpty(String jid, JidPart part)
            throws StringprepException {
        if (jid == null) {
            throw new StringprepException(jid, part + " can't be null");
        }
        if (jid.isEmpty()) {
            throw new StringprepException(jid, part + " can't be the empty string");
        }
    }

}
