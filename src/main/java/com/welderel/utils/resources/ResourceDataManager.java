/*
 * Coordinates asynchronous resource loading between callers, a downloading backend and an optional
 * expiring disk cache. requestData answers hits straight from the backend. Misses are registered
 * in callbacks by key and queued in memoryCache with their model. One UpdateTask, posted to the
 * handler and guarded by updatePending, drains that queue into the disk cache or the backend.
 * Results come back through onLoaded and onResourceReady, which post delivery to the handler
 * thread and drop the callback once it is served.
 */
package com.welderel.utils.resources;

import android.os.Handler;
import android.os.Looper;

import com.utils.common.utils.log.AppLog;
import com.welderel.utils.ConcurrentCache;
import com.welderel.utils.LinkedMap;
import com.welderel.utils.TimedCache;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

public class ResourceDataManager implements ResourceManager, DownloadingResourceCache.Listener, ResourceCache.CacheListener
{
	/**
	 * Atomic, so removing a provider clears only the provider that was passed in.
	 */
	private final AtomicReference highPriorityUrlProviderRef = new AtomicReference();
	private final int maxDiskItemSize;
	/**
	 * Maps each key to one ResultCallback, or to a CallbackList once several active callers wait
	 * on it; its lock also guards queue drains and updatePending.
	 */
	private final LinkedMap callbacks;
	private final Handler handler;
	private final Decoder decoder;
	private final ResourceBackend backend;
	private final ResourceCache diskCache;
	/**
	 * Requests not yet handed on, each a KeyValuePair of the key and the caller's model.
	 */
	private final LinkedMap memoryCache;
	private final UpdateTask updateTask;
	/**
	 * True while an UpdateTask is posted but not yet started, so repeated requests post only one
	 * pass.
	 */
	private volatile boolean updatePending;
	/**
	 * Chooses both where putEntry inserts and which end processPendingRequests drains from.
	 */
	private boolean lifoOrder;
	private boolean evictOnRead;

	
	public ResourceDataManager(Handler handler, DownloadFactory downloadFactory, Decoder decoder, DownloadingResourceCache.CacheConfig mainCacheConfig)
	{
		this(handler, downloadFactory, decoder, mainCacheConfig, null, null, 0, null);
	}
	
	public ResourceDataManager(Handler handler, DownloadFactory downloadFactory, Decoder decoder, DownloadingResourceCache.CacheConfig mainCacheConfig, TimedCache explicitMainLoader)
	{
		this(handler, downloadFactory, decoder, mainCacheConfig, null, null, 0, explicitMainLoader);
	}
	
	/**
	 * Throws IllegalArgumentException for a null decoder or download factory. The backend gets a
	 * ConcurrentCache only when the main config asks for a byte cache. The disk cache exists only
	 * with a store, a secondary config with an expiration and a positive item-size limit; a limit
	 * of 0 turns it off.
	 */
	public ResourceDataManager(Handler handler, DownloadFactory downloadFactory, Decoder decoder, DownloadingResourceCache.CacheConfig mainCacheConfig, ResourceCache.CacheConfig secondaryCacheConfig, TimedCache explicitStore, int secondaryCacheMaxItemSize, TimedCache explicitCacheLoader)
	{
		this.updatePending = false;
		this.lifoOrder = true;
		this.evictOnRead = true;
		if ((decoder == null) || (downloadFactory == null)) {
			throw new IllegalArgumentException();
		}
		this.handler = handler;
		this.decoder = decoder;
		this.memoryCache = new LinkedMap();
		this.callbacks = new LinkedMap();
		this.updateTask = new UpdateTask();
		ConcurrentCache explicitMainCache = ((mainCacheConfig != null) && mainCacheConfig.hasByteCache()) ? new ConcurrentCache(32) : null;
		this.backend = new DownloadingResourceCache(this, downloadFactory, decoder, mainCacheConfig, explicitMainCache, explicitCacheLoader);
		boolean diskCacheEnabled = (explicitStore != null) && (secondaryCacheConfig != null) && secondaryCacheConfig.hasExpirationSet() && (secondaryCacheMaxItemSize > 0);
		this.maxDiskItemSize = secondaryCacheMaxItemSize;
		this.diskCache = diskCacheEnabled ? new ResourceCache(this, decoder, secondaryCacheConfig, explicitStore) : null;
	}

