/*
 * Builds the cache that downloads hotel availability, decodes the JSON reply and keeps the decoded
 * results, and tracks which single cache instance is current. createCache hands a main-looper
 * Handler, the caller's request factory, the parser, a fixed config and a ConcurrentCache created
 * with 32 to a new ResourceDataManager. retainId, acquireById and release share one static
 * reference-counted holder. Retaining a cache yields an id, other code can acquire the same cache
 * with that id while it is still current, and each retain or acquire should be matched by a
 * release so the count can reach zero and the holder drops it.
 */
package hotel.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.ConcurrentCache;
import com.welderel.utils.resources.Decoder;
import com.welderel.utils.resources.DownloadingResourceCache;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ResourceDataManager;

import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AvailabilityCacheFactory {
    private static final String logTag = "f";
    private static final RefCountedHolder holder = new RefCountedHolder();

    static class AvailabilityParser implements Decoder {

        @Override
        public Object decode(Object raw, byte[] value) throws UnsupportedEncodingException {
            // The raw key is cast to String, so a key of any other type throws ClassCastException
            // here.
            return parseAvailability((String) raw, value);
        }


        /**
         * Returns null for a null or empty body rather than an empty wrapper, so callers must
         * treat null as no data; otherwise the bytes are read as UTF-8 and Gson maps the text onto
         * HotelAvailabilityResponse, and malformed JSON makes fromJson throw.
         */
        public CwtHotelAvailabilityResponseWrapper parseAvailability(final String key, final byte[] value) throws UnsupportedEncodingException {
            CwtHotelAvailabilityResponseWrapper availabilityResultData = null;

            if (value != null && value.length > 0) {
                String result = new String(value, "UTF-8");

                // The guard keeps the whole response body from being concatenated into a log
                // string when logging is off.
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(logTag, "@@ availabilityResponse: " + result);
                }
                Gson gson = new Gson();
                HotelAvailabilityResponse responseWrapper = gson.fromJson(result, HotelAvailabilityResponse.class);
                availabilityResultData = new CwtHotelAvailabilityResponseWrapper();
                availabilityResultData.setHotelAvailabilityResponse(responseWrapper);
            }

            return availabilityResultData;
        }

        @Override
        public void release() {
        }
    }

    /**
     * A new config is created on each call; the one-hour value works out to 1000 * 60 * 60 =
     * 3,600,000 milliseconds.
     */
    private static final DownloadingResourceCache.CacheConfig buildCacheConfig() {
        return new DownloadingResourceCache.CacheConfig(
                false,
                new int[]{5, 2 , 2, 1, 1},
                2,
                5,
                new int[]{0, 1, 2, 3, 4},
                -1L,
                // one hour
                1000L * 60 * 60,
                false
        );
    }

    public static ResourceDataManager createCache(final AvailabilityRequestFactory downloadFactory) {
        AvailabilityParser parser = new AvailabilityParser();
        // The handler is bound to the main looper, so anything the manager posts through it runs
        // on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ConcurrentCache mapper = new ConcurrentCache(32);

        ResourceDataManager cache = new ResourceDataManager(handler, downloadFactory, parser, buildCacheConfig(), mapper);
        cache.setLifoOrder(false);
        cache.setEvictOnRead(false);

        return cache;
    }

    /**
     * Drops one reference, then reports whether this cache is no longer the current one; that is
     * true when the count has reached zero and also for a cache the holder never held, but a null
     * cache gives false while the holder is empty.
     */
    public static boolean release(ResourceManager cache) {
        holder.release(cache);
        return !holder.isCurrent(cache);
    }

    /**
     * Returns null when the id is stale because another cache was retained since, or when the
     * holder has dropped its cache; on success the count grows, so the caller owes a release.
     */
    public static ResourceDataManager acquireById(final long id) {
        return holder.acquire(id);
    }

    /**
     * Returns 0 for a null cache, and 0 is never a valid id.
     */
    public static long retainId(ResourceDataManager cache) {
        return holder.retain(cache);
    }

    // Reference-counted holder of the current cache; its id changes whenever another cache is retained
    static final class RefCountedHolder {

        /**
         * Counts retains plus successful acquires of the current cache; it is only read and
         * written inside the synchronized methods.
         */
        private final AtomicInteger refCount = new AtomicInteger(0);
        /**
         * Starts at 1, so the first cache retained gets id 2. Example: retain A gives 2, retain A
         * again gives 2 with count 2, retain B gives 3 with count 1, and acquire(2) then returns
         * null.
         */
        private final AtomicLong idCounter = new AtomicLong(1L);
        private ResourceDataManager current;

        synchronized ResourceDataManager acquire(final long id) {
            if (idCounter.get() == id && current != null) {
                refCount.incrementAndGet();
                return current;
            }
            return null;
        }

        synchronized long retain(ResourceDataManager cache) {
            if (cache != null) {
                if (current == cache) {
                    refCount.incrementAndGet();
                } else {
                    current = cache;
                    refCount.set(1);
                    // 0 is returned for a null cache, so it is never used as an id
                    if (idCounter.incrementAndGet() == 0L) {
                        idCounter.set(1L);
                    }
                }
                return idCounter.get();
            }
            return 0L;
        }

        synchronized boolean release(ResourceManager cache) {
            // check
            if (cache == null || current != cache) {
                return false;
            }

            // When the count reaches zero the cache is dropped but the id is not reset, so
            // retaining the same cache again gives it a new id and old ids stay invalid. Example:
            // retain A then acquire gives count 2; the first release leaves 1, and the second
            // clears current.
            if (refCount.decrementAndGet() <= 0) {
                current = null;
                refCount.set(0);
                return true;
            }

            // did not release
            return false;
        }

        synchronized boolean isCurrent(ResourceManager cache) {
            return current == cache;
        }

    }

}
