/*
 * Runs bitmap-cache purges on a single low-priority background thread. getInstance hands out one
 * shared BitmapCache held only through a SoftReference, so the collector may drop it and a later
 * call then builds a new one. purge() lazily creates a CachePurger, whose schedule submits a
 * PurgeTask only when it flips the queued flag from false to true. The task then loops, claiming
 * the flag back and calling BitmapCleaner.purgeCache, until no request is set and the purger's LRU
 * map is empty. Purge failures are logged as warnings and never reach the caller.
 */
package com.welderel.utils;

import com.galletix.utils.LruUtils;
import com.welderel.common.utils.MathUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.utils.common.utils.log.AppLog;

public final class BitmapCache
{
	/**
	 * Capacity handed to the purger's LruUtils.SimpleLruCache.
	 */
	private final static int MAX_CACHE_SIZE = 20;
	
	/**
	 * Bound of the executor's work queue; once it holds this many tasks, the DiscardPolicy drops
	 * further submissions without error.
	 */
	private final static int MAX_PENDING_TASKS_COUNT = 2;
	
	/**
	 * Volatile so the unlocked first read in getInstance sees a fully published reference.
	 */
	private static volatile SoftReference instance;
	
	/**
	 * Created on first use by getPurger and read without locking by PurgeTask, hence volatile; a
	 * task that finds it null exits at once.
	 */
	private volatile BitmapCache.CachePurger purger;
	
	private final Object lock = new Object();
	
	private Runnable newPurgeTask()
	{
		BitmapCache.PurgeTask task = new BitmapCache.PurgeTask();
		return task;
	}
	
	/**
	 * Threads are named prefix plus a counter starting at 1, so the first one here is "BitmapCache
	 * #1"; the requested priority goes through MathUtils.clampInt with Thread.MIN_PRIORITY and
	 * Thread.MAX_PRIORITY as the outer arguments.
	 */
	private static ThreadFactory createThreadFactory(String prefix, int priority)
	{
		
		final String namePrefix = prefix;
		
		final AtomicInteger threadCounter = new AtomicInteger(1);
		
		ThreadFactory threadFactory = new ThreadFactory()
		{
			
			@Override
			public Thread newThread(Runnable r)
			{
				String threadName = namePrefix + threadCounter.getAndIncrement();
				Thread thread = new Thread(r, threadName);
				int threadPriority = MathUtils.clampInt(Thread.MIN_PRIORITY, priority, Thread.MAX_PRIORITY);
				thread.setPriority(threadPriority);
				return thread;
			}
		};
		return threadFactory;
	}
	
	public static BitmapCache getInstance()
	{
		BitmapCache result;
		Reference ref = instance;
		result = ref == null ? null : (BitmapCache) ref.get();
		
		if (result == null)
		{
			// Re-reading under the class lock keeps two racing callers from each building and
			// publishing a separate instance.
			synchronized (BitmapCache.class)
			{
				Reference ref2 = instance;
				
				result = ref2 == null ? null : (BitmapCache) ref2.get();
				if (result == null)
				{
					result = new BitmapCache();
					instance = new SoftReference(result);
				}
			}
		}
		return result;
	}
	
	private BitmapCache.CachePurger getPurger()
	{
		BitmapCache.CachePurger result = purger;
		if (result == null)
		{
			Object localLock = lock;
			synchronized (localLock)
			{
				// Second check under the lock, so one CachePurger, and with it one executor, is
				// made per BitmapCache.
				result = purger;
				if (result == null)
				{
					result = new BitmapCache.CachePurger(MAX_CACHE_SIZE);
					purger = result;
				}
			}
		}
		return result;
	}
	
	public void purge()
	{
		CachePurger prs = getPurger();
		try
		{
			prs.schedule(this);
		}
		catch (Exception e)
		{
			String msg = "Faild to queue cache purge: " + e.getMessage();
			AppLog.warn("com.galletix", msg);
		}
	}
	