	/**
	 * Returns the disk cache only while it reports an expiration, so every disk path below treats
	 * a cache without one as absent.
	 */
	private ResourceCache getAvailableDiskCache() {
		ResourceCache dc = this.diskCache;
		return (dc == null || !dc.hasExpiration()) ? null : dc;
	}
	
	/**
	 * Provider failures are logged and count as no URLs, so the update pass carries on.
	 */
	private Vector getHighPriorityUrls() {
		HighPriorityUrlProvider p = (HighPriorityUrlProvider) this.highPriorityUrlProviderRef.get();
		try {
			return (p == null) ? null : p.getCurrentHighPriorityURLsWhileOnUiThread(this);
		}
		catch (Exception e) {
			AppLog.warn("com.example.app", "Failed to get high priority URLs: " + e);
		}
		return null;
	}
	
	/**
	 * Removes the key's mapping only if it still points at c, so a callback registered after this
	 * result was posted stays in place.
	 */
	private void notifyCallbackOnUi(ResultCallback c, Object key, Object value, int code)
	{
		if (c == null) {
			return;
		}
		try
		{
			this.callbacks.removeIfValue(key, c);
			c.deliver(key, value, true, code);
		}
		catch (Exception e)
		{
			if (AppLog.isInfoEnabled()) {
				AppLog.info("com.example.app", "setDataToWhileOnUiThread() failed : " + e);
			}
		}
	}

	/**
	 * Returns false for a null callback or key. Under the callbacks lock, an absent or inactive
	 * callback is replaced, a single active one is wrapped together with the new caller in a
	 * CallbackList, and an existing list gains the caller if it is missing. A changed registration
	 * also queues the key with its model. If the caller was already registered and nothing is
	 * queued, the backend and the disk cache are checked again instead. Returns whether anything
	 * changed.
	 */
	private boolean registerCallback(ResultCallback requestTrigger, Object key, Object data) {
		if (requestTrigger == null) {
			return false;
		}
		boolean addRequest = false;
		boolean updated = false;
		boolean updateNow = false;
		if (!hasKey(key)) {
			return false;
		}
		boolean lifo;
		boolean evict;
		synchronized (this.callbacks) {
			lifo = this.lifoOrder;
			evict = this.evictOnRead;
			ResultCallback cb = (ResultCallback) this.callbacks.get(key);
			if ((cb == null) || !cb.isActive()) {
				if (requestTrigger != cb) {
					updated = true;
					putEntry(lifo, this.callbacks, key, requestTrigger);
				}
			} else {
				if (!(cb instanceof CallbackList)) {
					if (requestTrigger != cb) {
						updated = true;
						CallbackList cl = new CallbackList();
						cl.addCallback(cb);
						cl.addCallback(requestTrigger);
						putEntry(lifo, this.callbacks, key, cl);
					}
				}
				else if (cb instanceof CallbackList) {
					CallbackList cl = (CallbackList) cb;
					if (!cl.containsCallback(requestTrigger)) {
						updated = true;
						cl.addCallback(requestTrigger);
						putEntry(lifo, this.callbacks, key, cl);
					}
				}
			}
			if (updated) {
				synchronized (this.memoryCache) {
					KeyValuePair e = (KeyValuePair) this.memoryCache.get(key);
					// Compares by identity: a different model object replaces the queued entry;
					// the same object is only touched when evictOnRead is set.
					if ((e == null) || (e.getValue() != data)) {
						putEntry(lifo, this.memoryCache, key, new KeyValuePair(key, data));
					} else if (evict) {
						this.memoryCache.touch(key);
					}
				}
			} else {
				// Already registered: request again only if nothing is queued for this key.
				addRequest = this.memoryCache.get(key) == null;
			}
			if (updated && (this.updatePending == false)) {
				updateNow = true;
				this.updatePending = true;
			}
		}
		if (addRequest) {
			// When the backend reports a disk entry, evictOnRead removes it instead of requesting
			// it again.
			if (this.backend.hasDiskEntry(key)) {
				if (evict) {
					this.backend.removeEntry(key);
				}
			} else {
				// Otherwise the key is queued again, unless the expiring disk cache holds it; in
				// that case evictOnRead marks it ready.
				ResourceCache dc = getAvailableDiskCache();
				if ((dc == null) || !dc.contains(key)) {
					synchronized (this.callbacks) {
						putEntry(lifo, this.memoryCache, key, new KeyValuePair(key, data));
						if (!this.updatePending) {
							updateNow = true;
							this.updatePending = true;
						}
						updated = true;
					}
				} else if (evict) {
					dc.addReady(key);
				}
			}
		}
		// Even with no change, a pass is scheduled while a priority provider is set or the backend
		// has pending work, so priorities keep being refreshed.
		if ((updateNow == false) && ((this.highPriorityUrlProviderRef.get() != null) || this.backend.hasPendingWork())) {
			synchronized (this.callbacks) {
				if (!this.updatePending) {
					this.updatePending = true;
					updateNow = true;
				}
			}
		}
		// If the handler rejects the post, the flag is cleared so a later call can schedule again.
		if (updateNow && !this.handler.post(this.updateTask)) {
			synchronized (this.callbacks) {
				this.updatePending = false;
			}
		}
		return updated;
	}

