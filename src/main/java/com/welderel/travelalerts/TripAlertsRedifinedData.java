/*
 * Turns a TravelAlertsResponse and the requested trips into DefinedTrip objects keyed by trip ID.
 * The constructor runs three steps in order. First it widens the response's location map with
 * empty entries for some requested trips. Then it groups each location entry's alerts under the
 * trip ID taken from that entry's key. Finally it stores the response's critical count. Lookups by
 * trip ID return null, zero or false when the trip is unknown.
 */
package com.welderel.travelalerts;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripAlertsRedifinedData implements LoadedInRuntime {

    /**
     * Keyed by the trip ID extracted from each location key; setmMappedAlertsByTrip replaces it
     * wholesale.
     */
    private HashMap<String,DefinedTrip> mMappedAlertsByTrip;
    private int mCriticalAlerts=0;

    public TripAlertsRedifinedData(TravelAlertsResponse response, List<TripRequest> trips) {
        TravelAlertsResponse fixedTravelAlert = addRelevantTripIDs(response,trips);
        refineData(fixedTravelAlert);
        setmCriticalAlerts(fixedTravelAlert.getCriticalAlertsCount());
    }

    /**
     * Works on a copy of the location map, so the loop can test the original keys while adding new
     * ones.
     */
    private  TravelAlertsResponse addRelevantTripIDs(TravelAlertsResponse response,List<TripRequest> trips) {
        HashMap<String,List<String>> locationToAlerts = new HashMap<>(response.getLocationsToAlertsMap());
        List<String> alerts = new ArrayList<>();

        for (TripRequest trip : trips) {
            String tripID = trip.getId();

                if(response.getLocationsToAlertsMap().size()>0)
                    for (String s :response.getLocationsToAlertsMap().keySet()) {
                        // A request trip is added under its full ID when some original key belongs
                        // to a different trip and that ID is not yet a key. With an empty original
                        // map, every request trip is added. All added trips share the single empty
                        // list created above.
                        if (!TravelAlertUtils.extractTripId(s).equals(TravelAlertUtils.extractTripId(tripID))&&!locationToAlerts.containsKey(tripID))
                            locationToAlerts.put(tripID, alerts);
                    }
                else
                locationToAlerts.put(tripID, alerts);

        }

        // The response is changed in place: its location map is replaced by the widened copy, and
        // the same object is returned.
        response.setLocationsToAlertsMap(locationToAlerts);
        return response;
    }


    private void refineData(TravelAlertsResponse response) {
        mMappedAlertsByTrip = new HashMap<>();
        Map<String, List<String>> locationToAlerts = response.getLocationsToAlertsMap();
        Map<String, TravelAlertInfo> allAlerts = response.getAlerts();

        HashMap<String, List<AlertObject>> mapAlertToCountry;
        for (Map.Entry<String, List<String>> alertLocationEntry : locationToAlerts.entrySet()) {
            mapAlertToCountry = new HashMap<>();
            List<AlertObject> alerts = new ArrayList<>();
            HashMap<String, String> mapUniqueAlert = new HashMap<>();
            List<String> alertIDsForLocation = alertLocationEntry.getValue();
            String TripCompositeID = alertLocationEntry.getKey();
            String tripID = TravelAlertUtils.extractTripId(TripCompositeID);


            // One trip can appear under several keys, one per country, so an already-mapped trip's
            // alerts map is reused to merge them.
            if(isTripExists(tripID)) {
                if (mMappedAlertsByTrip.get(tripID) != null&&mMappedAlertsByTrip.get(tripID).getTripAlerts()!=null)
                    mapAlertToCountry = mMappedAlertsByTrip.get(tripID).getTripAlerts();
                else {
                    mapAlertToCountry = new HashMap<>();
                }
            }


            for (String alertID : alertIDsForLocation) {
                String IDwithCountry = TravelAlertUtils.combineIds(alertID, TravelAlertUtils.extractCountryName(TripCompositeID));

                // Duplicates are skipped only within one location entry; the same alert under
                // another country gets a different combined ID.
                if(!mapUniqueAlert.isEmpty()&&mapUniqueAlert.containsKey(IDwithCountry))
                    continue;

                TravelAlertInfo alert = allAlerts.get(alertID);
                if (alert != null) {
                    // This overwrites the ID on the TravelAlertInfo held in allAlerts before the
                    // alert is wrapped.
                    alert.setId(IDwithCountry);
                    mapUniqueAlert.put(IDwithCountry,IDwithCountry);

                    // The inner map only ever has the key tripID. A trip seen before appends to
                    // its existing list; a new one stores this entry's list. Example: T1 in one
                    // country with alerts a1 and a2, then T1 in another country with a1, yields
                    // one list of three AlertObjects.
                    if (mapAlertToCountry.containsKey(tripID)) {
                        AlertObject newalert = new AlertObject(alert);
                        mapAlertToCountry.get(tripID).add(newalert);
                        continue;
                    }
                    AlertObject newalert = new AlertObject(alert);
                    alerts.add(newalert);
                    mapAlertToCountry.put(tripID, alerts);
                }
            }
           // A new DefinedTrip replaces the earlier one for this trip and holds the merged map. An
           // entry whose IDs match no alert still creates a trip, with an empty map.
           mMappedAlertsByTrip.put(tripID,new DefinedTrip(tripID,mapAlertToCountry));
        }
    }

    private void setmCriticalAlerts(int criticalAlerts) {
        this.mCriticalAlerts = criticalAlerts;
    }
    /**
     * Returns the trip's map, whose only key is the trip ID, or null for an unknown trip.
     */
    public HashMap<String, List<AlertObject>> getAlertsAndCountryMap(String tripID) {
        if (mMappedAlertsByTrip.get(tripID) != null) {
            return mMappedAlertsByTrip.get(tripID).getTripAlerts();
        }
            return null;
    }

    public List<AlertObject> getAlertsList(String tripID) {
        if(mMappedAlertsByTrip.get(tripID)==null)
            return null;
        return mMappedAlertsByTrip.get(tripID).getAllAlertsforTrip();
    }

    public int getCriticalAlertsCount() {
        return mCriticalAlerts;
    }


    public int getNumberOfAlertsByTrip(String mTripID) {
        if(mMappedAlertsByTrip!=null&&mMappedAlertsByTrip.get(mTripID)!=null)
            return mMappedAlertsByTrip.get(mTripID).getmNumOfAlerts();
        else return  0;
    }
    public DefinedTrip getTripByID(String mTripID) {
        if(isTripExists(mTripID))
            return mMappedAlertsByTrip.get(mTripID);
        else
            return null;
    }

    
    /**
     * Package-private; returns null rather than a default level for an unknown trip.
     */
    TravelAlertUtils.SeverityLevel getTripSeverityLevel(String mTripID) {
        if(mMappedAlertsByTrip.get(mTripID)!=null)
            return mMappedAlertsByTrip.get(mTripID).getmSeverity();
        else return  null;
    }

    public HashMap<String, DefinedTrip> getmMappedAlertsByTrip() {
        return mMappedAlertsByTrip;
    }

    public boolean isTripCritical(String mTripID) {
        if(mMappedAlertsByTrip!=null&&mMappedAlertsByTrip.get(mTripID)!=null)
            return mMappedAlertsByTrip.get(mTripID).isCritical();
        else return  false;
    }

    public boolean isTripExists(String mTripID) {
        if(mMappedAlertsByTrip!=null)
          return  mMappedAlertsByTrip.containsKey(mTripID);
        else
            return false;
    }


    public void setmMappedAlertsByTrip(HashMap<String, DefinedTrip> mMappedAlertsByTrip) {
        this.mMappedAlertsByTrip = mMappedAlertsByTrip;
    }
}
