/*
 * Adapts LruUtils.SimpleLruCache to the TimedCache interface, with every method synchronized on
 * this wrapper.
 */
package com.galletix.utils;

import com.welderel.utils.TimedCache;

public class LruCache implements TimedCache {

    private final LruUtils.SimpleLruCache cache;

    public LruCache(int size) {
        cache = new LruUtils.SimpleLruCache( size);
    }

    @Override
    public synchronized Object load(Object key) {
        return cache.get(key);
    }

    @Override
    public synchronized void store(Object key, Object data, long timeInMilliseconds) {
        cache.put(key, data);
    }

    public synchronized void clear() {
        cache.clear();
    }

}
