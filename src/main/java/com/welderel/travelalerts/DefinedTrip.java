/*
 * Groups one trip's alerts, keyed by string, and computes the total alert count and the highest
 * severity once, in the constructor. The map is kept by reference. getAllAlertsforTrip reads it
 * live, but the count and severity stay as they were computed.
 */
package com.welderel.travelalerts;

import androidx.annotation.Keep;

import com.welderel.travelalerts.TravelAlertUtils.SeverityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class DefinedTrip {
	private String mTripID;
	private HashMap<String, List<AlertObject>> mTripAlerts;
	private int mNumOfAlerts;
	private TravelAlertUtils.SeverityLevel mSeverity;

	public DefinedTrip(String tripID, HashMap<String, List<AlertObject>> alerts) {
		// The map must be stored first, because countAlerts and setmSeverity both read
		// mTripAlerts.
		setmTripAlerts(alerts);
		countAlerts();
		setmSeverity();
		setmTripID(tripID);
	}

	private void countAlerts() {
		int num = 0;
		// The count sums every list's size, so an empty map gives 0.
		for (Map.Entry<String, List<AlertObject>> entry : mTripAlerts.entrySet()) {
			num += entry.getValue().size();
		}
		setmNumOfAlerts(num);
	}

	private void setmNumOfAlerts(int numOfAlert) {
		this.mNumOfAlerts = numOfAlert;
	}

	private void setmSeverity() {
		// Starting at CLEAR means an empty trip reports CLEAR. Alerts at SEVERITY_1 and SEVERITY_3
		// give SEVERITY_3.
		SeverityLevel maxSeverity = SeverityLevel.CLEAR;

		for (List<AlertObject> alerts : mTripAlerts.values()) {
			for (AlertObject alert : alerts) {
				if (alert.getSeverityLevel().compareTo(maxSeverity) > 0) {
					maxSeverity = alert.getSeverityLevel();
				}
			}
		}
		mSeverity = maxSeverity;
	}

	private void setmTripAlerts(HashMap<String, List<AlertObject>> alerts) {
		mTripAlerts = alerts;
	}

	/**
	 * Returns a new flat list, so adding to it does not change the map. A null map gives an empty
	 * list.
	 */
	public List<AlertObject> getAllAlertsforTrip() {
		List<AlertObject> allAlerts = new ArrayList<>();

		if (mTripAlerts != null) {
			for (List<AlertObject> list : mTripAlerts.values()) {
				allAlerts.addAll(list);
			}
		}
		return allAlerts;
	}

	HashMap<String, List<AlertObject>> getTripAlerts() {
		return mTripAlerts;
	}

	public int getmNumOfAlerts() {
		return mNumOfAlerts;
	}

	public SeverityLevel getmSeverity() {
		return mSeverity;
	}

	public String getmTripID() {
		return mTripID;
	}

	/**
	 * True only when the highest severity is SEVERITY_3 or SEVERITY_4.
	 */
	boolean isCritical() {
		return TravelAlertUtils.isCriticalSeverity(mSeverity);
	}

	public void setmTripID(String mTripID) {
		this.mTripID = mTripID;
	}
}
