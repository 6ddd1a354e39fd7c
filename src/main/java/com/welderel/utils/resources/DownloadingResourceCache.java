/*
 * Loads keyed resources on a pool of worker threads, answering each key from an object cache or
 * byte cache when it can and otherwise starting a ResourceDownloadTask. Callers queue
 * KeyValuePairs into the ready map through enqueueEntries or notifyEntries, and may mark keys high
 * priority with setHighPriorityUrls. Each Downloader claims an entry, records it in inUse, and
 * then reports a cache hit or downloads. onResult, onError and onTimeout decode, store and forward
 * results to the Listener. One lock object guards the maps and the pool and is the monitor idle
 * workers wait on; shutdown pauses or closes the pool, and prefetch restarts it unless it is
 * closed.
 */
package com.welderel.utils.resources;

import android.os.SystemClock;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.MathUtils;
import com.welderel.utils.ConcurrentCache;
import com.welderel.utils.LinkedMap;
import com.welderel.utils.ObjectCache;
import com.welderel.utils.TimedCache;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class DownloadingResourceCache implements ResourceBackend, ResourceDownloadTask.Listener {
    private final CacheConfig config;
    private final WorkerManager workers = new WorkerManager();
    /**
     * Guards ready, inUse, requested and pool, and is the monitor that idle workers wait on and
     * that queueing and shutdown wake.
     */
    private final Object lock = new Object();
    /**
     * Keys queued for loading, each mapped to its KeyValuePair; takeNext removes either the oldest
     * or the newest entry depending on the worker's index.
     */
    private final LinkedMap ready = new LinkedMap();
    /**
     * Keys a worker has claimed, each mapped to a WeakReference to that worker; notifyEntries
     * treats a cleared reference as free, so the key can be queued again.
     */
    private final LinkedMap inUse = new LinkedMap();
    /**
     * High-priority keys, each mapped to itself; setHighPriorityUrls replaces the whole set, and
     * takeFromRequested removes a key once a worker has served it.
     */
    private final LinkedMap requested = new LinkedMap();
    /**
     * Non-null only when config.hasByteCache() is true (bytesTtl > 0), as the constructor decides.
     */
    private final TimedCache byteCache;
    /**
     * May be null; lookups try it before the byte cache.
     */
    private final TimedCache objectCache;
    private final Decoder decoder;
    private final DownloadFactory loader;
    /**
     * Holds each live Downloader (stored with a null value); its size is capped at
     * config.getMaxSize(), and a worker's index in it picks its thread priority and its queue
     * order.
     */
    private final ObjectCache pool = ObjectCache.createDefault();
    /**
     * Set by shutdown and cleared by prefetch; a paused worker leaves the pool at its next claim.
     */
    private volatile boolean paused = false;
    /**
     * Once true, prefetch returns at once, so no new workers start; nothing shown sets it back to
     * false.
     */
    private volatile boolean closed = false;
    private Listener listener;

    // flags[0]: entry found in a cache, flags[1]: raw bytes are available
    private static void setFlags(boolean[] flags, boolean localState, boolean persistState) {
        // Tolerates a null or short array: a one-element array gets only localState, and an empty
        // array gets nothing.
        if (flags != null) {
            int len = flags.length;
            if (len > 0) {
                flags[0] = localState;
                if (len > 1) {
                    flags[1] = persistState;
                }
            }
        }
    }

    /**
     * Stores only when some cache is configured, and logs and swallows store failures so a broken
     * cache never aborts the decode-and-notify path that calls this.
     */
    private void storeSafely(Object key, byte[] data, Object decodedValue) {
        if (hasCacheEnabled()) {
            try {
                storeEntry(key, data, decodedValue);
            } catch (Exception e) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("com.galletix", "Failed to add to cache: " + e);
                }
            }
        }
    }

    /**
     * Serves a claimed key from cache: tries the object cache, then the byte cache, decoding
     * stored bytes if the soft value is gone. Returns true when a value was found, which makes the
     * worker skip the download. The Listener source is 2 for an already decoded value and 3 when
     * bytes had to be decoded.
     */
    private boolean notifyFromCache(Object key) {
        boolean loaded = false;
        byte[] data = null;
        Object decodedValue = null;
        // Stays 2 for object-cache hits, where data is passed to the listener as null.
        int flag = 2;
        if (objectCache != null) {
            TimedValue timedValue = (TimedValue) objectCache.load(key);
            if (timedValue != null) {
                decodedValue = timedValue.getValue();
            }
        }
        if (decodedValue == null && byteCache != null) {
            ByteEntry entry = (ByteEntry) byteCache.load(key);
            if (entry != null) {
                data = entry.getBytes();
                decodedValue = entry.getCachedValue();
                flag = 2;
                // The softly held value was cleared but the bytes survived, so the bytes are
                // decoded again and stored back, letting the next lookup skip decoding.
                if (decodedValue == null && entry.hasBytes()) {
                    decodedValue = decode(key, data);
                    if (decodedValue != null) {
                        storeSafely(key, data, decodedValue);
                    }
                    flag = 3;
                }
            }
        }
        if (decodedValue != null) {
            Listener cb = this.listener;
            // Drops the key from inUse before notifying, so a later notifyEntries for the same key
            // can queue it again.
            synchronized (this.lock) {
                inUse.removeKey(key);
            }
            if (cb != null) {
                // A throwing listener is logged and does not change the result: the key still
                // counts as loaded and is not downloaded.
                try {
                    cb.onLoaded(this, key, data, decodedValue, flag);
                } catch (Exception e) {
                    AppLog.warnWithThrowable("com.galletix", "Failed to notify listener: " + e.getMessage(), e);
                }
            }
            loaded = true;
        }
        return loaded;
    }

    /**
     * Synchronous lookup with the same order as notifyFromCache but no listener call. flags[0]
     * becomes true on a hit in either cache; flags[1] becomes true only when a byte entry holds
     * non-empty bytes.
     */
    private Object getFromCache(Object key, boolean decodeIfNeeded, boolean[] flags) {
        Object result = null;
        boolean isLocal = false;
        boolean isPersistent = false;
        try {
            if (this.objectCache != null) {
                TimedValue tv = (TimedValue) this.objectCache.load(key);
                if (tv != null) {
                    result = tv.getValue();
                }
            }
            if (result == null) {
                if (this.byteCache != null) {
                    ByteEntry entry = (ByteEntry) this.byteCache.load(key);
                    if (entry != null) {
                        isLocal = true;
                        byte[] raw = entry.getBytes();
                        result = entry.getCachedValue();
                        isPersistent = entry.hasBytes();
                        // Decodes only when the caller asked and bytes exist; otherwise a
                        // byte-cache hit whose soft value was cleared returns null while flags[0]
                        // is still true.
                        if (result == null && decodeIfNeeded && isPersistent && decodeIfNeeded) {
                            result = decode(key, raw);
                            if (result != null) {
                                storeSafely(key, raw, result);
                            }
                        }
                    }
                }
            } else {
                // An object-cache hit counts as local, but isPersistent stays false even if the
                // byte cache also has bytes, because the byte cache is not consulted.
                isLocal = true;
            }
        } finally {
            // Runs even when a cache load throws, so the caller's flags are reset to whatever was
            // learned before the failure.
            setFlags(flags, isLocal, isPersistent);
        }
        return result;
    }

    /**
     * Returns the stored bytes without decoding; the result is null for a miss and also for an
     * entry stored with a null value, since ByteEntry keeps no bytes then.
     */
    private byte[] getRawBytes(Object key, boolean[] flags) {
        byte[] bytes = null;
        boolean isLocal = false;
        boolean isPersistent = false;
        try {
            if (this.byteCache != null) {
                ByteEntry entry = (ByteEntry) this.byteCache.load(key);
                if (entry != null) {
                    isLocal = true;
                    bytes = entry.getBytes();
                    isPersistent = entry.hasBytes();
                }
            }
        } finally {
            setFlags(flags, isLocal, isPersistent);
        }
        return bytes;
    }

    private void storeEntry(Object key, byte[] rawData, Object decodedObject) {
        if (this.objectCache != null) {
            // The decoded object is stamped with elapsedRealtime, and each cache gets its own TTL
            // from config; objectTtl is -1 when not configured.
            this.objectCache.store(key, new TimedValue(SystemClock.elapsedRealtime(), decodedObject), this.config.getObjectTtl());
        }
        if (this.byteCache != null) {
            this.byteCache.store(key, new ByteEntry(rawData, decodedObject), this.config.getBytesTtl());
        }
    }

    private final boolean hasCacheEnabled() {
        return this.config.hasByteCache() || this.objectCache != null;
    }

    /**
     * Snapshots the vector while holding its monitor, so a concurrent writer cannot change the
     * size between size() and copyInto; returns null for both a null and an empty vector.
     */
    public static Object[] copyVector(Vector vector) {
        if (vector == null) {
            return null;
        }
        synchronized (vector) {
            int len = vector.size();
            if (len == 0) {
                return null;
            }
            Object[] array = new Object[len];
            vector.copyInto(array);
            return array;
        }
    }

    /**
     * Empties only the work queues ready and inUse, leaving both caches as they are, then stops
     * every worker; with isShutdown true the pool is also marked closed, so prefetch never
     * restarts it.
     */
    private void clearCaches(boolean isShutdown) {
        synchronized (this.lock) {
            this.inUse.clear();
            this.ready.clear();
        }
        this.workers.shutdown(isShutdown);
    }

    /**
     * Any exception is reported as a miss, so the worker falls back to downloading the key.
     */
    private boolean tryNotifyFromCache(Object key) {
        try {
            return notifyFromCache(key);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("com.galletix", "Failed get and notify from cache: " + e);
            }
            return false;
        }
    }

    /**
     * A null KeyValuePair or a null key is skipped. A key is queued in ready only when no live
     * worker holds it in inUse. Each queued key wakes one waiter, then all waiters are woken and
     * workers are started.
     */
    public void notifyEntries(List entries, int activeWorkers) {
        // Does nothing for a null or empty list; otherwise prefetch runs even when every key was
        // null or already in use.
        if (entries != null && entries.size() > 0) {
            Object key;
            int len = entries.size() - 1;
            boolean hasNotify = false;
            for (int i = 0; i <= len; i++) {
                KeyValuePair rk = (KeyValuePair) entries.get(i);
                if (rk == null) {
                    key = null;
                } else {
                    key = rk.getKey();
                }
                if (isNonNull(key)) {
                    WeakReference weakRef;
                    synchronized (this.lock) {
                        weakRef = (WeakReference) this.inUse.get(key);
                        // A key still held by a live worker is not queued again, which keeps two
                        // workers from loading the same key at once.
                        if ((weakRef == null || weakRef.get() == null) && this.ready.replace(key, rk)) {
                            this.lock.notify();
                        }
                        // Set for every non-null key, queued or not, so the later notifyAll fires
                        // whenever any key was seen.
                        hasNotify = true;
                    }
                }
            }
            if (hasNotify) {
                synchronized (this.lock) {
                    this.lock.notifyAll();
                }
            }
            // activeWorkers is the limit handed to prefetch; enqueueEntries passes 0, which starts
            // workers based only on the size of ready.
            this.workers.prefetch(activeWorkers);
        }
    }

    public final boolean isNonNull(Object obj) {
        return obj != null;
    }

    /**
     * Turns decoder failures, including OutOfMemoryError, into a null result after logging;
     * onResult and notifyFromCache treat null as "no value". The memory message reports the
     * encoded length, using 0 for null data.
     */
    public Object decode(Object key, byte[] data) {
        Object result = null;
        try {
            result = this.decoder.decode(key, data);
        } catch (Exception e) {
            if (AppLog.isInfoEnabled()) {
                AppLog.info("com.galletix", "Failed to decode data: " + e);
            }
        } catch (OutOfMemoryError e) {
            if (AppLog.isInfoEnabled()) {
                int i;
                StringBuilder builder = new StringBuilder().append("Failed to decode data, out of memory (encoded size: ");
                if (data == null) {
                    i = 0;
                } else {
                    i = data.length;
                }
                AppLog.info("com.galletix", builder.append(i).append("): ").append(e).toString());
            }
        }
        return result;
    }

    @Override
    public boolean containsKey(Object key) {
        synchronized (this.lock) {
            return this.inUse.containsKey(key);
        }
    }

    @Override
    public Object getEntry(Object key, boolean decodeIfNeeded, boolean[] flags) {
        Object result = null;
        try {
            result = getFromCache(key, decodeIfNeeded, flags);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("com.galletix", "Failed get from caches: " + e);
            }
        }
        return result;
    }

    @Override
    public ArrayList listCachedEntries(boolean returnValues) {
        ArrayList trimmed;
        boolean doNotify = false;
        synchronized (this.lock) {
            int entriesAvailable = this.ready.size();
            int urlQueued = this.requested.size();
            if (entriesAvailable > 0) {
                doNotify = true;
            }
            ArrayList<KeyValuePair> keptEntries = null;
            if (entriesAvailable > 0 && urlQueued > 0) {
                for (Enumeration e = this.requested.elements(); e.hasMoreElements(); ) {
                    Object key = e.nextElement();
                    KeyValuePair entry = (KeyValuePair) this.ready.removeKey(key);
                    if (entry != null) {
                        if (keptEntries == null) {
                            keptEntries = new ArrayList<>();
                        }
                        keptEntries.add(entry);
                    }
                }
            }
            trimmed = null;
            if (returnValues) {
                // Taken after the kept entries were removed, so the returned keys are only the
                // ones actually dropped.
                trimmed = this.ready.keys();
            }
            this.ready.clear();
            if (keptEntries != null) {
                for (KeyValuePair kept : keptEntries) {
                    this.ready.replace(kept.getKey(), kept);
                }
            }
            if (doNotify) {
                this.lock.notify();
            }
        }
        return trimmed;
    }

    @Override
    public void trimMemory() {
        this.workers.setWorkersCancelled(false);
        this.workers.prefetch(0);
    }

    @Override
    public void clearCache(boolean permanent) {
        clearCaches(permanent);
    }

    @Override
    public void flush() {
        this.workers.setWorkersCancelled(true);
    }

    @Override
    public ArrayList listPendingEntries(boolean returnKeys) {
        ArrayList keys;
        synchronized (this.lock) {
            boolean doNotify = this.ready.isEmpty() ? false : true;
            keys = returnKeys ? this.ready.keys() : null;
            this.ready.clear();
            if (doNotify) {
                this.lock.notify();
            }
        }
        return keys;
    }

    @Override
    public boolean hasPendingWork() {
        // Reports only the config's persistent flag, not the state of the queues.
        return this.config.isPersistent();
    }

    @Override
    public DownloadFactory getDownloadFactory() {
        return this.loader;
    }

    @Override
    public void removeEntry(Object key) {
        if (isNonNull(key)) {
            synchronized (this.lock) {
                if (!this.requested.containsKey(key)) {
                    this.ready.touch(key);
                }
            }
        }
    }

    @Override
    public void writeEntry(Object key, byte[] binary, Object textData) {
        storeSafely(key, binary, textData);
    }

    @Override
    public void onTimeout(ResourceDownloadTask sender) {
        Listener cb = this.listener;
        if (cb != null) {
            cb.onStart(this);
        }
    }

    @Override
    public void onResult(ResourceDownloadTask sender, Object key, byte[] data) {
        Object textData;
        Listener cb = this.listener;
        try {
            textData = decode(key, data);
            storeSafely(key, data, textData);
        } finally {
            // Runs even if decoding or storing throws, so the key never stays stuck in inUse and
            // can be queued again.
            synchronized (this.lock) {
                this.inUse.removeKey(key);
            }
        }
        if (cb != null) {
            // A failed decode is reported with both data and value null, not with the raw bytes.
            if (textData == null) {
                data = null;
            }
            cb.onLoaded(this, key, data, textData, 1);
        }
    }

    @Override
    public void setHighPriorityUrls(Vector urls) {
        Object[] array = copyVector(urls);
        synchronized (this.lock) {
            this.requested.clear();
            if (array != null && array.length > 0) {
                for (Object obj : array) {
                    if (isNonNull(obj)) {
                        this.requested.replace(obj, obj);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasDiskEntry(Object key) {
        boolean hasEntry;
        synchronized (this.lock) {
            hasEntry = this.ready.containsKey(key) || this.inUse.containsKey(key);
        }
        return hasEntry;
    }

    @Override
    public byte[] readBytes(Object key, boolean[] flags) {
        byte[] result = null;
        try {
            result = getRawBytes(key, flags);
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("com.galletix", "Failed get raw data from caches: " + e);
            }
        }
        return result;
    }

    @Override
    public void onError(ResourceDownloadTask sender, int code, Throwable exc) {
        Listener cb = this.listener;
        if (cb != null) {
            cb.onError(this, code, exc);
        }
    }

    @Override
    public void enqueueEntries(List entries) {
        notifyEntries(entries, 0);
    }

    /**
     * onLoaded's source is 1 for a fresh download, 2 for a value already decoded in a cache, and 3
     * for a value decoded from cached bytes.
     */
    public interface Listener {
        void onError(DownloadingResourceCache cache, int code, Throwable error);

        void onLoaded(DownloadingResourceCache cache, Object key, byte[] data, Object value, int source);

        void onStart(DownloadingResourceCache cache);
    }

    /**
     * Immutable settings: per-index worker thread priorities, pool size, queue order, and cache
     * TTLs.
     */
    public static final class CacheConfig {
        private final boolean enabled;
        private final boolean persistent;
        private final int[] sizes;
        private final int defaultSize;
        private final int maxSize;
        private final int[] allowedSizes;
        private final long bytesTtl;
        private final long objectTtl;

        public CacheConfig(boolean enabled, int[] sizes, int defaultSize, int maxSize, int[] allowedSizes, long bytesTtl, boolean persistent) {
            // Leaves the object TTL unset (-1).
            this(enabled, sizes, defaultSize, maxSize, allowedSizes, bytesTtl, -1L, persistent);
        }

        public CacheConfig(boolean enabled, int[] sizes, int defaultSize, int maxSize,
                           int[] allowedSizes, long bytesTtl, long objectTtl, boolean persistent) {
            this.enabled = enabled;
            // Null gives the single priority {5}; otherwise each value is clamped into Java's
            // 1..10 thread-priority range in place, modifying the caller's array.
            this.sizes = sizes == null ? defaultSizeArray() : clampAll(sizes, 1, 10);
            // Priority used for worker indexes past the end of sizes; values below 1 become 4.
            this.defaultSize = defaultSize < 1 ? defaultCapacity() : MathUtils.clampInt(1, defaultSize, 10);
            // Maximum pool size: 0 or less becomes 5, other values are clamped into 1..9.
            this.maxSize = maxSize <= 0 ? defaultCount() : MathUtils.clampInt(1, maxSize, 9);
            // Worker indexes that take the oldest queued entry; null gives {1, 2, 4}.
            this.allowedSizes = allowedSizes == null ? defaultSizes() : allowedSizes;
            // Any non-positive TTL becomes -1; for example, bytesTtl 0 becomes -1, so hasByteCache
            // is false and the constructor creates no byte cache.
            this.bytesTtl = bytesTtl <= 0 ? -1 : bytesTtl;
            this.objectTtl = objectTtl <= 0 ? -1 : objectTtl;
            this.persistent = persistent;
        }

        public CacheConfig() {
            // Disabled, non-persistent, no byte cache, at most 5 workers, priorities {5}, default
            // priority 4.
            this(false, null, -1, -1, null, -1, -1, false);
        }

        public static final int[] defaultSizes() {
            return new int[]{1, 2, 4};
        }

        public static final int defaultCount() {
            return 5;
        }

        public static final int[] defaultSizeArray() {
            return new int[]{5};
        }

        private int defaultCapacity() {
            return 4;
        }

        private static final boolean containsSize(int[] arr, int size) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == size) {
                    return true;
                }
            }
            return false;
        }

        private static final int[] clampAll(int[] arr, int min, int max) {
            for (int i = 0; i < arr.length; i++) {
                arr[i] = MathUtils.clampInt(min, arr[i], max);
            }
            return arr;
        }

        public long getBytesTtl() {
            return bytesTtl;
        }

        public long getObjectTtl() {
            return objectTtl;
        }

        public final int getMaxSize() {
            return maxSize;
        }

        /**
         * Bounds a count into 0..max; with max 5, -3 gives 0, 3 gives 3 and 8 gives 5.
         */
        public final int clampToMax(int limit) {
            int max = getMaxSize();
            if (limit <= 0) {
                limit = 0;
            }
            return limit < max ? limit : max;
        }

        /**
         * Thread priority for the worker at index n; with sizes {5}, index 0 gives 5 and index 2
         * falls back to defaultSize.
         */
        public final int getSizeAt(int n) {
            if (n >= 0 && n < this.sizes.length) {
                return this.sizes[n];
            }
            return defaultSize;
        }

        public boolean hasByteCache() {
            return this.bytesTtl > 0;
        }

        /**
         * True when the worker index is listed in allowedSizes; such workers take the oldest
         * queued entry, the others the newest.
         */
        public final boolean isAllowedFor(int priority) {
            return containsSize(allowedSizes, priority);
        }

        public boolean isPersistent() {
            return this.persistent;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }
    }

    /**
     * Decoded value stored in the object cache with the elapsedRealtime at which it was stored.
     */
    public static final class TimedValue {
        private final Object value;
        private final long timestamp;

        protected TimedValue(long timestamp, Object value) {
            this.value = value;
            this.timestamp = timestamp;
        }

        public Object getValue() {
            return value;
        }
    }

    public static final class ByteEntry {
        private final byte[] bytes;
        private final SoftReference valueRef;

        /**
         * Bytes are kept only alongside a non-null value. The value is held softly, so the
         * collector may clear it while the bytes remain, and lookups then decode the bytes again.
         */
        protected ByteEntry(byte[] bytes, Object value) {
            this.bytes = value == null ? null : bytes;
            this.valueRef = new SoftReference(value);
        }

        public byte[] getBytes() {
            return this.bytes;
        }

        public boolean hasBytes() {
            return this.bytes != null && this.bytes.length > 0;
        }

        public Object getCachedValue() {
            return this.valueRef.get();
        }
    }

    /**
     * Resolves worker related lifecycle operations for cache loading.
     */
    protected final class WorkerManager {
        /**
         * Checks the pool size before calling startWorker, which checks again under the lock
         * because the pool can change in between.
         */
        private final void startWorkerIfNeeded() {
            boolean shouldStart;
            synchronized (lock) {
                shouldStart = pool.size() < config.getMaxSize();
            }
            if (shouldStart) {
                startWorker();
            }
        }

        /**
         * Adds a new worker to the pool under the lock, using the priority for the next index, and
         * starts its thread outside the lock; a start failure removes it again and is logged.
         */
        private final void startWorker() {
            Downloader trigger = null;
            synchronized (lock) {
                if (!paused && pool.size() < config.getMaxSize()) {
                    trigger = new Downloader(config.getSizeAt(pool.size()));
                    pool.put(trigger, null);
                    lock.notifyAll();
                }
            }
            if (trigger != null) {
                try {
                    trigger.launch();
                } catch (Exception e) {
                    synchronized (lock) {
                        pool.remove(trigger);
                        lock.notifyAll();
                    }
                    if (AppLog.isInfoEnabled()) {
                        AppLog.info("com.galletix", "Failure on starting resource fetcher worker thread: " + e);
                    }
                }
            }
        }

        /**
         * Pausing makes every worker's next claim fail. The pool is emptied under the lock and
         * each removed worker is halted outside it, so halting never holds the lock across the
         * interrupt.
         */
        public void shutdown(boolean markClosed) {
            Vector tracked;
            synchronized (lock) {
                if (markClosed) {
                    closed = true;
                }
                paused = true;
                lock.notifyAll();
                tracked = pool.removeAll();
            }
            if (tracked != null) {
                synchronized (tracked) {
                    int total = tracked.size();
                    for (int i = 0; i < total; i++) {
                        ((Downloader) tracked.elementAt(i)).halt();
                    }
                }
            }
        }

        /**
         * Unpauses the pool unless closed and then starts workers, at least one if the pool is
         * below max. The count also reflects ready's size and the caller's limit. With max 5, an
         * empty pool and 3 queued: limit 0 gives desired 2, so 1 + 2 = 3 workers; limit -1 becomes
         * 4, then 3, so 1 + 3 = 4 workers.
         */
        public void prefetch(int limit) {
            int current;
            int desired;
            int pending;
            boolean shouldFill = false;
            synchronized (lock) {
                if (closed) {
                    return;
                }
                if (paused) {
                    paused = false;
                }
                current = pool.size();
                int max = config.getMaxSize();
                if (current < max) {
                    shouldFill = true;
                    desired = config.clampToMax(ready.size()) - 1;
                    pending = (max - current) - 1;
                } else {
                    desired = 0;
                    pending = 0;
                }
            }
            if (shouldFill) {
                // A non-zero limit is capped at max - 1 (negative means that cap), reduced by one
                // for the worker started below, and dropped to 0 when it is less than the number
                // of workers already running.
                if (limit != 0) {
                    int maxAllowed = config.getMaxSize() - 1;
                    if (limit < 0 || limit > maxAllowed) {
                        limit = maxAllowed;
                    }
                    limit--;
                    if (limit < current) {
                        limit = 0;
                    }
                }
                startWorkerIfNeeded();
                if (limit < desired) {
                    limit = desired;
                }
                for (int i = 0; i < pending && i < limit; i++) {
                    startWorkerIfNeeded();
                }
            }
        }

        /**
         * Each element collected from pool is cast to Downloader and given the flag; the lock is
         * then notified so idle workers re-check it.
         */
        public void setWorkersCancelled(boolean cancel) {
            Vector active;
            synchronized (lock) {
                active = pool.collectValues();
            }
            if (active != null) {
                synchronized (active) {
                    int total = active.size();
                    for (int i = 0; i < total; i++) {
                        ((Downloader) active.elementAt(i)).setCancelled(cancel);
                    }
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    protected final class Downloader extends Thread {
        /**
         * One download task per worker, reused for every entry that worker takes.
         */
        private final ResourceDownloadTask loader = new ResourceDownloadTask(DownloadingResourceCache.this.loader, DownloadingResourceCache.this.config.isEnabled());
        private volatile boolean stopped = false;
        private volatile boolean cancelled = false;
        private volatile boolean busy = false;

        /**
         * The priority comes from CacheConfig.getSizeAt, so it is already within the
         * thread-priority range.
         */
        public Downloader(int priority) {
            setPriority(priority);
            setName("ResourceDownloader#" + System.identityHashCode(this));
        }

        /**
         * Repeats: claim, take an entry or wait up to 12 seconds for one, serve it from cache or
         * download it, then decide under the lock whether to continue. Exits when claim fails,
         * when taking or downloading throws, or when the retire rules say this worker is not
         * needed.
         */
        private void workLoop() {
            boolean active = true;
            while (active) {
                boolean active2;
                KeyValuePair entry = null;
                synchronized (lock) {
                    active2 = claim();
                    if (active2) {
                        busy = true;
                        entry = takeNext();
                        if (entry == null) {
                            busy = false;
                            long startTime = SystemClock.elapsedRealtime();
                            boolean timedOut = false;
                            // wait up to 12 seconds for new work
                            while (active2 && entry == null && !timedOut && !cancelled) {
                                try {
                                    // The remaining wait is measured from the first wait, so
                                    // repeated wakeups never extend the total beyond 12 seconds; a
                                    // value outside 1..12000 ends waiting.
                                    long timeout = 12000L - (SystemClock.elapsedRealtime() - startTime);
                                    if (timeout > 0 && timeout <= 12000L) {
                                        lock.wait(timeout);
                                        timedOut = false;
                                    } else {
                                        timedOut = true;
                                    }
                                } catch (InterruptedException e) {
                                    // halt interrupts the thread, which ends waiting here; claim
                                    // then fails because stopped is set.
                                    timedOut = true;
                                }
                                active2 = claim();
                                if (active2) {
                                    entry = takeNext();
                                }
                            }
                            if (active2) {
                                busy = true;
                            }
                        }
                    }
                }
                if (active2) {
                    boolean keepRunning;
                    if (entry != null) {
                        try {
                            loader.isIdle();
                            // A cache hit has already notified the listener, so the download is
                            // started only on a miss.
                            if (!(hasCacheEnabled() && tryNotifyFromCache(entry.getKey()))) {
                                loader.start(DownloadingResourceCache.this, entry);
                            }
                            keepRunning = true;
                        } catch (Exception e2) {
                            if (AppLog.isInfoEnabled()) {
                                AppLog.info("com.galletix", "Failed to download resources: " + e2);
                            }
                            keepRunning = false;
                        }
                    } else {
                        keepRunning = false;
                    }
                    // The outcome of the entry just handled stands unless it left nothing to do;
                    // in that case the retire rules below decide.
                    synchronized (lock) {
                        if (claim()) {
                            if (!keepRunning) {
                                // Persistent mode serves only high-priority keys, so this worker
                                // stays if it is not the last in the pool or if some requested key
                                // is waiting in ready.
                                if (config.isPersistent()) {
                                    keepRunning = hasSpareWorkers();
                                    if (!keepRunning && requested.size() > 0 && ready.size() > 0) {
                                        Enumeration elements = requested.elements();
                                        while (!keepRunning && elements.hasMoreElements()) {
                                            if (ready.containsKey(elements.nextElement())) {
                                                keepRunning = true;
                                            }
                                        }
                                    }
                                } else if (ready.size() <= 0 && !hasSpareWorkers()) {
                                    keepRunning = false;
                                } else {
                                    keepRunning = true;
                                }
                            }
                            // Leaving the pool here frees a slot, so prefetch can start a
                            // replacement later.
                            if (!keepRunning) {
                                busy = false;
                                pool.remove(this);
                            }
                        } else {
                            keepRunning = false;
                        }
                    }
                    active = keepRunning;
                } else {
                    active = active2;
                }
            }
        }

        /**
         * True for every worker except the one at the last index; with three workers, indexes 0
         * and 1 stay and index 2 retires when idle.
         */
        private boolean hasSpareWorkers() {
            boolean spare = pool.getIndex(this) < pool.size() - 1;
            return spare;
        }

        /**
         * Scans requested in its order and claims the first key that is also queued, moving it
         * from ready to inUse with a reference to this worker; the key then leaves requested, so
         * it is served once per request.
         */
        private final KeyValuePair takeFromRequested() {
            KeyValuePair out = null;
            synchronized (lock) {
                if (ready.size() <= 0 || requested.size() <= 0) {
                } else {
                    Enumeration elements = requested.elements();
                    WeakReference inRef = null;
                    while (out == null && elements.hasMoreElements()) {
                        Object key = elements.nextElement();
                        out = (KeyValuePair) ready.removeKey(key);
                        if (out != null) {
                            inUse.replace(out.getKey(), wrapReference(inRef));
                        }
                    }
                    if (out != null) {
                        requested.removeKey(out.getKey());
                    }
                }
            }
            return out;
        }

        /**
         * High-priority keys come first. In non-persistent mode the worker otherwise takes the
         * oldest entry if its index is allowed (default {1, 2, 4}) and the newest if not, so
         * indexes 0 and 3 take the newest.
         */
        private final KeyValuePair takeNext() {
            boolean prioritySlot;
            int index;
            KeyValuePair out = null;
            synchronized (lock) {
                index = pool.getIndex(this);
            }
            out = takeFromRequested();
            if (out == null && !config.isPersistent()) {
                prioritySlot = config.isAllowedFor(index);
                synchronized (lock) {
                    if (ready.size() > 0) {
                        out = prioritySlot ? (KeyValuePair) ready.removeOldest() : (KeyValuePair) ready.removeNewest();
                        if (out != null) {
                            inUse.replace(out.getKey(), wrapReference(null));
                        }
                    }
                }
            }
            return out;
        }

        /**
         * A worker may run only when not stopped, the pool is not paused, and it is still in the
         * pool; when stopped or paused it removes itself.
         */
        private boolean claim() {
            boolean canRun;
            synchronized (lock) {
                canRun = !stopped ? !paused : false;
                if (canRun) {
                    canRun = pool.containsKey(this);
                } else {
                    pool.remove(this);
                }
            }
            return canRun;
        }

        /**
         * Creates a weak reference to this worker when none is given, so inUse never keeps a
         * finished thread alive.
         */
        private final WeakReference wrapReference(WeakReference ref) {
            return ref == null ? new WeakReference(this) : ref;
        }

        /**
         * Sets stopped under the lock and wakes waiters so claim fails, cancels any running
         * download, then interrupts the thread.
         */
        public final void halt() {
            synchronized (lock) {
                stopped = true;
                lock.notifyAll();
            }
            loader.cancel();
            DataStreams.interruptThread(this);
        }

        public final void setCancelled(boolean isCancelled) {
            synchronized (lock) {
                cancelled = isCancelled;
            }
        }

        public void launch() {
            start();
        }

        /**
         * Every exit path clears busy and removes the worker from the pool; Errors and other
         * throwables are rethrown after that cleanup.
         */
        @Override
        public final void run() {
            try {
                workLoop();
                synchronized (lock) {
                    busy = false;
                    pool.remove(this);
                }
            } catch (Exception e) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("com.galletix", "ResourceDownloader failed : " + e);
                }
                synchronized (lock) {
                    busy = false;
                    pool.remove(this);
                }
            } catch (Throwable th) {
                synchronized (lock) {
                    busy = false;
                    pool.remove(this);
                }
                throw th;
            }
        }
    }

    /**
     * Decoder and factory are required. A null config becomes the defaults. A byte cache exists
     * only when the config has a positive bytes TTL, using a ConcurrentCache(32) when none is
     * supplied; a supplied byteStore is ignored otherwise. objectStore is used as given and may be
     * null.
     */
    public DownloadingResourceCache(Listener owner, DownloadFactory factory, Decoder decoder, CacheConfig config, TimedCache byteStore, TimedCache objectStore) {
        if (decoder == null || factory == null) {
            throw new IllegalArgumentException();
        }
        this.loader = factory;
        this.decoder = decoder;
        this.listener = owner;
        if (config == null) {
            config = new CacheConfig();
        }
        this.config = config;
        if (config.hasByteCache()) {
            if (byteStore == null) {
                byteStore = new ConcurrentCache(32);
            }
            this.byteCache = byteStore;
        } else {
            this.byteCache = null;
        }
        this.objectCache = objectStore;
    }
}