	private final static class CachePurger
	{
	
		private final AtomicBoolean queued = new AtomicBoolean(false);
		private final LruUtils.SimpleLruCache cache;
		private final ThreadPoolExecutor executor;
		
		public CachePurger(int maxCacheSize)
		{
			this.cache = new LruUtils.SimpleLruCache(maxCacheSize);
			this.executor = createExecutor();
		}
		
		private static ThreadPoolExecutor createExecutor()
		{
			LinkedBlockingQueue queue = new LinkedBlockingQueue(MAX_PENDING_TASKS_COUNT);
			ThreadFactory fact = BitmapCache.createThreadFactory("BitmapCache #", Thread.MIN_PRIORITY);
			// No core threads and at most one worker, which ends after 20 idle seconds, so purges
			// run one at a time and no thread lingers between bursts.
			ThreadPoolExecutor res = new ThreadPoolExecutor(0, 1, 20, TimeUnit.SECONDS, queue, fact, new ThreadPoolExecutor.DiscardPolicy());
			return res;
		}
		
		/**
		 * Removes and returns the first entry the cache's entry set yields, or null when it is
		 * empty; locking on the cache keeps the size check, iteration and removal atomic against
		 * hasPending.
		 */
		public BitmapCache.PurgeMarker evictOne()
		{
			synchronized (this.cache)
			{
				if (this.cache.size() > 0)
				{
					Iterator entries = this.cache.entrySet().iterator();
					Map.Entry entry = (Map.Entry) entries.next();
					return (BitmapCache.PurgeMarker) this.cache.remove(entry.getKey());
				}
			}
			return null;
		}
		
		/**
		 * True while entries remain or a purge request is outstanding; PurgeTask keeps looping
		 * until this turns false.
		 */
		public boolean hasPending()
		{
			synchronized (this.cache)
			{
				return this.cache.size() > 0 || this.queued.get();
			}
		}
		
		/**
		 * Resets the request flag; only a caller that finds it true gets true, so several purge()
		 * calls during one run lead to one more purgeCache call, not one per call.
		 */
		public boolean tryClaim()
		{
			return this.queued.compareAndSet(true, false);
		}
		
		/**
		 * Submits a task only on the false-to-true transition, so repeated purge() calls while a
		 * request is outstanding add nothing to the executor queue.
		 */
		public void schedule(BitmapCache cache)
		{
			if (this.queued.compareAndSet(false, true))
			{
				Runnable task = cache.newPurgeTask();
				this.executor.execute(task);
			}
		}
		
	}
	
	abstract static class PurgeMarker
	{
	}
	
	private class PurgeTask implements Runnable
	{
	
		public PurgeTask()
		{
		}
		
		@Override
		public void run()
		{
			try
			{
				while (true)
				{
					// Re-read on every pass: each iteration may claim a pending request, evicts at
					// most one entry, and exits once hasPending is false.
					CachePurger prs = BitmapCache.this.purger;
					if (prs != null && prs.hasPending())
					{
						if (prs.tryClaim())
						{
							try
							{
								BitmapCleaner.purgeCache();
							}
							catch (Exception e)
							{
								String msg = "Faild to purge bitmaps cache: " + e.getMessage();
								AppLog.warn("com.galletix", msg);
							}
						}
						// Runs on every pass, claimed or not, so the loop also drains the LRU map
						// one entry at a time.
						prs.evictOne();
						// Thread.interrupted clears the flag, so it is set again for the pool
						// worker to see.
						if (Thread.interrupted())
						{
							String msg = "BitmapPutTask thread interrupted, aborting";
							AppLog.info("com.galletix", msg);
							Thread.currentThread().interrupt();
						}
					}
					else
					{
						return;
					}
				}
			}
			catch (Exception e)
			{
				String msg = "Unexpected failure in BitmapPutTask: " + e.getMessage();
				AppLog.warnWithThrowable("com.galletix", msg, e);
			}
		}
		
	}
	
}
