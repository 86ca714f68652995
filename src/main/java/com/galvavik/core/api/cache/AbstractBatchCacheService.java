/*
 * Read-through cache over a Guava Cache that the subclass supplies through getDataCache, with
 * getOneFromAPI and getBatchFromAPI as the subclass fetchers. getOne and batchRequest check the
 * cache first, fetch only the misses, and write each fetched value back to the cache. An
 * APIException is logged and swallowed: getOne then returns null, and batchRequest leaves that
 * batch's keys out of its result.
 */
package com.galvavik.core.api.cache;

import com.galvavik.core.api.client.APIException;
import com.galvavik.services.api.util.CollectionUtils;
import com.google.common.cache.Cache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBatchCacheService<K, V> implements APIBatchCacheService<K, V> {
	private static final Logger logger = LoggerFactory.getLogger(AbstractBatchCacheService.class);

	private Integer cacheSeconds = 600;
	private Integer batchSize = 100;
	private long maximumSize = 10000;
	private int initialCapacity = 1000;

	@Override
	public Map<K, V> batchRequest(List<K> ids) {
		Map<K, V> result = Maps.newConcurrentMap();
		if (CollectionUtils.isEmpty(ids)) {
			return result;
		}
		// Misses are collected in input order. Null keys are skipped, and a missed key that is
		// listed twice is fetched twice.
		List<K> list = Lists.newArrayList();
		for (K k : ids) {
			if (k == null) {
				continue;
			}
			V obj = getDataCache().getIfPresent(k);
			if (obj == null) {
				list.add(k);
			} else {
				result.put(k, obj);
			}
		}
		if (CollectionUtils.isEmpty(list)) {
			return result;
		}
		int from = 0;
		int to = (list.size() > batchSize ? batchSize : list.size());

		// Walks the misses in batchSize slices. With 250 misses and batchSize 100, the slices are
		// [0,100), [100,200) and [200,250); then from and to both reach 250, and the empty slice
		// ends the loop. A batchSize of 0 gives an empty first slice, so nothing is fetched.
		while (to <= list.size()) {
			List<K> subList = list.subList(from, to);
			if (subList.size() == 0) {
				break;
			}
			from = to;
			to = list.size() > (to + batchSize) ? (to + batchSize) : list.size();
			try {
				Map<K, V> m = getBatchFromAPI(subList);
				// The ConcurrentMap and the Guava cache both reject null keys and values, so the
				// returned map must hold none. Keys absent from it are left out of the result and
				// are not cached, so the next call requests them again.
				if (m != null) {
					result.putAll(m);
					getDataCache().putAll(m);
				}
			} catch (APIException e) {
				logger.error("getOne error with k={}, code={}, message={}", subList, e.getCode(), e.getMessage());
			}

		}

		return result;
	}

	public abstract Map<K, V> getBatchFromAPI(List<K> ids) throws APIException;

	public Integer getBatchSize() {
		return batchSize;
	}

	public Integer getCacheSeconds() {
		return cacheSeconds;
	}

	@Override
	public abstract Cache<K, V> getDataCache();

	public int getInitialCapacity() {
		return initialCapacity;
	}

	public long getMaximumSize() {
		return maximumSize;
	}

	@Override
	public V getOne(K k) {
		try {
			V obj = getDataCache().getIfPresent(k);
			if (obj != null) {
				return obj;
			}
			obj = getOneFromAPI(k);
			// A null fetch is not cached, so each later call for this key goes to the API again.
			if (obj == null) {
				return null;
			}
			getDataCache().put(k, obj);
			return obj;
		} catch (APIException e) {
			logger.error("getOne error with k={}, code={}, message={}", k, e.getCode(), e.getMessage());
		}
		return null;
	}

	public abstract V getOneFromAPI(K k) throws APIException;

	@Override
	public void invalidate(K key) {
		getDataCache().invalidate(key);
	}

	@Override
	public void invalidateAll() {
		getDataCache().invalidateAll();
	}

	public void setBatchSize(Integer batchSize) {
		this.batchSize = batchSize;
	}

	public void setCacheSeconds(Integer cacheSeconds) {
		this.cacheSeconds = cacheSeconds;
	}

	public void setInitialCapacity(int initialCapacity) {
		this.initialCapacity = initialCapacity;
	}

	public void setMaximumSize(long maximumSize) {
		this.maximumSize = maximumSize;
	}

	@Override
	public void invalidate(List<K> keys) {
		getDataCache().invalidateAll(keys);
	}
}
