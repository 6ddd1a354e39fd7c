/*
 * Holds upcoming trips for all users and publishes them into the TelneTiaModel trips data. The
 * first getInstance call starts a background load of the skeleton file and the per-trip lists from
 * disk, publishes them through exchangeData and then posts TRIPS_FIRST_LOADED_FROM_DB. Refreshing
 * has two steps. requestSkeleton downloads summaries, and onSkeletonDone compares them with the
 * model by trip id and modified time to signal whether full data is needed. requestFullData
 * downloads full lists for the given users, and onFullDataDone merges, saves and republishes them.
 * Lookups read the model's per-user map, and the flags and the RAM list are guarded by the
 * instance lock.
 */
package com.welderel.tripsapi;

import android.os.AsyncTask;

import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.telnetia.model.TelneTiaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Read\write manager for upcoming trips data.
 */
public class UpcomingTripsManager extends TripDataStore {
	private static final String logTag = AppLog.getTag(UpcomingTripsManager.class);

	// RAM cache
	private ArrayList upcomingTrips;
	private boolean loading = false;
	private boolean dataExchanged = false;

	private static UpcomingTripsManager instance = null;

	private UpcomingTripsManager() {

		// Load the saved trips from the local store in the background
		AsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				initFromDb();
				// Posted only after initFromDb returns, including any skeleton request made by
				// restoreFromDb.
				ArrangerLogic.postLogicAction("TRIPS_FIRST_LOADED_FROM_DB", 0, 1, null);
			}
		});
	}

	@Override
	protected String getDataDirectory() {
		return "upcoming";
	}

	// restore missing data for ui
	private void restoreFromDb() {
		ArrayList temp = getUpcomingTrips();
		// Acts only when the in-memory list is non-empty: it forces a skeleton download for it and
		// then drops the list.
		if (temp != null && temp.size() > 0) {
			// request the skeleton again with a forced model update
			requestSkeleton(temp, true);
			// drop RAM cached trips
			setUpcomingTrips(null);
		}
	}

	/**
	 * Publishes both maps to the model under the instance lock and posts a step-complete action
	 * with codes 0, 0.
	 */
	private synchronized void exchangeData(HashMap tripsByUser, HashMap tripsByTripId) {
		if (AppLog.isLoggingEnabled()) {
			AppLog.info(logTag, "@@ exchangeDataSynchronized: " + tripsByUser + " / " + tripsByTripId);
		}
		TelneTiaModel.getInstance().getTripsData().setUpcomingTripsSkeleton(tripsByUser);
		TelneTiaModel.getInstance().getTripsData().setUpcomingTripsFullData(tripsByTripId);
		dataExchanged = true;
		ArrangerLogic.postLogicAction("TRIPS_LOADING_STEP_COMPLETE", 0, 0, null);
	}

	public static UpcomingTripsManager getInstance() {
		synchronized (UpcomingTripsManager.class) {
			if (instance == null) {
				instance = new UpcomingTripsManager();
			}
		}
		return instance;
	}


	private String getTripDbName() {
		return "tdb";
	}

	private synchronized ArrayList getUpcomingTrips() {
		// Returns a copy so callers can use it after releasing the lock.
		return (upcomingTrips != null) ? new ArrayList(upcomingTrips) : null;
	}

	private void initFromDb() {
		if (AppLog.isLoggingEnabled()) {
			AppLog.info(logTag, "@@ initFromDb");
		}

		HashMap tripsByUser = TripsSkeletonStore.loadSkeletonFromFile("trips_skeleton.bdb", getDataDirectory());
		// From list of trips form map by tripId
		HashMap tripsByTripId = new HashMap();

		// Each key of the loaded skeleton map is used as a trips-list name; keys with a missing or
		// empty list are left out of tripsByTripId.
		Iterator it = tripsByUser.keySet().iterator();
		while (it.hasNext()) {
			String tripId = (String) it.next();
			ArrayList trips = TripsSkeletonStore.loadTripsList(tripId, getTripDbName(), getDataDirectory());
			if (trips != null && trips.size() > 0) {
				tripsByTripId.put(tripId, trips);
			}
		}
		exchangeData(tripsByUser, tripsByTripId);
		restoreFromDb();
	}

	/*
	 * Trip list retrieved from server should be exact copy of data stored in
	 * local base. Trip differences should be detected by tripModified property.
	 */
	private boolean hasChanged(ArrayList originalTrips, ArrayList newTrips) {
		// Lists of different sizes always count as changed. Equal sizes are compared position by
		// position, so [A@t1, B@t2] against [B@t2, A@t1] reports a change.
		boolean result = true;
		if (originalTrips.size() == newTrips.size()) {
			result = false;

			for (int i = 0; i < originalTrips.size(); i++) {
				Trip orig = (Trip) originalTrips.get(i);
				Trip newTrip = (Trip) newTrips.get(i);
				if (!orig.tripId.equals(newTrip.tripId) || !orig.modified.dateTime.equals(newTrip.modified.dateTime)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Reports users whose trips changed plus users present only in the response; users missing
	 * from the response are not reported. Example: model {u1, u2}, response {u2 changed, u3} gives
	 * [u2, u3]. Copies keep the key removals off the model and the response.
	 */
	private ArrayList findChangedUserIds(TripsApiResponse response) {
		ArrayList userIds = new ArrayList();
		HashMap tripsByUser = getTripsByUser();

		HashMap tripsOriginal = new HashMap(tripsByUser);
		HashMap newTrips = new HashMap(response.data);

		for (Object o : tripsByUser.keySet()) {
			String userId = (String) o;
			ArrayList oTrips = (ArrayList) newTrips.get(userId);
			if (oTrips != null) {
				ArrayList obTrips = (ArrayList) tripsOriginal.get(userId);
				if (hasChanged(obTrips, oTrips)) {
                    userIds.add(userId);
				}

				tripsOriginal.remove(userId);
			}

			newTrips.remove(userId);
		}

		for (Object o : newTrips.keySet()) {
			String userId = (String) o;
			userIds.add(userId);
		}

		tripsOriginal.size();

		return userIds;

	}

	private synchronized HashMap getTripsByUser() {
		return TelneTiaModel.getInstance().getTripsData().getUpcomingTripsByUser();
	}

	private void saveToDb(HashMap dataNew, HashMap fullDataNew) {
		// The skeleton file is rewritten whole, but trip lists are written only for the entries
		// passed in.
		TripsSkeletonStore.saveSkeletonToFile(dataNew, "trips_skeleton.bdb", getDataDirectory());

		Set<Map.Entry<String, ArrayList>> e = fullDataNew.entrySet();
		for (Map.Entry<String, ArrayList> entry : e) {
			String tripId = entry.getKey();
			ArrayList trips = entry.getValue();
			TripsSkeletonStore.saveTripsList(tripId, getTripDbName(), getDataDirectory(), trips);
		}
	}

	/**
	 * The step event goes out only on a successful response. In the no-change case loading is
	 * cleared here, while the full-data case leaves it for onFullDataDone.
	 */
	private void onSkeletonDone(TripsApiResponse response) {
		boolean downloadNewData = false;
		boolean dataReceived = response != null && response.isSuccess();

		if (dataReceived) {

			ArrayList missingUsers = findChangedUserIds(response);
			downloadNewData = missingUsers.size() > 0;
			if (downloadNewData) {
				AppLog.info(logTag, "Retrieving trips for new users");
				AppLog.debug(logTag, "onSkeletonDone: download new data");
				ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", -1, 1, "need to load full");
			} else {
				AppLog.info(logTag, "Retrieving trips for same users");
				AppLog.debug(logTag, "onSkeletonDone: no new data");
				setLoading(false);
				ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", -1, 1, "no new data");
			}
		} else {
			setLoading(false);
		}
	}

	private synchronized void setLoading(boolean value) {
		loading = value;
	}

	public void requestSkeleton(final ArrayList users, final boolean forceUpdate) {

		if (AppLog.isLoggingEnabled()) {
			AppLog.info(logTag, "@@ doRequestForDataSkeleton: Retrieving skeleton of upcoming trips");
		}

		TripsApiDownloader downloader = new TripsApiDownloader();
		downloader.downloadTripsForUsers(new TripsApiCallback() {

			@Override
			public void onResponse(final TripsApiResponse response) {
				if (AppLog.isLoggingEnabled()) {
					AppLog.info(logTag, "@@ onTripsApiGetResult " + response);
				}

				onSkeletonDone(response);

				// Runs after onSkeletonDone, so the change check compares against the skeleton as
				// it was before this response.
				if (forceUpdate) {
					// replace the current skeleton even if it was not changed
					TelneTiaModel.getInstance().getTripsData().setUpcomingTripsSkeleton(response != null ? response.data : null);
				} else {
					// update even in case of no new data
					TelneTiaModel.getInstance().getTripsData().updateUpcomingTripsSkeleton(response != null ? response.data : null);
				}
			}
		}, users, false, false);
	}

	private synchronized void setUpcomingTrips(ArrayList newValue) {
		upcomingTrips = newValue;
	}

	public void requestFullData(final ArrayList changedUsers) {
		TripsApiDownloader downloader = new TripsApiDownloader();

		downloader.downloadTripsForUsers(new TripsApiCallback() {

			@Override
			public void onResponse(final TripsApiResponse data) {
				onFullDataDone(data);
			}
		}, changedUsers, true, false);
	}

	/**
	 * The event and the loading reset happen whether or not the response is valid.
	 */
	public void onFullDataDone(TripsApiResponse response) {
		boolean dataReceived = response != null && response.isSuccess();
		if (dataReceived) {
			if (AppLog.isLoggingEnabled()) {
				AppLog.info(logTag, "@@ onFullDataUpdateDone save new data " + response);
			}

			// Reads the model skeleton already updated by requestSkeleton's callback. Entries in
			// the response overwrite matching per-user entries, and only the response entries are
			// saved as trip lists.
			HashMap newData = TelneTiaModel.getInstance().getTripsData().getUpcomingTripsSkeleton();
			HashMap fullDataNew = new HashMap(getTripsByUser());

			// copy all changed trips into whole data set

			fullDataNew.putAll(response.data);
			saveToDb(newData, response.data);
			exchangeData(newData, fullDataNew);
			TelneTiaModel.getInstance().getTripsData().updateUpcomingTrips(fullDataNew);
		} else {
			if (AppLog.isLoggingEnabled()) {
				AppLog.info(logTag, "@@ onFullDataUpdateDone invalid new data response");
			}
		}


		ArrangerLogic.dispatchEvent("TRIPS_LOADING_STEP_COMPLETE", 1, 1, "none");
		setLoading(false);

	}

	public Message getMissingHotelMessage(UserContext context) {
		Trip missing = findTrip(context);
		return missing != null ? missing.getMissingHotelMessage(context) : null;
	}

	public BaseSegment getSegment(UserContext context) {
		Trip trip = findTrip(context);
		return trip != null ? trip.getSegment(context) : null;
	}

	/**
	 * Linear search that returns the first trip whose tripId matches, or null.
	 */
	public Trip findTrip(UserContext context) {
		Trip result = null;
		ArrayList trips = getUserTrips(context);
		if (trips != null) {
			Iterator it = trips.iterator();
			while (it.hasNext()) {
				Trip trip = (Trip) it.next();
				if (trip.tripId.equals(context.tripId)) {
					result = trip;
					break;
				}
			}
		}
		return result;
	}

	public ArrayList getUserTrips(UserContext context) {
		ArrayList result = (ArrayList) getTripsByUser().get(context.getUserId());
		// The new empty list is not stored in the map, so additions to it are lost.
		if (result == null) {
			// this should not be null instead return new one
			result = new ArrayList();
		}
		return result;
	}

	@Override
	public void clearAllData() {
		super.clearAllData();

		synchronized (this) {
			TelneTiaModel.getInstance().getTripsData().clearTrips(1);
			upcomingTrips = null;
		}
	}
}
