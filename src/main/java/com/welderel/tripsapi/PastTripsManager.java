/*
 * Keeps past-trip data at two levels, a per-user skeleton list and per-trip full lists, each read
 * first from a small in-memory cache, then from disk through TripsSkeletonStore, and otherwise
 * downloaded with TripsApiDownloader. requestSkeleton and requestTrip decide whether a download is
 * needed. Their callbacks push the raw response into the TelneTiaModel trips data, then save valid
 * data to disk, refill the cache and dispatch TRIPS_LOADING_STEP_COMPLETE. Skeleton freshness is
 * kept per user as an expiry time in a preferences store. The two caches and the expiry store are
 * shared state guarded by the instance lock.
 */
package com.welderel.tripsapi;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.utils.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read\write manager for past trips data.
 */
public class PastTripsManager extends TripDataStore {
	private static final String logTag = AppLog.getTag(PastTripsManager.class);
	private final static int TRIP_CACHE_SIZE = 15;
	private final static int SKELETON_CACHE_SIZE = 4;

	// Small in-memory caches; when full, the oldest inserted key is evicted.
	// Synchronized on instance
	private final LinkedHashMap skeletonCache = new LinkedHashMap(SKELETON_CACHE_SIZE);
	/**
	 * tripCache is keyed by trip id and skeletonCache by user id; insertion order makes the first
	 * iterated entry the oldest key, and re-putting an existing key keeps its place.
	 */
	private final LinkedHashMap tripCache = new LinkedHashMap(TRIP_CACHE_SIZE);

	private static PastTripsManager instance = null;
	// Stores the expiry time of each user's skeleton
	private SharedPreferencesWrapper expiryStore;

	private PastTripsManager() { }

	public static PastTripsManager getInstance() {
		// Locking on the class keeps two first callers from each building an instance.
		synchronized (PastTripsManager.class) {
			if (instance == null) {
				instance = new PastTripsManager();
			}
		}
		return instance;
	}

	// Call this only synchronized
	private void ensureExpiryStore() {
		// Callers must hold the instance lock so that only one store is ever created.
		if (expiryStore == null) {
			expiryStore = new SharedPreferencesWrapper("pastTripSkLastUpdateDb", AppContext.getContext());
		}
	}

	private synchronized boolean isExpired(String dataKey) {
		ensureExpiryStore();
		// The stored value is an expiry time, not a last-update time; a user never marked reads as
		// 0 and so always counts as expired.
		long lastUpdated = expiryStore.getLong2(dataKey, 0);
		return System.currentTimeMillis() > lastUpdated;
	}

	private synchronized void markUpdated(String dataKey) {
		ensureExpiryStore();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so the skeleton stays fresh for one day after a
		// successful save.
		expiryStore.putLong2(dataKey, System.currentTimeMillis() + (24 * 60 * 60 * 1000));
	}

	@Override
	protected String getDataDirectory() {
		return "past";
	}

	private String getTripDbName() {
		return "ptdb";
	}

	private synchronized ArrayList getCachedTrips(String tripId) {
		return (ArrayList) tripCache.get(tripId);
	}

	private synchronized void cacheTrips(ArrayList trips, String tripId) {
		putInCache(trips, tripId, tripCache, TRIP_CACHE_SIZE);
	}

