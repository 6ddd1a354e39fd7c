/*
 * Processes queued items on a pool of worker threads and reports each one to a CacheListener,
 * optionally after loading stored bytes through a TimedCache and decoding them. requestItems
 * queues key/value pairs into readyItems and wakes or starts workers through FetcherScheduler.
 * Each ResourceFetcher claims an item and records it in fetchingItems with a weak reference to
 * itself. It then passes the item to loadOrFallback or notifyWithoutData, which remove it from
 * fetchingItems and call the listener. Keys given to setRequestedItems are claimed before other
 * ready items. All maps and the pool are guarded by lock, on which idle workers wait and which
 * state changes notify.
 */
package com.welderel.utils.resources;

import android.os.SystemClock;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.MathUtils;
import com.welderel.utils.TimedCache;
import com.welderel.utils.LinkedMap;
import com.welderel.utils.ObjectCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class ResourceCache
{
    private final FetcherScheduler scheduler = new FetcherScheduler();
    private final Object lock = new Object();
    /**
     * Queued, unclaimed items, keyed by the pair's key with the whole KeyValuePair as value.
     */
    private final LinkedMap readyItems = new LinkedMap();
    /**
     * Keys being processed, each mapped to a WeakReference to the worker that claimed it;
     * requestItems skips a key while that worker is still referenced.
     */
    private final LinkedMap fetchingItems = new LinkedMap();
    /**
     * Keys to claim first; claimEntry drops a key once it takes that key's item.
     */
    private final LinkedMap requestedItems = new LinkedMap();
    /**
     * Running workers; the pool size is compared against config.getMaxSize(), and a worker's
     * position in the pool picks its priority and claiming strategy.
     */
    private final ObjectCache threadPool = ObjectCache.createDefault();
    /**
     * Set by stop and cleared by prefetch; while it is set, workers leave at their next
     * acquireSlot check and startFetcher creates none.
     */
    private volatile boolean pauseRequested = false;
    /**
     * Once stop(true) sets this, prefetch returns at once, and nothing in this class clears it
     * again.
     */
    private volatile boolean terminated = false;
    private CacheListener listener;
    private final Decoder decoder;
    private final CacheConfig config;
	private final TimedCache loader;

    public ResourceCache(CacheListener listener, Decoder decoder,
						 CacheConfig config,
						 TimedCache loader){
        // Only the decoder is mandatory: a null listener drops notifications, a null config gets
        // defaults, and a null loader sends every item through notifyWithoutData.
        if(decoder == null) {
            throw new IllegalArgumentException();
        }

        this.listener = listener;
        this.decoder = decoder;
        this.config = config == null ? new CacheConfig() : config;
        this.loader = loader;
    }

    public final boolean isNotNull(Object object){
        return object != null;
    }

    private void clearState(boolean terminate)
    {
        synchronized (lock)
        {
            // Queued and in-flight bookkeeping is dropped before workers are cancelled;
            // requestedItems keeps its keys.
            fetchingItems.clear();
            readyItems.clear();
        }
        // stop marks the cache paused, and also terminated when asked, then cancels every worker
        // it removes from the pool.
        scheduler.stop(terminate);
    }

	/**
	 * Helper method - same as #loadAndNotify, but without explicit exceptions
	 */

	private boolean tryLoadAndNotify(TimedCache loader, KeyValuePair item)
	{
		try
		{
			// An exception from loading or decoding becomes false, which makes loadOrFallback
			// notify without data.
			return loadAndNotify(loader, item);
		}
		catch (Exception e)
		{
			if(AppLog.isLoggingEnabled()){
				AppLog.debug("com.galletix", "Failed get and notify from cache: " + e);
			}
			return false;
		}
	}

	public final static CacheConfig defaultConfig(long expiration, boolean persistent)
	{
		// Empty sizes give every worker priority 5 via fallbackSize, maxSize 1 allows a single
		// worker, and empty allowedSizes make isAllowedSize false, so a non-persistent worker
		// takes the newest ready item.
		return new CacheConfig(new int[0], 5, 1, new int[0], expiration, persistent);
	}

	/**
	 * @param loader loads the cached data of the item
	 * @param item
	 */
	private boolean loadAndNotify(TimedCache loader, KeyValuePair item)
	{
		Object object = null;
		int source = 2;

		boolean freed = false;
		Object itemKey = item == null ? null : item.getKey();
		Object requestObject = item == null ? null : item.getValue();
		// The loader is queried by key, and its result must be a byte array or null; null data
		// leaves object null and the method returns false.
		byte[] data = (byte[]) loader.load(itemKey);
		if (data == null)
		{
			source = 2;
		}
		else
		{
			source = 3;
			// decode catches exceptions and OutOfMemoryError, so undecodable data also ends with
			// object null and a false result.
			object = decode(itemKey, data);
		}
		// Only a decoded object removes the key and notifies, with source 3; a listener exception
		// is logged and the item still counts as freed.
		if (object != null)
		{
			ResourceCache.CacheListener listener = this.listener;
			synchronized(lock)
			{
				this.fetchingItems.removeKey(itemKey);
			}
			if (listener != null) {
				try
				{
					listener.onResourceReady(this, itemKey, requestObject, data, object, source);
				}
				catch (Exception e)
				{
					AppLog.warnWithThrowable("com.galletix", "Failed to notify listener: " + e.getMessage(), e);
				}
			}
			freed = true;
		}
		return freed;
	}

	private void loadOrFallback(TimedCache loader, KeyValuePair item)
	{
		// Each item leads to at most one listener call: decoded data when available, otherwise a
		// call with null bytes and a null object.
		if(!(tryLoadAndNotify(loader, item))){
			notifyWithoutData(item);
		}
	}

	private void notifyWithoutData(KeyValuePair item)
	{
		try
		{
			CacheListener listener1 = this.listener;
			Object objId = item == null ? null : item.getKey();
			Object requestObject = item == null ? null : item.getValue();

			int source = 2;
			Object object = null;
			byte[] rawBytes = null;

			synchronized (lock)
			{
				// The key is removed before notifying, so a listener that requests the same item
				// again gets it queued rather than skipped.
				fetchingItems.removeKey(objId);
			}
			if (listener1 != null)
			{
				try
				{
					listener1.onResourceReady(this, objId, requestObject, rawBytes, object, source);
				}
				catch (Exception e)
				{
					AppLog.warnWithThrowable("com.galletix", "Failed to notify listener: " + e.getMessage(), e);
				}
			}
		}
		catch (Exception e)
		{
			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug("com.galletix", "Failed get and notify from cache: " + e);
			}
		}
	}

	/**
	 * Size and contents are read under the vector's own monitor; both an empty vector and null
	 * give null.
	 */
	public static Object[] copyToArray(Vector vector){
        if(vector == null){
            return null;
        } else {
            synchronized (vector){
                int size = vector.size();
                if(size != 0) {
                    Object[] objects = new Object[size];
                    vector.copyInto(objects);
                    return objects;
                } else {
                    return null;
                }
            }
        }
	}

    public void pause(){
        // Only marks existing workers as suspended, which ends their idle wait; pauseRequested
        // stays unset, so busy workers continue and prefetch can still start new ones.
        scheduler.setWorkersPaused(true);
    }

    /**
     * Sets the items to be fetched with priority, replacing the previous set.
     * Note: this does not "cancel" any outstanding requests.
     */
    public void setRequestedItems(Vector items)
    {
		// The copy is taken before entering lock, so the vector's monitor and lock are never held
		// together here.
		Object[] array = copyToArray(items);
        synchronized (lock)
        {
            requestedItems.clear();
            if (array != null && array.length > 0)
            {
                for (int i = 0; i < array.length; i++)
                {
                    Object obj = array[i];
                    if(isNotNull(obj)) {
                        // Null elements are skipped, and each key is also stored as its own value.
                        requestedItems.putFirst(obj, obj);
                    }
                }
            }
        }
    }

    public void reset(boolean terminate){
        // After reset(false) the next requestItems resumes work through prefetch, while
        // reset(true) stops workers for good.
        clearState(terminate);
    }

    /**
     * Returns null on any decoder exception or OutOfMemoryError; the log gives the encoded length,
     * or 0 for null bytes.
     */
    Object decode(Object objId, byte[] rawBytes){
        Object object = null;
        try {
            object = decoder.decode(objId, rawBytes);
        } catch (final Exception e){
            if(AppLog.isInfoEnabled()){
                AppLog.info("com.galletix", "Failed to decode data: " + e);
            }
        } catch (final OutOfMemoryError e){
            if(AppLog.isInfoEnabled()) {
                long outSize = rawBytes == null ? 0 : rawBytes.length;
                AppLog.info("com.galletix",
                        "Failed to decode data, out of memory (encoded size: " + outSize + "): " + e);
            }
        }
        return object;
    }

    public void resume(){
        // Clears suspension on current workers and wakes them; pauseRequested is left unchanged.
        scheduler.setWorkersPaused(false);
    }

    public interface CacheListener
    {
		void onResourceReady(ResourceCache cache, Object objId, Object requestObject, byte[] rawBytes, Object object, int source);
    }

    public void requestAll(ArrayList objIds){
        // With a prefetch count of 0, prefetch starts only as many workers as the number of ready
        // items implies.
        requestItems(objIds, 0);
    }

    public void requestItems(ArrayList items, int prefetchCount)
    {
        if (items != null && items.size() > 0)
        {
            final int size = items.size();
            final int maxIndex = size - 1;
            boolean itemsAdded = false;
            for (int i = 0; i <= maxIndex; i++)
            {
                // Elements must be KeyValuePair or null; a null pair or a null key is skipped.
                KeyValuePair pair = (KeyValuePair)items.get(i);
                Object item = pair == null ? null : pair.getKey();
                if (isNotNull(item))
                {
                    itemsAdded = true;
                    synchronized (lock)
                    {
                        Reference currentReqData = (WeakReference) fetchingItems.get(item);
                        // An item is queued unless the worker that claimed it is still reachable
                        // through its weak reference; notify is called only when put returns true.
                        if (((currentReqData == null) || (currentReqData.get() == null)) && this.readyItems.put(item, pair))
                        {
                            lock.notify();
                        }
                    }
                }
            }
            if (itemsAdded) {
                synchronized (lock)
                {
                    // notifyAll after the loop wakes every worker idling in run, not only the one
                    // woken per queued item.
                    lock.notifyAll();
                }
            }
            // prefetch runs whenever the list is non-empty, even if every element was skipped.
            scheduler.prefetch(prefetchCount);
        }
    }

	public TimedCache getLoader()
	{
		return loader;
	}

	public long getMaxAge(){
		return config.getExpiration();
	}

	public boolean hasExpiration(){
		return config.hasExpirationSet();
	}

    public boolean contains(Object objectId)
    {
		boolean contained;
        synchronized(lock)
        {
            // Keys that exist only in requestedItems, without a queued item, are not reported as
            // contained.
            contained = this.readyItems.containsKey(objectId) || this.fetchingItems.containsKey(objectId);
		}
		return contained;
	}

	/**
	 * Touches the object id in the ready items, unless it is one of the requested items
	 */
	public void addReady(Object objectId)
	{
		if(isNotNull(objectId)) {
			synchronized (lock) {
				if (!this.requestedItems.containsKey(objectId)) {
					this.readyItems.touch(objectId);
				}
			}
		}
	}
	
	public static final class CacheConfig
	{
		private final int[] sizes;
		private final int fallbackSize;
		private final int maxSize;
		private final int[] allowedSizes;
		private final long expiration;
		private final boolean persistent;

		public CacheConfig(){
			this(null, -1, -1, null, -1, false);
		}

		public CacheConfig(final int[] sizes, int fallbackSize, int maxSize, final int[] allowedSizes,
						   final long expiration, boolean persistent){
			// sizes become thread priorities through getSizeAt, hence the clamp to 1..10; the
			// caller's array is clamped in place and kept rather than copied.
			this.sizes = sizes == null ? defaultSizes() : clampAll(sizes, 1, 10);
			// Example: a fallbackSize of 0 gives 4, and 15 gives 10.
			this.fallbackSize = fallbackSize < 1 ? defaultSize() : MathUtils.clampInt(1, fallbackSize, 10);
			// Example: a maxSize of 0 gives 5, and 20 gives 9.
			this.maxSize = maxSize <= 0 ? defaultMaxSize() : MathUtils.clampInt(1, maxSize, 9);
			this.allowedSizes = allowedSizes == null ? defaultAllowedSizes() : allowedSizes;
			// Any non-positive expiration becomes -1, which hasExpirationSet treats as unset.
			this.expiration = expiration <= 0 ? -1 : expiration;
			this.persistent = persistent;
		}

		public final static int[] defaultAllowedSizes(){
			return new int[]{1, 2, 4};
		}

		public final static int defaultMaxSize(){
			return 5;
		}

		public final static int[] defaultSizes(){
			return new int[]{5};
		}

		private int defaultSize()
		{
			return 4;
		}

		private static final boolean containsSize(int[] sizes, int size)
		{
			boolean contained = false;
			// Linear scan; an empty array contains nothing.
			for(int index = 0, arrayLength = sizes.length; index < arrayLength; index++){
				if(sizes[index] == size){
					contained = true;
					break;
				}
			}
			return contained;
		}

		private static final int[] clampAll(int[] sizes, int min, int max)
		{
			for(int index = 0, arrayLength = sizes.length; index < arrayLength; index++){
				sizes[index] = MathUtils.clampInt(min, sizes[index], max);
			}
			return sizes;
		}

		/**
		 * If not set, this will return -1, meaning no expiration is set
		 */
		public long getExpiration()
		{
			return expiration;
		}

		public final int getMaxSize(){
			return maxSize;
		}

		/**
		 * Example: with maxSize 5, countReady -2 gives 0, 3 gives 3 and 8 gives 5.
		 */
		public final int clampCount(int countReady){
			final int maxSize = getMaxSize();
			int count = countReady <= 0 ? 0 : countReady;
			return count < maxSize ? count : maxSize;
		}

		public final int getSizeAt(int index)
		{
			int size = 0;
			// Example: with sizes {7, 3} and fallback 4, index 1 gives 3 and index 2 gives 4.
			if(index >= 0 && index < this.sizes.length){
				size = this.sizes[index];
			} else {
				size = fallbackSize;
			}
			return size;
		}

		/**
		 * When expiration is not set, the cache loader is not used
		 */
		public boolean hasExpirationSet()
		{
			return expiration > 0;
		}

		public final boolean isAllowedSize(int size){
			return containsSize(this.allowedSizes, size);
		}

		public boolean isPersistent(){
			return this.persistent;
		}
	}
    
    protected final class FetcherScheduler
    {
    	/**
    	 * This capacity check is only a first pass; startFetcher repeats it together with
    	 * pauseRequested before creating a worker.
    	 */
    	private void startIfNeeded(){
        	boolean needStart = false;
			synchronized (lock){
				if(threadPool.size() < config.getMaxSize()){
					needStart = true;
				}
			}
        	if(needStart){
            	startFetcher();
        	}
    	}

		private final void startFetcher()
    	{
			ResourceFetcher fetcher = null;
			synchronized (lock) {
				if (!pauseRequested && (threadPool.size() < config.getMaxSize())) {
					fetcher = new ResourceFetcher(config.getSizeAt(threadPool.size()));
					// The worker joins the pool before its thread starts, because its first
					// acquireSlot would otherwise find it absent and end the run.
					threadPool.put(fetcher, null);
					lock.notifyAll();
				}
			}
			if(fetcher != null) {
				try {
					fetcher.startWorker();
				} catch (Exception e){
					// If the thread fails to start, its pool entry is removed so the slot can be
					// reused.
					synchronized (lock) {
						threadPool.remove(fetcher);
						lock.notifyAll();
					}
					if(AppLog.isInfoEnabled()){
						AppLog.info("com.galletix", "Failure on starting resource fetcher worker thread: " + e);
					}
				}
			}
		}

		public void stop(boolean terminate)
		{
			Vector fetchers;
			synchronized(lock)
			{
				if(terminate) {
					terminated = true;
				}
				pauseRequested = true;
				lock.notifyAll();
				// The pool is emptied under lock, so each worker fails its next acquireSlot; each
				// is then cancelled and interrupted outside the lock.
				fetchers = threadPool.removeAll();
			}

			if(fetchers != null) {
				synchronized (fetchers) {
					for (int index = 0, size = fetchers.size(); index < size; index++) {
						((ResourceFetcher) fetchers.elementAt(index)).cancel();
					}
				}
			}
		}

		/**
		 * @param prefetchCountSuggested a value other than 0 asks to start extra fetchers; values below 0
		 * or above config.getMaxSize() - 1 are clamped to config.getMaxSize() - 1
		 */
		public void prefetch(int prefetchCountSuggested)
		{
			int currentDownloadersCount;
			int countReady;
			int prefetchCountAchieved = 0;
			synchronized (lock)
			{
				if(terminated){
					return;
				}
				//reset the pause flag to signal active state
				if (pauseRequested)
				{
					pauseRequested = false;
				}
				currentDownloadersCount = threadPool.size();
				final int maxSize = config.getMaxSize();
				boolean needsStart = currentDownloadersCount < maxSize;
				if(needsStart){
					//here we calculate the maximum actual number of items we can prefetch
					countReady = config.clampCount(readyItems.size()) - 1;
					prefetchCountAchieved = (maxSize - currentDownloadersCount) - 1;
				} else {
					prefetchCountAchieved = 0;
					countReady = 0;
				}
			}
			boolean needsStart = currentDownloadersCount < config.getMaxSize();
			if(needsStart) {
				int prefetchCount = 0;
				if (prefetchCountSuggested != 0) {
					final int maxLegal = config.getMaxSize() - 1;
					int clampedPrefetch = (prefetchCountSuggested < 0)
							|| (prefetchCountSuggested > maxLegal) ? maxLegal : prefetchCountSuggested;
					final int minLegal = currentDownloadersCount;
					// Continuing the example: a suggestion of 10 is clamped to maxLegal 4, giving
					// prefetchCount 3, which is at least currentDownloadersCount 1; a suggestion
					// of 1 gives 0.
					prefetchCount = (clampedPrefetch - 1) >= minLegal ? clampedPrefetch - 1 : 0;
				}
				startIfNeeded();
				// The iteration count is the larger of prefetchCount and countReady, capped by
				// prefetchCountAchieved: in the example, suggestion 0 makes 1 + 2 start attempts
				// and suggestion 10 makes 1 + 3, reaching 5; each attempt re-checks capacity.
				int iterations = prefetchCount >= countReady ? prefetchCount : countReady;
				for (int index = 0; (index < prefetchCountAchieved) && (index < iterations); index++) {
					startIfNeeded();
				}
			}
		}

		public void setWorkersPaused(boolean paused)
		{
			Vector fetchers;
			synchronized (lock) {
				// Workers are collected under lock; their flags are then set outside it, and idle
				// workers are woken so they re-check suspended.
				fetchers = threadPool.collectValues();
			}

			if(fetchers != null) {
				synchronized (fetchers) {
					for (int index = 0, size = fetchers.size(); index < size; index++) {
						((ResourceFetcher) fetchers.elementAt(index)).setSuspended(paused);
					}
				}

				synchronized (lock) {
					lock.notifyAll();
				}
			}
		}
	}

	/**
	 * A worker thread whose priority comes from CacheConfig.getSizeAt; it stays in threadPool
	 * while running and removes itself when it finishes or fails.
	 */
	protected final class ResourceFetcher extends Thread
	{
		private volatile boolean cancelled = false;
		private volatile boolean suspended = false;
		private volatile boolean busy = false;

		public ResourceFetcher(int priority)
		{
			super();
			setPriority(priority);
			setName("CacheRetriever#" + System.identityHashCode(this));
		}

		private boolean isNotLastThread()
		{
			// Relies on the pool's index order: every worker except the one at the last index
			// counts as not last.
			return threadPool.getIndex(this) < (threadPool.size() - 1);
		}

		private final KeyValuePair claimEntry()
		{
			KeyValuePair item = null;
			synchronized (lock)
			{
				int countReady = readyItems.size();
				int countRequested = requestedItems.size();
				// Runs only when both maps are non-empty; requested keys without a ready item are
				// passed over, and the first match moves into fetchingItems.
				if ((countReady > 0) && (countRequested > 0))
				{
					Enumeration requestedKeys = requestedItems.elements();
					WeakReference wref = null;
					while ((item == null) && (requestedKeys.hasMoreElements()))
					{
						Object nextItem = requestedKeys.nextElement();
						item = (KeyValuePair)readyItems.removeKey(nextItem);
						if (item != null)
						{
							// A single WeakReference to this thread is created on first use and
							// reused for every entry recorded in the call.
							wref = weakRef(wref);
							fetchingItems.replace(item.getKey(), wref);
						}
					}
					if (item != null)
					{
						// The claimed key leaves requestedItems, so it loses priority unless
						// setRequestedItems lists it again.
						requestedItems.removeKey(item.getKey());
					}
				}
			}
			return item;
		}

		private final KeyValuePair nextEntry() {
			int fetcherIndex = 0;
			synchronized (lock) {
				fetcherIndex = threadPool.getIndex(this);
			}
			KeyValuePair item = claimEntry();
			// A persistent cache processes only requested items; a non-persistent one falls back
			// to other ready items.
			if (item == null && !config.isPersistent()) {
				// The worker's pool index picks the fallback: indexes listed in allowedSizes take
				// the oldest ready item, others the newest. With the defaults {1, 2, 4}, workers
				// at index 0 and 3 take the newest.
				boolean allowedSize = config.isAllowedSize(fetcherIndex);
				WeakReference wref = null;
				if (allowedSize) {
					synchronized (lock) {
						int count = readyItems.size();
						if (count > 0) {
							count = count - 1;
							// Because index starts at count, the loop body runs exactly once, so a
							// single oldest item is taken.
							for (int index = count; index >= count; index--) {
								item = (KeyValuePair) readyItems.removeOldest();
								if (item != null) {
									wref = weakRef(wref);
									fetchingItems.replace(item.getKey(), wref);
								}
							}
						}
					}
				} else {
					synchronized (lock) {
						if (readyItems.size() > 0) {
							item = (KeyValuePair) readyItems.removeNewest();
							if (item != null) {
								wref = weakRef(null);
								fetchingItems.replace(item.getKey(), wref);
							}
						}
					}
				}
			}
			return item;
		}

		private boolean acquireSlot() {
			boolean proceed = true;
			boolean isRegistered;
			synchronized (lock) {
				// A cancelled or paused worker removes itself from the pool here, freeing a slot
				// for startFetcher.
				if (cancelled || pauseRequested) {
					proceed = false;
				}
				if (proceed) {
					// Otherwise the worker continues only while it is still listed, so stop's
					// removeAll ends every worker at its next check.
					isRegistered = threadPool.containsKey(this);
				} else {
					isRegistered = false;
					threadPool.remove(this);
				}
			}
			return isRegistered;
		}

		private final WeakReference weakRef(WeakReference wref)
		{
			return wref == null ? new WeakReference(this) : wref;
		}

		public final void cancel()
		{
			synchronized (lock)
			{
				// The flag is set and waiters are notified under lock before the interrupt, so a
				// woken worker sees it in acquireSlot.
				cancelled = true;
				lock.notifyAll();
			}
			DataStreams.interruptThread(this);
		}

		public final void setSuspended(boolean suspended)
		{
			synchronized (lock)
			{
				this.suspended = suspended;
			}
		}

		public void startWorker(){
			start();
		}

		@Override
		public final void run() {
			try {
				boolean keepGoing = true;
				while (keepGoing) {
					boolean started;
					KeyValuePair item;
					// acquireSlot and nextEntry re-enter lock, which this thread already holds;
					// lock.wait below releases it while idle.
					synchronized (lock) {
						started = acquireSlot();
						if (started) {
							busy = true;
							item = nextEntry();
							if (item == null) {
								busy = false;
								long now = SystemClock.elapsedRealtime();
								final long timeout = 12000L;
								boolean timedOut = false;
								// Idle wait of at most 12000 ms in total, re-claiming after each
								// wake; it ends early on interrupt, when suspended is set, or once
								// the worker loses its slot.
								while ((started) && (item == null) && !timedOut && !suspended) {
									try {
										long timeRemaining = timeout - (SystemClock.elapsedRealtime() - now);
										// Remaining time outside (0, 12000] ends the wait as a
										// timeout.
										if ((timeRemaining > 0)
												&& (timeRemaining <= timeout)) {
											lock.wait(timeRemaining);
										} else {
											timedOut = true;
										}
									} catch (final InterruptedException e) {
										timedOut = true;
									}
									started = acquireSlot();
									if (started) {
										item = nextEntry();
									}
								}
								if (started) {
									busy = true;
								}
							}
						} else {
							item = null;
						}
					}
					if(started) {
						if (item != null) {
							try {
								//use loader only if configuration says so
								TimedCache itemLoader = loader;
								// With expiration set and a loader present, stored bytes are tried
								// first; otherwise the listener is called without data.
								if (config.hasExpirationSet()
										&&
										(itemLoader != null)) {
									loadOrFallback(itemLoader, item);
								} else {
									notifyWithoutData(item);
								}
								keepGoing = true;
							} catch (Exception e) {
								if(AppLog.isInfoEnabled()){
									AppLog.info("com.galletix", "Failed to download resources: " + e);
								}
								// An exception escaping the notify path stops this worker, subject
								// to the checks below.
								keepGoing = false;
							}
						} else {
							keepGoing = false;
						}

						synchronized (lock) {
							// Still holding a slot, the worker decides whether to continue after
							// an empty claim or a failure.
							if (acquireSlot()) {
								//check if we should keep downloading
								if (!keepGoing) {
									if (config.isPersistent()) {
										// Persistent: every worker except the last keeps going,
										// and the last stays only while some requested key is
										// still in readyItems.
										keepGoing = isNotLastThread();
										//last worker: keep going while a requested item is still ready
										if (!keepGoing &&
												(requestedItems.size() > 0) &&
												(readyItems.size() > 0)) {
											Enumeration enumeration = requestedItems.elements();
											while (!keepGoing && enumeration.hasMoreElements()) {
												Object next = enumeration.nextElement();
												if (readyItems.containsKey(next)) {
													keepGoing = true;
												}
											}
										}
									} else {
										// Non-persistent: the worker keeps going while items are
										// ready or while it is not the last worker.
										keepGoing = readyItems.size() > 0 || isNotLastThread();
									}
								}
								if (!keepGoing) {
									//we should not keep going, we are done
									busy = false;
									threadPool.remove(this);
								}
							} else {
								keepGoing = false;
							}
						}
					} else {
						keepGoing = false;
					}
				}
			} catch (Exception e) {
				if (AppLog.isLoggingEnabled()) {
					AppLog.debug("com.galletix", "ResourceDownloader failed : " + e);
				}
			} finally {
				// The worker always leaves the pool, even after an unexpected exception, so a
				// finished thread never keeps a slot.
				synchronized (lock) {
					busy = false;
					threadPool.remove(this);
				}
			}
		}
	}
}
