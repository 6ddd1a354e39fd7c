/*
 * Holds an alerts response: alert details keyed by alert ID, a map from trip-and-country keys to
 * lists of alert IDs, and a count of critical alerts. It extends MutableLiveData but keeps its
 * data in its own fields, and getResponseData returns the object itself. As a Parcelable,
 * writeToParcel writes the count followed by a Bundle holding both maps as Serializable values.
 * The Parcel constructor reads them back in that same order.
 */
package com.welderel.travelalerts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import com.utils.common.utils.download.LoadedInRuntime;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelAlertsResponse extends MutableLiveData implements Parcelable, LoadedInRuntime {

    private int criticalAlertsCount;
    private Map<String, TravelAlertInfo> alerts;//key alert ID
    private Map<String, List<String>> locationsToAlertsMap;//key tripID+countryName, values alertsIDs

    public TravelAlertsResponse() {
    }

    public TravelAlertsResponse(HashMap<String, TravelAlertInfo> alerts, HashMap<String, List<String>> locationsToAlertsMap, int criticalAlertsCount) {
        this.alerts = alerts;
        this.locationsToAlertsMap = locationsToAlertsMap;
        this.criticalAlertsCount = criticalAlertsCount;
    }

    protected TravelAlertsResponse(Parcel in) {
        criticalAlertsCount = in.readInt();
        // This class's loader is passed so the Bundle can resolve the map value classes when it
        // unpacks them.
        Bundle mapsBundle = in.readBundle(getClass().getClassLoader());
        alerts = (Map<String, TravelAlertInfo>) mapsBundle.getSerializable(KEY_ALERTS_MAP);
        locationsToAlertsMap = (Map<String, List<String>>) mapsBundle.getSerializable(KEY_LOCATIONS_MAP);
    }

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<TravelAlertsResponse> CREATOR = new Creator<TravelAlertsResponse>() {
        @Override
        public TravelAlertsResponse createFromParcel(Parcel in) {
            return new TravelAlertsResponse(in);
        }

        @Override
        public TravelAlertsResponse[] newArray(int size) {
            return new TravelAlertsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, TravelAlertInfo> getAlerts() {
        return alerts;
    }

    public int getCriticalAlertsCount() {
        return criticalAlertsCount;
    }

    public Map<String, List<String>> getLocationsToAlertsMap() {
        return locationsToAlertsMap;
    }

    public TravelAlertsResponse getResponseData() {
        return this;
    }

    public void setAlerts(HashMap<String, TravelAlertInfo> alerts) {
        this.alerts = alerts;
    }

    public void setCriticalAlertsCount(int criticalAlertsCount) {
        this.criticalAlertsCount = criticalAlertsCount;
    }

    public void setLocationsToAlertsMap(HashMap<String, List<String>> locationsToAlertsMap) {
        this.locationsToAlertsMap = locationsToAlertsMap;
    }

    private static final String KEY_ALERTS_MAP = "KEY_ALERTS_MAP";
    private static final String KEY_LOCATIONS_MAP = "KEY_LOCATIONS_MAP";

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(criticalAlertsCount);

        Bundle mapsBundle = new Bundle();
        // The casts hold for the HashMaps that the constructor and setters accept; the list values
        // inside the location map must also be serializable for the write to succeed.
        mapsBundle.putSerializable(KEY_ALERTS_MAP, (Serializable) alerts);
        mapsBundle.putSerializable(KEY_LOCATIONS_MAP, (Serializable) locationsToAlertsMap);
        dest.writeBundle(mapsBundle);
    }
}
