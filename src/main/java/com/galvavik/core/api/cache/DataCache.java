/*
 * Keyed cache that treats an entry as expired once expireTime milliseconds have passed since its
 * timestamp, and reloads it on the next read. Entries live in a ConcurrentHashMap. A single-key
 * miss goes through synchronized load(K), which submits the DataLoader to the executor and stores
 * an entry built around the returned Future. A batch miss goes through load(Collection), which
 * waits for the BatchDataLoader and stores entries holding plain data. Unless autoClean is false,
 * a task on the scheduled executor removes expired entries, calls onRemove for each one, and then
 * reschedules itself.
 */
package com.galvavik.core.api.cache;

import com.galvavik.core.util.Executors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 该缓存实现了使用时自动刷新（如果过期）的机制
 * 
 * @param <K>
 * @param <V>
 */
public class DataCache<K, V> {

	/**
	 * 如何载入数据
	 * 
	 * @param <K>
	 * @param <V>
	 */
	public static interface DataLoader<K, V> {
		V load(K key);
	}

	/**
	 * 批量载入数据接口
	 * 
	 * @param <K>
	 * @param <V>
	 */
	public static interface BatchDataLoader<K, V> {
		Map<K, V> load(Collection<K> keys);
	}

	private static final Logger log = LoggerFactory.getLogger(DataCache.class);

	private Map<K, DataCacheEntry<K, V>> data = new ConcurrentHashMap<K, DataCacheEntry<K, V>>();

	protected DataLoader<K, V> loader = null;
	protected BatchDataLoader<K, V> batchLoader = null;
	private Long DEFAULT_EXPIRE_TIME = 30000L;
	private Long expireTime;
	private boolean autoClean = true;
	private boolean ignoreNullReload = false;
	protected ScheduledExecutorService scheduledExecutorService;
	private ExecutorService executorService;

	public DataCache(DataLoader<K, V> loader) {
		this(loader, null);
	}

	public DataCache(DataLoader<K, V> loader, Long expireTime) {
		this(loader, expireTime, true);
	}

	public DataCache(DataLoader<K, V> loader, Long expireTime, BatchDataLoader<K, V> batchLoader,
			boolean autoClean) {
		this(Executors.newCachedThreadPool(), Executors.newScheduledThreadPool(1), loader, batchLoader,
				expireTime, autoClean, null);
	}

	public DataCache(DataLoader<K, V> loader, Long expireTime, boolean autoClean) {
		this(Executors.newCachedThreadPool(), Executors.newScheduledThreadPool(1), loader, null, expireTime,
				autoClean, null);
	}

	public DataCache(ExecutorService executorService, ScheduledExecutorService scheduledExecutorService,
			DataLoader<K, V> loader, BatchDataLoader<K, V> batchLoader, Long expireTime, boolean autoClean,
			Boolean ignoreNullReload) {
		super();
		this.executorService = executorService;
		this.scheduledExecutorService = scheduledExecutorService;
		this.loader = loader;
		this.batchLoader = batchLoader;
		if (expireTime != null) {
			this.expireTime = expireTime;
		} else {
			this.expireTime = DEFAULT_EXPIRE_TIME;
		}
		this.autoClean = autoClean;
		if (ignoreNullReload != null) {
			this.ignoreNullReload = ignoreNullReload;
		}
		// This call must come last, because scheduling reads expireTime, which is only set above
		// (for example, the 30000 ms default when null was passed).
		startCleanTask();
	}

	public DataCache(ExecutorService executorService, ScheduledExecutorService scheduledExecutorService,
			DataLoader<K, V> loader, Long expireTime, boolean autoClean) {
		this(executorService, scheduledExecutorService, loader, null, expireTime, autoClean, null);
	}

	/**
	 * evict calls this with whatever remove returned, which is null for an absent key, so
	 * overrides must accept null.
	 */
	protected void onRemove(DataCacheEntry<K, V> entry) {
		// ignore
	}

	/**
	 * 从缓存中获取数据
	 * 
	 * @param key
	 * @return
	 */
	public V get(final K key) {
		DataCacheEntry<K, V> entry = data.get(key);
		DataCacheEntry<K, V> current = entry;
		// An entry expires once its timestamp plus expireTime is reached. With the 30000 ms
		// default, an entry stamped at 1000 ms is reloaded by a read at 31000 ms.
		if (entry == null || entry.getTimestamp().getTime() + expireTime <= System.currentTimeMillis()) {
			current = load(key);
		}
		try {
			V v = current.getData();
			// 加载结果为空时沿用旧条目并刷新其时间戳
			if (v == null && entry != null && ignoreNullReload) {
				// The entry that load just created is replaced in the map by the old one, so the
				// old value is served for another expireTime.
				entry.setTimestamp(new Date());
				this.data.put(key, entry);
				v = entry.getData();
			}
			return v;
		} catch (Exception e) {
			log.error("get data error", e);
		}
		return null;
	}

