// Stand-in for the maker's cache entry (com.galvavik core SDK, not available): a key's value,
// either set directly or still being loaded by a task, and the time it was stored.
package com.galvavik.core.api.cache;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class DataCacheEntry<K, V> {
    private final Future<V> future;
    private V data;
    private boolean loaded;
    private Date timestamp = new Date();

    public DataCacheEntry(K key, Future<V> future) {
        this.future = future;
    }

    /**
     * The value; while it is still loading, waits for the loading task. A failed or interrupted
     * load is thrown as an IllegalStateException.
     */
    public synchronized V getData() {
        if (!loaded && future != null) {
            try {
                data = future.get();
            } catch (ExecutionException e) {
                throw new IllegalStateException("loading failed", e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while loading", e);
            }
            loaded = true;
        }
        return data;
    }

    public synchronized void setData(V data) {
        this.data = data;
        this.loaded = true;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