	/**
	 * Callers must hold the instance lock. Example: with the skeleton cache holding users A, B, C,
	 * D, adding E evicts A, while re-adding B replaces its value with no eviction.
	 */
	private void putInCache(ArrayList data, String key, LinkedHashMap cache, int size) {
		// evict the oldest entry when a new key does not fit
		boolean contains = cache.containsKey(key);

		if (cache.size() >= size && !contains) {
			String foldestKey = (String) ((Map.Entry) cache.entrySet().iterator().next()).getKey();
			cache.remove(foldestKey);
			if (AppLog.isLoggingEnabled()) {
				AppLog.debug(logTag, String.format("remove item dataKey =%s", foldestKey));
			}
		}
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(logTag, String.format("add item dataKey =%s", key));
		}
		cache.put(key, data);
	}

	/**
	 * Returns null when the trip is neither cached nor on disk; a disk hit is cached so later
	 * reads skip the file.
	 */
	private ArrayList getFullTrips(String tripId) {
		ArrayList trips = getCachedTrips(tripId);

		if (trips == null) {
			AppLog.debug(logTag, "full data not in RAM read from file");
			trips = TripsSkeletonStore.loadTripsList(getTripKey(tripId), getTripDbName(), getDataDirectory());
			if (trips != null) {
				AppLog.debug(logTag, "save disk data back to RAM");
				cacheTrips(trips, tripId);
			}
		}
		return trips;
	}

	public Trip getFirstTrip(UserContext ctx) {
		ArrayList trips = getFullTrips(ctx.tripId);

		Trip result = null;
		if (trips != null && trips.size() > 0) {
			result = (Trip) trips.get(0);
		}

		return result;
	}

	/**
	 * Never returns null, so callers can iterate the result directly.
	 */
	public ArrayList getPastTrips(UserContext ctx) {
		ArrayList empty = new ArrayList();
		ArrayList trips = getSkeleton(ctx.getUserId());
		return trips != null ? trips : empty;
	}

	private String getTripKey(String tripId) {
		return String.format("past_trip_%s", tripId);
	}

	private String getSkeletonDbName() {
		return "stdb";
	}

	private String getSkeletonKey(String userId) {
		return String.format("past_sk_%s", userId);

	}

	private synchronized ArrayList getCachedSkeleton(String userId) {
		return  (ArrayList) skeletonCache.get(userId);
	}

	private synchronized void cacheSkeleton(ArrayList trips, String userId) {
		putInCache(trips, userId, skeletonCache, SKELETON_CACHE_SIZE);
	}

	private ArrayList getSkeleton(String userId) {
		ArrayList trips = getCachedSkeleton(userId);
		if (trips == null) {
			AppLog.debug(logTag, "skeleton not in RAM read from file");
			HashMap tripsMap =
					TripsSkeletonStore.loadSkeleton(getSkeletonKey(userId), getSkeletonDbName(), getDataDirectory());
			// The disk skeleton is a map keyed by user id, and only this user's list is taken from
			// it.
			trips = (ArrayList) tripsMap.get(userId);
			if (trips != null) {
				AppLog.debug(logTag, "save disk skeleton back to RAM");
				cacheSkeleton(trips, userId);
			}
		}
		return trips;
	}

	/**
	 * forceUpdate skips the local lookup. Local data completes the step at once with code 1;
	 * otherwise completion comes from handleTripsResponse with code 0.
	 */
	public void requestTrip(final UserContext ctx, boolean forceUpdate) {
		final String tripId = ctx.tripId;

		Trip first = null;
		if (!forceUpdate) {
			first = getFirstTrip(ctx);
		}
		final boolean loadedInRam = first != null;

		if (!loadedInRam) {
			AppLog.debug(logTag, "request trip data from server");
			ArrayList userLst = new ArrayList();
			userLst.add(ctx.getUserId());
			ArrayList tripLst = new ArrayList();
			tripLst.add(ctx.tripId);
			TripsApiDownloader downloader = new TripsApiDownloader();
			downloader.downloadTripForUser(new TripsApiCallback() {
				@Override
				public void onResponse(final TripsApiResponse response) {

					if (response != null) {
						TelneTiaModel.getInstance().getTripsData().setPastTrip(tripId, response.data);
					}

					handleTripsResponse(response, tripId);
				}
			}, userLst, tripLst);
		} else {
			ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", 1, -1, tripId);
		}
	}

	@Override
	public void clearAllData() {
		super.clearAllData();

		// Clearing the expiry store makes every user expired, so the next requestSkeleton
		// downloads again.
		synchronized (this) {
			ensureExpiryStore();

			expiryStore.clear();
			skeletonCache.clear();
			tripCache.clear();
		}
	}

	/**
	 * Only the first key of response.data is read, and its list is stored under this tripId. A
	 * failed or empty response leaves disk and cache untouched, but the completion event is still
	 * dispatched.
	 */
	private void handleTripsResponse(TripsApiResponse response, String tripId) {
		if (response != null && response.isSuccess() && response.data != null && response.data.size() > 0) {
			String key = response.data.keySet().iterator().next();
			ArrayList trips = response.data.get(key);
			if (trips != null && !trips.isEmpty()) {

				TripsSkeletonStore.saveTripsList(getTripKey(tripId), getTripDbName(), getDataDirectory(), trips);
				cacheTrips(trips, tripId);
			}
		} else {
			AppLog.debug("TripsApiPastTripsManager", "trip data response invalid");
		}
		ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", 0, -1, tripId);
	}

	private void handleSkeletonResponse(TripsApiResponse response, String userId) {
		if (response != null && response.isSuccess() && response.data != null && response.data.size() > 0) {
			TripsSkeletonStore.saveSkeleton(response.data, getSkeletonKey(userId), getSkeletonDbName(),
					getDataDirectory());
			// Expiry is pushed forward only on success, so after a failure the next
			// requestSkeleton retries the download.
			markUpdated(userId);
			cacheSkeleton(response.data.get(userId), userId);
		}
		ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", -1, -1, userId);
	}

	public void requestSkeleton(final UserContext context, boolean forceUpdate) {
		// The server is used when the call is forced, when the user's skeleton has expired, or
		// when neither cache nor disk holds it; if local data is used, no event is dispatched.
		boolean loadedInRam = true;

		if (forceUpdate || isExpired(context.getUserId())) {
			// get data from server
			loadedInRam = false;
		}

		ArrayList pastTrips = null;
		if (loadedInRam) {
			pastTrips = getSkeleton(context.getUserId());
			loadedInRam = pastTrips != null;
		}

		if (!loadedInRam) {
			final String userId = context.getUserId();
			// get data from server

			ArrayList users = new ArrayList();
			users.add(userId);

			if (AppLog.isLoggingEnabled()) {
				AppLog.info(logTag, "@@ requestTrips skeleton from server");
			}

			TripsApiDownloader downloader = new TripsApiDownloader();
			downloader.downloadTripsForUsers(new TripsApiCallback() {

				@Override
				public void onResponse(final TripsApiResponse response) {
					if (response != null) {
						TelneTiaModel.getInstance().getTripsData().setPastTripsSkeleton(userId, response.data);
					}
					handleSkeletonResponse(response, userId);
				}
			}, users, false, true);
		}
	}
}
