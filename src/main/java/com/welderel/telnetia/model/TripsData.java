/*
 * Holds the trips and arrangee data for the workflow: four maps keyed by id, the built TripInfo
 * list, the shown and monitored arrangee lists, the last TA response and lastUpdateTime.
 * lastUpdateTime stays zero until full upcoming data is stored or resetTrips runs, and clearTrips
 * sets it back to zero; ArrangerLogic reads zero as the initial start. Getters hand out the live
 * collections, so changes made by callers affect this state.
 */
package com.welderel.telnetia.model;

import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.model.TripInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class TripsData {

    private static final String TAG = TripsData.class.getSimpleName();


    private ArrayList trips;



    /**
     * upcomingFullTrips is exposed as getUpcomingTripsByUser and allTrips as
     * getUpcomingTripsSkeleton; each of the two ByArrangee maps holds one list per id.
     */
    private final HashMap upcomingFullTrips = new HashMap();
    private final HashMap allTrips = new HashMap();
    private final HashMap upcomingTripsByArrangee = new HashMap();
    private final HashMap pastTripsByArrangee = new HashMap();

    private ArrayList shownArrangees = null;
    private ArrayList monitoredArrangees = null;
    private long lastUpdateTime = 0;
    private TAResponse response = null;

    public void setUpcomingTripsFullData(HashMap trips) {
        upcomingFullTrips.clear();
        if (trips != null) {
            if (AppLog.isLoggingEnabled()) AppLog.info(TAG, "@@ setUpcomingTripsFullData " + upcomingFullTrips.size());
            upcomingFullTrips.putAll(trips);
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Puts the list that the given map holds under id into upcomingTripsByArrangee, replacing any
     * earlier entry; if the map lacks id, a null value is stored.
     */
    public void setPastTrip(String id, HashMap upcomingTrips) {
        if(upcomingTrips != null) {
            upcomingTripsByArrangee.put(id, (ArrayList) upcomingTrips.get(id));
        }
    }

    /**
     * Works like setPastTrip, but writes into pastTripsByArrangee.
     */
    public void setPastTripsSkeleton(String id, HashMap pastTrips) {
        if(pastTrips != null) {
            pastTripsByArrangee.put(id, (ArrayList) pastTrips.get(id));
        }
    }

    /**
     * Merges into the skeleton map: keys in the argument overwrite existing ones and other keys
     * stay, whereas setUpcomingTripsSkeleton replaces the whole content.
     */
    public void updateUpcomingTripsSkeleton(HashMap allTrips) {
        if(allTrips != null) {
            this.allTrips.putAll(allTrips);
        }
    }

    /**
     * type picks the maps: 0 or above clears the full and skeleton upcoming maps, and 0 or below
     * clears the two per-id maps, so 0 clears all four. lastUpdateTime always returns to 0, while
     * the trip list and arrangee lists are kept.
     */
    public void clearTrips(int type) {
        if (AppLog.isLoggingEnabled()) AppLog.info(TAG, "@@ clearAllTrips ");

        if(type >= 0) {
            upcomingFullTrips.clear();
            allTrips.clear();
        }

        if(type <= 0) {
            upcomingTripsByArrangee.clear();
            pastTripsByArrangee.clear();
        }

        lastUpdateTime = 0;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ArrayList getMonitoredArrangees() {
        return monitoredArrangees;
    }


    public HashMap getPastTripsByArrangee() {
        return pastTripsByArrangee;
    }

    public ArrayList getTrips() {
        return trips;
    }

    /**
     * Scans the shown arrangees in order and returns the first whose traveler guid equals the
     * argument or whose account id, written in decimal, does; for example "42" matches account 42.
     * Returns null for a null list, a null argument or no match.
     */
    public Arrangee findArrangee(String guidOrId) {

        ArrayList arrangees = shownArrangees;

        if (arrangees == null) {

            return null;
        }

        if (guidOrId == null) {
            return null;
        }

        Arrangee result = null;

        for (Arrangee arrangee : (ArrayList<Arrangee>) arrangees) {
            if (guidOrId.equals(arrangee.getTravelerGuid())) {
                result = arrangee;
                break;
            }

            if (arrangee.getAccountId() != null) {

                if (guidOrId.equals(Integer.toString(arrangee.getAccountId()))) {
                    result = arrangee;
                    break;
                }
            }
        }


        if (result == null && AppLog.isLoggingEnabled() && shownArrangees == null) {
            throw new RuntimeException("@@ arrangee not found! " + guidOrId);
        }

        return result;
    }


    public ArrayList getShownArrangees() {
        return shownArrangees;
    }

    public TAResponse getResponse() {
        return response;
    }

    public HashMap getUpcomingTripsByUser() {
        return upcomingFullTrips;
    }

    public HashMap getUpcomingTripsSkeleton() {
        return allTrips;
    }

    /**
     * Clears only the upcoming maps and stamps the current time, so lastUpdateTime is non-zero
     * afterward even though no full data is held.
     */
    public void resetTrips() {

        clearTrips(1);
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Unlike setUpcomingTripsFullData, this leaves lastUpdateTime unchanged.
     */
    public void updateUpcomingTrips( HashMap trips) {

        if (AppLog.isLoggingEnabled()) AppLog.info(TAG, "@@ overrideUpcomingTripsFullData  size=" + (trips == null ? 0 : trips.size()) + " " + trips);



        upcomingFullTrips.clear();
        if (trips != null) {
            upcomingFullTrips.putAll(trips);
        }
    }


    public void setUpcomingTripsSkeleton(HashMap trips) {
        allTrips.clear();
        if (trips != null) {
            allTrips.putAll(trips);
        }
    }

    /**
     * Removes the id from all four maps, then drops its TripInfo entries. Matches are collected
     * first and removed afterward, because removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void removeTripsForUser(String userId) {

        pastTripsByArrangee.remove(userId);
        upcomingTripsByArrangee.remove(userId);
        allTrips.remove(userId);
        upcomingFullTrips.remove(userId);

        if (trips != null) {
            ArrayList unwantedTrips = new ArrayList();

            for (TripInfo trip : (ArrayList<TripInfo>) trips) {

                if (userId.equals(trip.userContext.getUserId())) {

                    unwantedTrips.add(trip);
                }
            }

            if (unwantedTrips.size() > 0) {
                trips.removeAll(unwantedTrips);
            }
        }
    }

    public void setMonitoredArrangees(ArrayList arrangees) {
        this.monitoredArrangees = arrangees;
    }

    public void setTrips(ArrayList trips) {
        this.trips = trips;
    }

    public void setShownArrangees(ArrayList arrangees) {

        if (AppLog.isLoggingEnabled()) AppLog.info(TAG, "@@ setShownArrangees " + arrangees);

        shownArrangees = arrangees;
    }

    public  void setResponse(TAResponse resp) {
        this.response = resp;
    }



}
