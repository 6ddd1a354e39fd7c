/*
 * Checks two LRU caches from LruUtils: a plain one with a fixed capacity, and a reference-backed
 * one that keeps values dropped from its main tier in a second tier until that tier overflows too.
 */
package com.galletix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LruUtilsTest {

    @Test
    public void simpleCacheDropsTheLeastRecentlyUsedEntry() {
        LruUtils.SimpleLruCache cache = new LruUtils.SimpleLruCache(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes b the least recently used entry, so the put of c at capacity 2 evicts b
        // and keeps a.
        cache.get("a");
        cache.put("c", 3);
        assertNull(cache.get("b"));
        assertEquals(1, cache.get("a"));
        assertEquals(3, cache.get("c"));
    }

    @Test
    public void referenceBackedCacheKeepsDemotedValuesUntilItsReferenceTierOverflows() {
        LruUtils.SimpleLruReferenceBackedCache cache = new LruUtils.SimpleLruReferenceBackedCache(1, 1, true);
        String a = "a", b = "b", c = "c";
        cache.put(1, a);
        cache.put(2, b);          // a moves to the reference tier
        assertEquals(a, cache.get(1)); // a comes back, b moves down
        cache.put(3, c);          // a moves down and pushes b out
        assertNull(cache.get(2));
        assertEquals(a, cache.get(1));
        // evictAll clears the main tier as well: c, the last value put, no longer comes back.
        cache.evictAll();
        assertNull(cache.get(3));
    }
}