	/**
	 * Only a null key is rejected.
	 */
	public final boolean hasKey(Object key) {
		return key != null;
	}

	private void writeToBackend(Object key, byte[] data, Object decodedData)
	{
		this.backend.writeEntry(key, data, decodedData);
	}
	
	/**
	 * lifoOrder picks put or putFirst here, and processPendingRequests uses the same flag to pick
	 * removeNewest or removeOldest.
	 */
	private static final void putEntry(boolean lifo, LinkedMap map, Object key, Object value)
	{
		if (lifo) {
			map.put(key, value);
		} else {
			map.putFirst(key, value);
		}
	}

	/**
	 * Writes only non-null buffers strictly smaller than maxDiskItemSize; with a limit of 65536, a
	 * 65536-byte buffer is skipped. Store failures are logged and dropped, so a load never fails
	 * because of disk caching.
	 */
	private void cacheToDisk(Object key, byte[] data) {
		ResourceCache dc = getAvailableDiskCache();
		if ((data == null) || (data.length >= this.maxDiskItemSize) || (dc == null)) {
			return;
		}
		try {
			persistToDisk(key, data, dc);
		}
		catch (Exception e)
		{
			// ignore.
			if (AppLog.isLoggingEnabled()) {
				AppLog.debug("com.example.app", "Failed to add to cache: " + e);
			}
		}
	}
	
	/**
	 * Detaches the callback of each cached or pending key the backend lists. With includeKeys it
	 * returns KeyValuePair items of key and removed callback, or null for an empty list. Without
	 * includeKeys the result is always null and only the detaching happens.
	 */
	private ArrayList collectEntries(boolean includeKeys, boolean cachedItems) {
		ArrayList<KeyValuePair> items = null;
		ArrayList entries = cachedItems ? this.backend.listCachedEntries(true) : this.backend.listPendingEntries(true);
		if (entries == null) {
			return null;
		}
		if (includeKeys) {
			synchronized (this.callbacks) {
				Object k = null;
				for (Object k2 : entries) {
					ResultCallback c = (ResultCallback) this.callbacks.removeKey(k2);
					if (items == null) {
						items = new ArrayList();
					}
					k = k2;
					items.add(new KeyValuePair(k, c));
				}
			}
		} else {
			synchronized (this.callbacks) {
				Object k = null;
				for (Object k2 : entries)
				{
					k = k2;
					this.callbacks.removeKey(k);
				}
			}
		}
		return items;
	}

