package com.galletix.utils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded caches that drop the least recently used entry first.
 */
public final class LruUtils {

    private LruUtils() {
    }

    /** A map of at most maxSize entries, in access order; not synchronized. */
    public static class SimpleLruCache extends LinkedHashMap<Object, Object> {

        private final int maxSize;

        public SimpleLruCache(int maxSize) {
            super(16, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
            return size() > maxSize;
        }
    }

    /**
     * Holds the strongSize most recently used values strongly; the next referenceSize are held
     * only through soft (or weak) references, so the collector may take them when memory runs
     * short. A value found behind a reference moves back among the strong ones. Synchronized.
     */
    public static class SimpleLruReferenceBackedCache {

        private final SimpleLruCache referenced;
        private final boolean soft;
        private final LinkedHashMap<Object, Object> strong;

        public SimpleLruReferenceBackedCache(final int strongSize, int referenceSize, boolean soft) {
            this.soft = soft;
            this.referenced = new SimpleLruCache(referenceSize);
            this.strong = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                    if (size() <= strongSize) {
                        return false;
                    }
                    referenced.put(eldest.getKey(), reference(eldest.getValue()));
                    return true;
                }
            };
        }

        private Reference<Object> reference(Object value) {
            return soft ? new SoftReference<>(value) : new WeakReference<>(value);
        }

        public synchronized Object get(Object key) {
            Object value = strong.get(key);
            if (value != null) {
                return value;
            }
            Reference<?> ref = (Reference<?>) referenced.remove(key);
            value = ref == null ? null : ref.get();
            if (value != null) {
                strong.put(key, value);
            }
            return value;
        }

        public synchronized void put(Object key, Object value) {
            referenced.remove(key);
            strong.put(key, value);
        }

        public synchronized void evictAll() {
            strong.clear();
            referenced.clear();
        }

        public void clear() {
            evictAll();
        }
    }
}
