/*
 * Answers critical-alert questions for trips and itineraries by reading, on every call, the
 * current value of the alerts LiveData held by ModelsHub. No copy of the data is kept except the
 * last-seen reference used by hasNewAlerts. Each query falls back to 0, null or false when that
 * LiveData is absent or has no value yet.
 */
package com.welderel.travelalerts.model;

public class CriticalAlertsViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Reference seen at the previous hasNewAlerts call; it starts null, so the first call returns
     * true only if alerts data is already present.
     */
    private com.welderel.travelalerts.TripAlertsRedifinedData lastSeenAlerts;

    public CriticalAlertsViewModel(android.app.Application application) {
        super(application);
    }

    private int countCriticalAlerts() {
        com.welderel.travelalerts.TripAlertsRedifinedData alertsData = getTripAlertsData();
        return alertsData == null ? 0 : alertsData.getCriticalAlertsCount();
    }

    /**
     * Example: no alerts data or a count of 0 gives false; a count of 3 gives true.
     */
    public boolean hasCriticalAlerts() {
        return countCriticalAlerts() > 0;
    }

    public java.util.HashMap getAlertsByCountry(java.lang.String id) {
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = getTripAlertsData();
        return travelAlerts == null ? null : travelAlerts.getAlertsAndCountryMap(id);
    }

    public java.util.List getAlertsForTrip(java.lang.String tripId) {
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = getTripAlertsData();
        return travelAlerts == null ? null : travelAlerts.getAlertsList(tripId);
    }

    public int countAlertsForTrip(java.lang.String id) {
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = getTripAlertsData();
        return travelAlerts == null ? 0 : travelAlerts.getNumberOfAlertsByTrip(id);
    }

    /**
     * Returns null both when ModelsHub has no LiveData registered for the alerts class and when
     * that LiveData has no value yet.
     */
    public com.welderel.travelalerts.TripAlertsRedifinedData getTripAlertsData() {
        androidx.lifecycle.LiveData alertsWatcher = com.galletix.model.ModelsHub.getInstance().getLiveDataFor(com.welderel.travelalerts.TripAlertsRedifinedData.class);
        if (alertsWatcher == null) {
            return null;
        }
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = (com.welderel.travelalerts.TripAlertsRedifinedData) alertsWatcher.getValue();
        return travelAlerts;
    }

    public boolean isTripCritical(java.lang.String tripId) {
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = getTripAlertsData();
        return travelAlerts != null && travelAlerts.isTripCritical(tripId);
    }

    public boolean isItineraryCritical(com.galletix.schemas.itinerary.Itinerary itinerary) {
        com.welderel.travelalerts.TripAlertsRedifinedData travelAlerts = getTripAlertsData();
        // The itinerary null check comes first, so getId is never called on null.
        return itinerary != null && travelAlerts != null && travelAlerts.isTripCritical(itinerary.getId());
    }

    /**
     * True when the alerts data differs from the one seen at the previous call.
     */
    public boolean hasNewAlerts() {
        com.welderel.travelalerts.TripAlertsRedifinedData current = getTripAlertsData();
        // Reference comparison: a newly posted object with identical contents still counts as new,
        // while reading the same object again does not.
        boolean changed = current != lastSeenAlerts;
        lastSeenAlerts = current;
        return changed;
    }

    /**
     * Gives the same answer as isItineraryCritical.
     */
    public boolean shouldExpandFor(com.galletix.schemas.itinerary.Itinerary itinerary) {
        return isItineraryCritical(itinerary);
    }

    public boolean hasSafetyAlerts(com.galletix.schemas.itinerary.Itinerary itinerary) {
        // Requires the feature-flag map to hold Boolean.TRUE under the safety-alerts-mobile key; a
        // missing key or any other value counts as off. The trip must also exist in the alerts
        // data, which is checked only after the flag, the itinerary and its id pass.
        java.util.HashMap flagsMap = (java.util.HashMap) com.galletix.model.ModelsHub.getInstance().getFeatureFlagsLiveData().getValue();
        return flagsMap != null && java.lang.Boolean.TRUE.equals(flagsMap.get("safety-alerts-mobile")) && itinerary != null
                && itinerary.getId() != null && getTripAlertsData() != null && getTripAlertsData().isTripExists(itinerary.getId());
    }
}