	/**
	 * Runs on the handler through UpdateTask. It pushes the current priority URLs to the backend
	 * and the disk cache. Then, under the callbacks lock, it drains the queue in lifoOrder,
	 * skipping null keys, and hands the batch to the disk cache if one is available, otherwise to
	 * the backend.
	 */
	private void processPendingRequests()
	{
		ResourceCache dc = getAvailableDiskCache();
		{
			Vector priUrls = getHighPriorityUrls();
			if (priUrls != null) {
				this.backend.setHighPriorityUrls(priUrls);
				if (dc != null) {
					dc.setRequestedItems(priUrls);
				}
			}
		}
		synchronized (this.callbacks) {
			ArrayList funnelKeys = null;
			int count = this.memoryCache.size();
			if (count > 0) {
				boolean lifo = this.lifoOrder;
				funnelKeys = new ArrayList(count);
				for (int i = 0; i < count; ) {
					// A null from the drain ends it early; the clear below still empties any
					// remainder.
					KeyValuePair e = (KeyValuePair) (lifo ? this.memoryCache.removeNewest() : this.memoryCache.removeOldest());
					if (e == null) {
						break;
					}
					if (hasKey(e.getKey())) {
						funnelKeys.add(e);
					}
					i++;
				}
				this.memoryCache.clear();
			}
			if (funnelKeys != null) {
				if (dc == null) {
					this.backend.enqueueEntries(funnelKeys);
				} else {
					dc.requestAll(funnelKeys);
				}
			}
		}
	}

	/**
	 * Stores with the disk cache's max age; without a loader, nothing is written.
	 */
	private void persistToDisk(Object key, byte[] data, ResourceCache dc) {
		TimedCache loader = dc.getLoader();
		if (loader != null) {
			loader.store(key, data, dc.getMaxAge());
		}
	}

	public DownloadFactory getDownloadFactory() {
		return this.backend.getDownloadFactory();
	}

	/* Configuration */
	public void setLifoOrder(boolean flag) 
	{
		this.lifoOrder = flag;
	}

	public void setEvictOnRead(boolean flag) 
	{
		this.evictOnRead = flag;
	}

	/* Management and maintenance */
	public void trimMemory()
	{
		{
			// Trimming resumes the disk cache, and flush pauses it; both then forward to the
			// backend.
			ResourceCache dc = this.diskCache;
			if (dc != null) {
				dc.resume();
			}
		}
		this.backend.trimMemory();
	}

	public void flush()
	{
		{
			ResourceCache dc = this.diskCache;
			if (dc != null) {
				dc.pause();
			}
		}
		this.backend.flush();
	}

	public void clearCache(boolean force)
	{
		{
			// Also releases the decoder and forgets every callback, so later loads find no one to
			// notify.
			ResourceCache dc = this.diskCache;
			if (dc != null) {
				dc.reset(force);
			}
		}
		this.backend.clearCache(force);
		this.decoder.release();
		this.callbacks.clear();
	}

	public ArrayList listCachedEntries(boolean includeKeys)
	{
		return collectEntries(includeKeys, true);
	}

	public ArrayList listPendingEntries(boolean includeKeys)
	{
		return collectEntries(includeKeys, false);
	}

	/* Reading results */
	public boolean containsKey(Object key) 
	{
		return this.backend.containsKey(key);
	}

	public Object getEntry(Object key, boolean emulateMemCacheMiss, boolean[] outInfo)
	{
		return this.backend.getEntry(key, emulateMemCacheMiss, outInfo);
	}
	
	/**
	 * Unless the backend returns bytes with both flags set, the disk loader's result replaces the
	 * backend's, even when that result is null.
	 */
	public byte[] getBytes(Object key) {
		boolean[] readInfo = { false, false };
		byte[] data = this.backend.readBytes(key, readInfo);
		if ((data == null) || !readInfo[0] || !readInfo[1]) {
			ResourceCache dc = this.diskCache;
			if (dc != null) {
				TimedCache loader = dc.getLoader();
				if (loader != null) {
					data = (byte[]) loader.load(key);
				}
			}
		}
		return data;
	}