	/**
	 * 批量请求数据
	 * 
	 * @param keys
	 * @return
	 */
	public Map<K, V> get(Collection<K> keys) {
		Map<K, V> result = new HashMap<K, V>();
		List<K> loadKeys = new ArrayList<K>();

		for (K key : keys) {
			DataCacheEntry<K, V> entry = data.get(key);
			if (entry == null || entry.getTimestamp().getTime() + expireTime <= System.currentTimeMillis()) {
				if (batchLoader == null) {
					// This only submits the load and returns, so every expired key's load is
					// queued before the loop below reads any value.
					load(key);
				}
				loadKeys.add(key);
			} else {
				result.put(key, entry.getData());
				continue;
			}

		}
		if (batchLoader == null) {
			for (K key : loadKeys) {
				result.put(key, data.get(key).getData());
			}
		} else if (!loadKeys.isEmpty()) {
			// Keys that the batch loader leaves out of its map are missing from the result and are
			// not cached.
			result.putAll(load(loadKeys));
		}
		return result;
	}

	public Set<K> keySet() {
		// Returns the map's live key view, so it changes as entries come and go and includes
		// expired keys the clean task has not yet removed.
		return data.keySet();
	}
	private void startCleanTask() {
		if (!autoClean) {
			log.info("the cache is set to not autoclean");
			return;
		}
		log.debug("scheduler clean task");
		scheduledExecutorService.schedule(new CleanTask(), expireTime, TimeUnit.MILLISECONDS);
	}

	/**
	 * 从缓存中删除
	 * 
	 * @param key
	 */
	public void evict(K key) {
		onRemove(data.remove(key));
	}

	/**
	 * 加载数据
	 * 
	 * @param key
	 */
	protected synchronized DataCacheEntry<K, V> load(final K key) {
		// The method is synchronized, so threads that saw the same expired entry run this check
		// one at a time. Each one re-reads the map after the previous one has stored its entry.
		DataCacheEntry<K, V> entry = data.get(key);
		// 重新检查避免第二次加载
		if (entry == null || entry.getTimestamp().getTime() + expireTime <= System.currentTimeMillis()) {

			Callable<V> task = new Callable<V>() {
				@Override
				public V call() throws Exception {
					log.debug("reload cache {} at {}", key, new Date().toString());
					V data = loader.load(key);
					if (data == null) {
						return null;
					}
					return data;
				};
			};
			Future<V> future = executorService.submit(task);
			entry = new DataCacheEntry<K, V>(key, future);
			data.put(key, entry);
		}

		return entry;
	}

	protected synchronized Map<K, V> load(final Collection<K> keys) {
		Map<K, V> result = new HashMap<K, V>();

		Callable<Map<K, V>> task = new Callable<Map<K, V>>() {
			@Override
			public Map<K, V> call() throws Exception {
				log.debug("reload cache {} at {}", keys, new Date().toString());
				Map<K, V> dataMap = batchLoader.load(keys);
				if (dataMap == null) {
					return null;
				}
				return dataMap;
			};
		};
		Map<K, V> ret = null;
		Future<Map<K, V>> future = executorService.submit(task);
		try {
			// Waits while holding this object's lock, so single-key loads are held off until the
			// batch finishes. Any failure is logged and yields an empty map.
			ret = future.get();
		} catch (Exception e) {
			log.error("get data error", e);
		}
		if (ret != null) {
			for (K key : ret.keySet()) {
				// Built with no Future and filled by setData, unlike the entries that load(K)
				// creates.
				DataCacheEntry<K, V> entry = new DataCacheEntry<K, V>(key, null);
				V data = ret.get(key);
				entry.setData(data);
				result.put(key, data);
				this.data.put(key, entry);
			}
		}
		return result;
	}

	/**
	 * 直接更新缓存
	 * 
	 * @param key
	 * @param v
	 */
	public void update(K key, V v) {
		// Only replaces the data in an entry that is already present; for an absent key nothing is
		// stored.
		DataCacheEntry<K, V> entry = data.get(key);
		if (entry != null) {
			entry.setData(v);
		}
	}

	/**
	 * 清除的任务
	 */
	public class CleanTask extends Thread {
		@Override
		public void run() {
			try {
				log.debug("start clean task");
				long now = System.currentTimeMillis();
				// Copies the keys first and re-reads each entry, since other threads may add or
				// evict entries during the sweep.
				List<K> keyList = new ArrayList<K>(data.keySet());
				for (K k : keyList) {
					DataCacheEntry<K, V> entry = data.get(k);
					if (entry != null && entry.getTimestamp().getTime() + expireTime <= now) {
						data.remove(k);
						onRemove(entry);
					}
				}
			} catch (Exception e) {
				log.error("clean cache error", e);
			}
			// Runs after the catch, so a failed sweep still schedules the next one. Each run is a
			// one-shot schedule that sets up the next run expireTime after it finishes.
			startCleanTask();
		}
	};
}
