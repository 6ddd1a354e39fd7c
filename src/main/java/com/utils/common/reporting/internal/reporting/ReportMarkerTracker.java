/*
 * Carries reporting context between Android screens and tracks report state for each screen.
 * Static helpers copy a search location and a referrer type and id into and out of Intent or
 * Bundle extras under fixed keys. An instance remembers which markers were already reported and
 * whether the view-shown report was claimed, and saveState and restoreState move both through a
 * Bundle so they survive recreation. Instance methods are synchronized on the tracker.
 */
package com.utils.common.reporting.internal.reporting;

import android.content.Intent;
import android.os.Bundle;

import com.utils.common.reporting.internal.reporting.download.dto.viewdata.LocationDTO;

import java.util.HashSet;

public class ReportMarkerTracker {
	/**
	 * Created lazily by addMarker, or replaced by whatever restoreState reads back.
	 */
	private HashSet markerSet;
	private boolean viewShownReported = false;

	/**
	 * Null when the intent is null or lacks the key; otherwise ExtrasHelper decodes the value,
	 * given a fresh LocationDTO as default.
	 */
	public static LocationDTO getSearchLocation(Intent intent) {
		LocationDTO searchLocation = null;

		if (intent != null && intent.hasExtra("ReportingEvents.direct.SEARCH_LOCATION_DTO")) {
			LocationDTO defaultValue = new LocationDTO();
			searchLocation = (LocationDTO) com.utils.common.utils.ExtrasHelper.getIntentValue(intent, "ReportingEvents.direct.SEARCH_LOCATION_DTO", defaultValue);
		}

		return searchLocation;
	}

	public static String getReferrerId(Intent intent, String defaultReferrerId) {
		// Returns the stored referrer id, or the default when ExtrasHelper yields null for it.
		String referrerId = com.utils.common.utils.ExtrasHelper.getString(intent, "ReportingEvents.direct.REFERRER_ID");

		if (referrerId == null) {
			referrerId = defaultReferrerId;
		}

		return referrerId;
	}

	public static String getReferrerId(Bundle extras, String defaultReferrerId) {
		String referrerId = com.utils.common.utils.ExtrasHelper.getString(extras, "ReportingEvents.direct.REFERRER_ID");

		if (referrerId == null) {
			referrerId = defaultReferrerId;
		}

		return referrerId;
	}

	public static String getReferrerType(Intent intent, String defaultReferrerType) {
		String referrerType = com.utils.common.utils.ExtrasHelper.getString(intent, "ReportingEvents.direct.REFERRER_TYPE");

		if (referrerType == null) {
			referrerType = defaultReferrerType;
		}

		return referrerType;
	}

	public static String getReferrerType(Bundle extras, String defaultReferrerType) {
		String referrerType = com.utils.common.utils.ExtrasHelper.getString(extras, "ReportingEvents.direct.REFERRER_TYPE");

		if (referrerType == null) {
			referrerType = defaultReferrerType;
		}

		return referrerType;
	}

	/**
	 * Forwards the incoming intent's search location, which may be null, to the outgoing one; a
	 * null outIntent is skipped.
	 */
	public static void putSearchLocation(Intent outIntent, Intent inIntent) {
		if (outIntent != null) {
			com.utils.common.utils.ExtrasHelper.getExternalizable(outIntent, "ReportingEvents.direct.SEARCH_LOCATION_DTO", getSearchLocation(inIntent));
		}

	}

	public static void putSearchLocation(Intent outIntent, LocationDTO searchLocation) {
		com.utils.common.utils.ExtrasHelper.getExternalizable(outIntent, "ReportingEvents.direct.SEARCH_LOCATION_DTO", searchLocation);
	}

	/**
	 * Copies the type and id from inIntent, falling back to the default for each missing one, so
	 * the outgoing intent always carries both keys.
	 */
	public static void putReferrer(Intent outIntent, Intent inIntent, String defaultType, String defaultId) {
		if (outIntent != null) {
			String type = getReferrerType(inIntent, defaultType);
			String id = getReferrerId(inIntent, defaultId);
			outIntent.putExtra("ReportingEvents.direct.REFERRER_TYPE", type);
			outIntent.putExtra("ReportingEvents.direct.REFERRER_ID", id);
		}

	}

	public static void putReferrer(Intent outIntent, String type, String id) {
		if (outIntent != null) {
			outIntent.putExtra("ReportingEvents.direct.REFERRER_TYPE", type);
			outIntent.putExtra("ReportingEvents.direct.REFERRER_ID", id);
		}

	}

	public static void putReferrer(Bundle outExtras, String type, String id) {
		if (outExtras != null) {
			outExtras.putString("ReportingEvents.direct.REFERRER_TYPE", type);
			outExtras.putString("ReportingEvents.direct.REFERRER_ID", id);
		}

	}

	/**
	 * Returns true the first time a marker is seen and false on repeats, so "a" then "a" gives
	 * true, false; the first call creates the set.
	 */
	public synchronized boolean addMarker(String marker) {
		if (this.markerSet == null) {
			this.markerSet = new HashSet();
			this.markerSet.add(marker);
			return true;
		} else if (this.markerSet.contains(marker)) {
			return false;
		} else {
			this.markerSet.add(marker);
			return true;
		}
	}

	/**
	 * Overwrites both fields from the bundle; with no saved flag, viewShownReported takes the
	 * false default.
	 */
	public synchronized void restoreState(Bundle state) {
		this.viewShownReported = com.utils.common.utils.ExtrasHelper.getBoolean(state, "ReportingEvents.direct.VIEW_SHOWN_REPORTED", false);
		this.markerSet = (HashSet) com.utils.common.utils.ExtrasHelper.getCollection(state, "ReportingEvents.direct.REPORT_MARKER_SET", com.welderel.utils.Persistors.getCompositePersistor());
	}

	/**
	 * The marker set goes through the composite persistor, the same one restoreState reads with,
	 * so the two must stay paired.
	 */
	public synchronized void saveState(Bundle state) {
		if (state != null) {
			state.putBoolean("ReportingEvents.direct.VIEW_SHOWN_REPORTED", this.viewShownReported);
			com.utils.common.utils.ExtrasHelper.putCollection(state, "ReportingEvents.direct.REPORT_MARKER_SET", (com.utils.common.utils.DataStreams.ValueWriter) com.welderel.utils.Persistors.getCompositePersistor(), this.markerSet);
		}
	}

	/**
	 * One-shot gate: only the first call returns true, until restoreState loads a false flag.
	 */
	public synchronized boolean claimViewShownReport() {
		if (!this.viewShownReported) {
			this.viewShownReported = true;
			return true;
		} else {
			return false;
		}
	}

}
