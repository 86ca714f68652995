/*
 * Three static LRU caches, one per address part, are shared by every JxmppContext that has caching
 * on, so a result cached under one context is returned to another. Each getter first rejects null
 * or empty input, then tries its cache. Only on a miss does it call the context's stringprep for
 * that part, and it stores the output keyed by the raw input.
 */
package xmpp.jid;

import org.jxmpp.JxmppContext;
import org.jxmpp.XmppAddressParttype;
import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.stringprep.simple.SimpleXmppStringprep;
import org.jxmpp.util.cache.Cache;
import org.jxmpp.util.cache.LruCache;

/**
 * Prepares Jid parts and, if the given config enables caching, caches the results.
 */
public class JidCache {

    /**
     * Each cache holds at most 100 entries; when one is full, the least recently used entry is
     * evicted.
     */
    private static final Cache<String, String> localpartCache;
    private static final Cache<String, String> domainpartCache;
    private static final Cache<String, String> resourcepartCache;

    /**
     * Initialize our caches.
     */
    static {
        // Runs first, so the caches are only built after SimpleXmppStringprep.setup returns.
        SimpleXmppStringprep.setup();

        localpartCache = new LruCache<>(100);
        domainpartCache = new LruCache<>(100);
        resourcepartCache = new LruCache<>(100);
    }

    /**
     * On a miss, or with caching off, this runs domainprep. A stringprep failure is thrown before
     * the put, so failing input is never cached. If a context has caching off, it neither reads
     * nor updates the shared cache.
     */
    public static String getDomainpart(String jid, JxmppContext config)
            throws XmppStringprepException {
        checkNotEmpty(jid, XmppAddressParttype.domainpart);
        String result;
        if (config.isCachingEnabled()) {
            result = domainpartCache.lookup(jid);
            if (result != null) {
                return result;
            }
        }
        result = config.xmppStringprep.domainprep(jid);
        if (config.isCachingEnabled()) {
            domainpartCache.put(jid, result);
        }
        return result;
    }

    public static String getLocalpart(String jid, JxmppContext config)
            throws XmppStringprepException {
        checkNotEmpty(jid, XmppAddressParttype.localpart);
        String result;
        if (config.isCachingEnabled()) {
            result = localpartCache.lookup(jid);
            if (result != null) {
                return result;
            }
        }
        result = config.xmppStringprep.localprep(jid);
        if (config.isCachingEnabled()) {
            localpartCache.put(jid, result);
        }
        return result;
    }

    public static String getResourcepart(String jid, JxmppContext config)
            throws XmppStringprepException {
        checkNotEmpty(jid, XmppAddressParttype.resourcepart);
        String result;
        if (config.isCachingEnabled()) {
            result = resourcepartCache.lookup(jid);
            if (result != null) {
                return result;
            }
        }
        result = config.xmppStringprep.resourceprep(jid);
        if (config.isCachingEnabled()) {
            resourcepartCache.put(jid, result);
        }
        return result;
    }

    /**
     * Runs before any cache lookup, so null never reaches a cache as a key. The message names the
     * part, for example "domainpart can't be null".
     */
    private static void checkNotEmpty(String jid, XmppAddressParttype part)
            throws XmppStringprepException {
        if (jid == null) {
            throw new XmppStringprepException(jid, part + " can't be null");
        }
        if (jid.isEmpty()) {
            throw new XmppStringprepException(jid, part + " can't be the empty string");
        }
    }

}
