// Stand-in for the maker's batch cache service interface (com.galvavik core SDK, not
// available): values looked up one by one or in batches through a cache.
package com.galvavik.core.api.cache;

import com.google.common.cache.Cache;

import java.util.List;
import java.util.Map;

public interface APIBatchCacheService<K, V> {
    Map<K, V> batchRequest(List<K> ids);

    Cache<K, V> getDataCache();

    V getOne(K k);

    void invalidate(K key);

    void invalidate(List<K> keys);

    void invalidateAll();
}
