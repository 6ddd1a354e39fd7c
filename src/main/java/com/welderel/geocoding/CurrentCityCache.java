/*
 * Keeps the device's current city, found by reverse geocoding, in one process-wide instance backed
 * by a persisted cache entry. requestCurrentCity registers a weakly held callback and re-reads the
 * saved city; when none is present, it asks CurrentLocationProvider for an address.
 * onAddressResolved sends the coordinates to ReverseGeocoder, and every outcome of that path ends
 * in notifyListeners. notifyListeners clears the pending flag, saves a non-null city and calls
 * each live callback. The pending flag and lastCheckTime keep a second lookup from starting within
 * a minute of the first.
 */
package com.welderel.geocoding;

import android.content.Context;
import android.location.Address;

import com.galletix.request.ReverseGeocoder;
import com.galletix.request.prototype.LiResponse;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.utils.SqlCache;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrentCityCache implements CurrentLocationProvider.AddressListener {

    private static final String TAG = "com.welderel.geocoding.b";

    private static String cacheKey = "CURRENT_CITY_CACHE_KEY_V2";

    private boolean lookupPending;
    private WeakReference contextRef;
    private ReverseGeocoder client;
    /**
     * Holds WeakReference wrappers around ReverseGeoCodingCallback objects, so registering does
     * not keep a caller alive; removeListener prunes cleared entries.
     */
    private List listeners;
    /**
     * 1000 * 60 * 5 = 300000 ms, the lifetime passed to SqlCache when the city is saved.
     */
    private long cacheDurationMillis = 1000 * 60 * 5;
    private ReverseGeoCodingCity currentCity;
    private Date lastCheckTime;

    /**
     * Soft, so the instance may be reclaimed under memory pressure; the next getInstance then
     * builds a new one, which reloads the saved city.
     */
    private volatile static SoftReference sharedInstance;


    private CurrentCityCache(Context context) {
        client = new ReverseGeocoder();
        listeners = new ArrayList();
        contextRef = new WeakReference<>(context);
        lookupPending = false;
        loadCache();
    }

    public static CurrentCityCache getInstance(final Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null)
            throw new IllegalStateException("Application context is null");
        // Double-checked: the first read skips the lock on the common path, and the repeat inside
        // the lock stops two threads from each creating an instance.
        CurrentCityCache cache = sharedInstance == null ? null : (CurrentCityCache) sharedInstance.get();
        if (cache == null) {
            synchronized (CurrentCityCache.class) {
                cache = sharedInstance == null ? null : (CurrentCityCache) sharedInstance.get();
                if (cache == null) {
                    cache = new CurrentCityCache(appContext);
                    sharedInstance = new SoftReference(cache);

                }
            }
        }
        return cache;
    }

    private void loadCache() {
        currentCity = (ReverseGeoCodingCity) SqlCache.getDefaultInstance().readPersistable(cacheKey, ReverseGeoCodingCity.class);
    }

    private void saveCache() {
        if (currentCity != null) {
            SqlCache.getDefaultInstance().putPersistable(cacheKey, currentCity, cacheDurationMillis);
        }
    }

    private void requestReverseGeocode(double latitude, double longitude) {
        client.reverseGeocode((Context) contextRef.get(), latitude, longitude, 1, new GeoCodingCallback() {
            @Override
            public void onFailure() {
                notifyListeners(null);
                AppLog.debug(CurrentCityCache.TAG, "Reverse geocoding failed");
            }

            @Override
            public void onError(String errorMsg) {
                notifyListeners(null);
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(CurrentCityCache.TAG, "Reverse geocoding error message: " + errorMsg);
                }
            }

            @Override
            public void onComplete(LiResponse response) {
                // -1 marks a missing response or main child, logged apart from an empty list (0);
                // both end in a null notification.
                int count = -1;
                if (response != null && response.getMainChild() != null) {
                    count = ((ReverseGeoCodingResponse) response.getMainChild()).getReverseGeoCodingData().size();
                }
                AppLog.debug(CurrentCityCache.TAG, "Reverse geocoding complete. Number of codes: " + count);
                if (count > 0) {
                    // Only the first result entry is used.
                    ReverseGeoCodingCity city = ((ReverseGeoCodingData) ((ReverseGeoCodingResponse) response.getMainChild()).getReverseGeoCodingData().get(0)).getCity();
                    notifyListeners(city);
                } else {
                    notifyListeners(null);
                }
            }
        });
    }

    /**
     * A null result still reaches every live callback but leaves the last cached city in place.
     */
    private synchronized void notifyListeners(ReverseGeoCodingCity result) {
        lookupPending = false;
        if (result != null) {
            currentCity = result;
            saveCache();
        }
        for (WeakReference callback : (List<WeakReference>) listeners) {
            ReverseGeoCodingCallback requester = (ReverseGeoCodingCallback) callback.get();
            if (requester != null) {
                requester.onCityResolved(result);
            }
        }
    }

    public synchronized ReverseGeoCodingCity requestCurrentCity(ReverseGeoCodingCallback cb) {
        if (cb != null) {
            removeListener(cb);
            listeners.add(new WeakReference(cb));
            // Re-reads the saved city on every call, so the returned value follows the persisted
            // entry rather than the last in-memory one.
            loadCache();
            Date now = SettingsManager.getInstance((Context) contextRef.get()).getTimeSource().getCurrentDate();
            // a lookup is already running and was started less than a minute ago
            if (lookupPending && (lastCheckTime == null || lastCheckTime.getTime() >= now.getTime() - 60000)) {
                // Example: a lookup started at t=0 s and a call at t=30 s give 0 >= 30000 - 60000,
                // so this returns early. At t=90 s the test fails and a fresh lookup may begin.
                return currentCity;
            }
            lastCheckTime = now;
            // With a cached city the value returns at once; the callback stays registered but is
            // called only when some later lookup finishes.
            if (this.currentCity == null) {
                lookupPending = true;
                AppLog.debug(TAG, "Not in cache start new check");
                CurrentLocationProvider.getDefaultInstance().requestAddress(this);
            } else {
                AppLog.debug(TAG, "Return last valid current location");
            }
        }
        return currentCity;
    }

    public synchronized ReverseGeoCodingCity peekCurrentCity() {
        return currentCity;
    }


    public synchronized void removeListener(ReverseGeoCodingCallback requester) {
        // Walks backwards so removing index i does not shift entries still to be visited; matches
        // by identity and also drops collected callbacks.
        for (int i = listeners.size() - 1; i > -1; i--) {
            ReverseGeoCodingCallback callback = (ReverseGeoCodingCallback) ((WeakReference) listeners.get(i)).get();
            if (callback == null || requester == callback) {
                listeners.remove(i);
            }
        }
    }


    @Override
    public void onAddressResolved(Address address) {
        AppLog.debug(TAG, "get coordinates from GPS");
        // Detaches before handling the result; requestCurrentCity passes this instance again when
        // it starts another lookup.
        CurrentLocationProvider.unregisterListener(this);
        if (address != null) {
            requestReverseGeocode(address.getLatitude(), address.getLongitude());
        } else {
            notifyListeners(null);
        }
    }
}