	/**
	 * Asks the backend first and forces a memory miss unless onMemCacheMiss is set. The result is
	 * final when the first flag is set and either a value came back or the second flag is clear.
	 * On the handler's own thread a final result is delivered inline and true is returned; on any
	 * other thread it is posted and false is returned. Any other outcome registers the callback
	 * and returns false.
	 */
	public boolean requestData(final ResultCallback callback, final Object key, Object optionalModel, boolean onMemCacheMiss) {
		if (callback == null) {
			return false;
		}
		boolean[] outInfo = new boolean[2];
		final Object value = this.backend.getEntry(key, !onMemCacheMiss, outInfo);
		if ((outInfo[0] == true) && ((value != null) || (outInfo[1] == false))) {
			if (this.handler.getLooper() == Looper.myLooper()) {
				callback.deliver(key, value, false, 2);
				return true;
			}
			else
			{
				this.handler.post(new Runnable() {
					public void run() {
						callback.deliver(key, value, true, 2);
					}
				});
			}
			return false;
		}
		registerCallback(callback, key, optionalModel);
		return false;
	}

	public void setHighPriorityUrlProvider(HighPriorityUrlProvider provider) {
		this.highPriorityUrlProviderRef.set(provider);
	}

	/**
	 * compareAndSet leaves in place a provider that was set by another caller.
	 */
	public void removeHighPriorityUrlProvider(HighPriorityUrlProvider provider) {
		this.highPriorityUrlProviderRef.compareAndSet(provider, null);
	}

	/* Event handling */
	public void onStart(DownloadingResourceCache cache)
	{
		if (AppLog.isInfoEnabled()) {
			AppLog.info("com.example.app", "UiDataManagerBridge : onTimeout()");
		}
	}

	/**
	 * Posts the caller's model, not the buffer, along with the load code; only code 1 also writes
	 * the raw buffer to disk, subject to the size limit in cacheToDisk.
	 */
	public void onLoaded(DownloadingResourceCache cache, final Object key, byte[] buffer, final Object model, final int loadErrorCode)
	{
		final ResultCallback c = (ResultCallback) this.callbacks.get(key);
		if (c != null)
		{
			this.handler.post(new Runnable() {
				public void run() {
					ResourceDataManager.this.notifyCallbackOnUi(c, key, model, loadErrorCode);
				}
			});
		}
		if (loadErrorCode == 1) {
			cacheToDisk(key, buffer);
		}
	}
	
	public void onError(DownloadingResourceCache cache, int code, Throwable error)
	{
		if (AppLog.isInfoEnabled()) {
			AppLog.info("com.example.app", "UiDataManagerBridge : onException(): " + code + ", " + error);
		}
	}
	
	/**
	 * Does nothing when no one waits on the key. Missing bytes or decoded data send the key and
	 * model back to the backend's queue. Otherwise the bytes and the decoded value are written to
	 * the backend before the decoded value is posted to the callback.
	 */
	public void onResourceReady(ResourceCache dc2, final Object key, final Object model, byte[] data, final Object decodedData, final int code)
	{
		final ResultCallback c = (ResultCallback) this.callbacks.get(key);
		if (c == null) {
			return;
		}
		if ((data == null) || (decodedData == null)) {
			if (key != null) {
				ArrayList async = new ArrayList(1);
				async.add(new KeyValuePair(key, model));
				this.backend.enqueueEntries(async);
			}
			return;
		}
		writeToBackend(key, data, decodedData);
		this.handler.post(new Runnable() {
			public void run() {
				ResourceDataManager.this.notifyCallbackOnUi(c, key, decodedData, code);
			}
		});
	}

	/* Scheduling task */
	private class UpdateTask implements Runnable
	{
		public void run()
		{
			// Clearing the flag before processing lets requests that arrive during this pass
			// schedule another pass.
			synchronized (ResourceDataManager.this.callbacks) {
				ResourceDataManager.this.updatePending = false;
			}
			ResourceDataManager.this.processPendingRequests();
		}
	}
}
