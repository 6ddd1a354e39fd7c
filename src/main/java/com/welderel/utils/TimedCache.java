/*
 * Contract for a cache that stores an object under a hash key with a timeout and loads it back.
 */
package com.welderel.utils;

public interface TimedCache {
    public void store(Object hash, Object object, long timeout);

    public Object load(Object hash);
}
