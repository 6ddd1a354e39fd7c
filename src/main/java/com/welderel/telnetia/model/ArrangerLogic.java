/*
 * Drives the trips workflow as a queue-backed event loop over the TelneTiaModel singleton.
 * postLogicAction queues a LogicAction and posts its code to the model's logic LiveData. The
 * observer set up by observeModel then drains the whole queue and passes each action to
 * processMainTripsLogic. That method asks calculateMainTripsLogic to map the action and the
 * current TripsData to a next-step name, then performs that step: requesting skeleton or full
 * trips from the trips managers, searching arrangees, rebuilding trip infos or removing a user's
 * trips. Results reach screens through postUiEvent, which uses the same queue-plus-LiveData
 * pattern on the UI channels.
 */
package com.welderel.telnetia.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.tripsapi.PastTripsManager;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.model.logic.ArrangeeTrips;
import com.welderel.utils.HttpClientConfigHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("unchecked")
public abstract class ArrangerLogic {

    private static final String LOG_TAG = ArrangerLogic.class.getSimpleName();

    private static final String pendingUiEvent = null;



    /**
     * Returns a new list holding only the arrangees whose isMonitored is true, sorted by their
     * natural ordering. A null input gives an empty list, never null, so callers can call size()
     * without a check.
     */
    public static ArrayList filterMonitored(ArrayList arrangees)
    {
        ArrayList monitored = new ArrayList();

        if (arrangees != null) {

            for (Arrangee arrangee : (ArrayList<Arrangee>) arrangees) {

                if (arrangee.isMonitored()) {
                    monitored.add(arrangee);
                }
            }

            // Sorting lets callers compare this list with another sorted list through
            // ArrayList.equals, which is order-sensitive.
            Collections.sort(monitored);
        }

        return monitored;
    }


    /**
     * Maps an action code to the name of the step that processMainTripsLogic runs next. It reads
     * the model and the status tracker, and for ARRANGEES_CHANGED it also stores the new monitored
     * list in trips. Branch order matters: the first three codes are matched even when no
     * arrangees are shown yet, but any later code falls into the fetch branch whenever
     * shownArrangees is null. For example, ALL_TRIPS_CLEARED before the first response leads to
     * FETCH_TRAVELERS, because monitored is then empty.
     */
    public static String calculateMainTripsLogic(TripsData trips, LogicAction action)
    {
        if (trips == null || action == null) {
            throw new IllegalArgumentException("model and action are required");
        }


        String nextAction = null;
        ArrayList shownArrangees = trips.getShownArrangees();
        // Computed once up front; with no shown arrangees this is an empty list, which the
        // branches below treat as nothing monitored.
        ArrayList monitored = filterMonitored(shownArrangees);


        if (action.getCode().equals("ON_NEW_TA_RESPONSE")) {

            nextAction = "PROCESS_TA_RESPONSE";
        }

        else if (action.getCode().equals("ARRANGEES_SEARCH_ERROR")) {

            // After a search error, trips are still fetched for the monitored arrangees kept from
            // the earlier response; with none, nothing happens.
            if (monitored.size() > 0) {

                nextAction = "FETCH_ALL_TRIPS";
            }

            else {

                nextAction = "NOTHING_TO_DO_IN_LOGIC";
            }
        }

        else if (action.getCode().equals("TRIPS_FIRST_LOADED_FROM_DB")) {
            //FIRST TIME IO GET DATA:

            nextAction = "PROCESS_UPCOMING_TRIPS_DATA";

        }

        else if ( action.getCode().equals("FETCH_ALL_ARRANGEES")  || shownArrangees == null) { //we are in start of workflow

            // The cache window is 5 minutes when the HTTP hook is enabled and 1 otherwise, so the
            // check below compares against 300000 or 60000 milliseconds.
            int FETCH_CACHE_MINUTES = HttpClientConfigHooks.isEnabled() ? 5 : 1;
            // The travelers search is skipped only when some arrangee is monitored and the last
            // TS_TRAVEL_ARRANGER_CALL stamp lies within the window. A missing stamp reads as 0, so
            // its age equals the current epoch time and the search runs. Example: with a 1-minute
            // window, a last call 40 s ago and 3 monitored arrangees, the result is
            // FETCH_ALL_TRIPS.
            if (monitored.size() != 0 && (System.currentTimeMillis() - ModelsHub.getInstance().getStatusTracker().getLong("TS_TRAVEL_ARRANGER_CALL", 0)) <= 60 * 1000 * FETCH_CACHE_MINUTES) { //skip fetch while the cache is fresh


                if (AppLog.isLoggingEnabled() && monitored.size() != 0) {
                    AppLog.warn(LOG_TAG, "@@ calculateMainTripsLogic skipping FETCH_TRAVELERS because of "+FETCH_CACHE_MINUTES+" minutes cache. Last fetch was " + (System.currentTimeMillis() - ModelsHub.getInstance().getStatusTracker().getLong("TS_TRAVEL_ARRANGER_CALL", 0)) / (60 * 1000) + " minutes ago");
                }
                nextAction = "FETCH_ALL_TRIPS";
            }

            else {


                // processMainTripsLogic passes this action's extra as the user id for the search.
                nextAction = "FETCH_TRAVELERS";
            }
        }

        else if (action.getCode().equals("MONITOR_OP_FAILED")) {

            nextAction = "NOTHING_TO_DO_IN_LOGIC";//now just ignore it
        }

        else if (action.getCode().equals("TRIPS_CHANGED_FOR_ARRANGEE")) {

            nextAction = "NOTHING_TO_DO_IN_LOGIC";//now just ignore it
        }


        else if (action.getCode().equals("ARRANGEES_CHANGED")) {


            // currentMyTravelers is the model's cached monitored list, computed and stored on
            // first read. monitoredArrangees is the shown list when the arrangee count fits under
            // maxMonitored, otherwise the monitored one.
            ArrayList currentMyTravelers = TelneTiaModel.getInstance().getMonitoredArrangees(); //so if met mismatch between arrangees and what in model, just update
            ArrayList monitoredArrangees = getRelevantArrangees();

            // Sorted in place so the equals check below compares it element by element with the
            // sorted monitored list, whatever the original order.
            if (monitoredArrangees != null) Collections.sort(monitoredArrangees);

            //initial start: no trips were loaded yet
            if (trips.getLastUpdateTime() == 0 && monitoredArrangees.size() > 0) {

                // A lastUpdateTime of 0 means no full upcoming data has been stored since
                // construction or the last clearTrips, so everything is fetched.
                nextAction = "FETCH_ALL_TRIPS";
            }

            else if (monitoredArrangees != null && monitoredArrangees.equals(monitored) && (currentMyTravelers == null || currentMyTravelers.size() == monitoredArrangees.size())) { //case when there are no new monitored arrangees. do nothing

                // The lists match and the model's count agrees, so only the empty case needs work:
                // it leads to fireTripsRefresh.
                if (monitoredArrangees.size() == 0) {
                    nextAction = "NO_MONITORED_ARRANGEES";
                }

                else {
                    nextAction = "NOTHING_TO_DO_IN_LOGIC";
                }
            }

            else {

                if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ calculateMainTripsLogic monitoredArrangees="+monitoredArrangees + " and monitored="+monitoredArrangees);
                // Stored in trips before returning, so the next ARRANGEES_CHANGED check compares
                // against it through the model's getMonitoredArrangees.
                trips.setMonitoredArrangees( monitoredArrangees);

                nextAction = "THERE_ARE_DIFFERENT_MONITORED_CALL_UPCOMING_TRIPS_API_ON_THEM";

            }
        }

        else if (action.getCode().equals("TRIPS_LOADING_STEP_COMPLETE")) {
            //decide on two dimensions: period (past/upcoming) and type (skeleton/full)
            if ("error".equals(action.getExtra()) && TelneTiaModel.getInstance().getMonitoredCount() == 0) {
                // An error is shown only when no trips are held; with trips already held, an error
                // report falls through to the period and type checks below.
                nextAction = "SHOW_TRIPS_ERROR";
            }

            else if (action.getPeriod() >= 0) {
                //Upcoming
                if (action.getType()<0) {
                    // A type below 0 means the skeleton step finished, so full upcoming data is
                    // requested next; any other type means full data is ready for building trip
                    // infos.
                    nextAction = "FETCH_UPCOMING_FULL_TRIPS";
                } else {
                    nextAction = "PROCESS_UPCOMING_TRIPS_DATA";
                }
            } else {
                //Past
                if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ calculateMainTripsLogic just verify not null: "+TelneTiaModel.getInstance().getTripsData().getPastTripsByArrangee());
                if (action.getType()<0) {
                    // Past trips follow the same rule, except that finished full data needs no
                    // further step.
                    nextAction = "FETCH_PAST_FULL_TRIPS";
                } else {
                    nextAction = "NOTHING_TO_DO_IN_LOGIC";
                }
            }

        }

        else if (action.getCode().equals("MONITORED_CHANGED")) {

            // For this code the extra carries the user id, which is matched against either the
            // traveler guid or the account id string.
            String userId = action.getExtra();
            Arrangee changed = trips.findArrangee(userId);

            // An id no longer among the shown arrangees is handled like an unmonitored one, so its
            // trips are removed.
            if (changed == null) {
                nextAction = "REMOVE_TRIPS_FOR_UNMONITORED_ARRANGEE";
            }
            else if (changed.isMonitored()) {
                nextAction = "FETCH_TRIPS_FOR_NEW_MONITORED_ARRANGEE";
            }
            else {
                nextAction = "REMOVE_TRIPS_FOR_UNMONITORED_ARRANGEE";
            }
        }

        else if (action.getCode().equals("ALL_TRIPS_CLEARED")) {
            nextAction = "FETCH_ALL_TRIPS";
        }

        else if (action.getCode().equals("SEARCH_RESPONSE_CHANGED")) {

            nextAction = "NOTHING_TO_DO_IN_LOGIC";
        }
        else {


            // Unknown codes fail loudly only while logging is enabled; otherwise they are ignored.
            if (AppLog.isLoggingEnabled()) {

                throw new RuntimeException("@@ calculateMainTripsLogic is not complete! (\"" + action + "\")");
            }

            nextAction = "NOTHING_TO_DO_IN_LOGIC";
        }

        return nextAction;
    }


    /**
     * Copies the response stored in TripsData into the model: the total count, the shown arrangees
     * (which also sets the arrangee count), the monitored subset and the monitored limit. The
     * follow-up ARRANGEES_CHANGED action is queued only after these writes, so its calculation
     * sees the new lists. Without a stored response nothing changes and no action is posted.
     */
    public static void applyArrangeesResponse() {

        TelneTiaModel model = TelneTiaModel.getInstance();
        TAResponse response = model.getTripsData().getResponse();

        if (response != null) {
            model.setTotalCount(response.getTotalCount());
            model.setShownArrangees(response.getArrangees());
            model.setMonitoredArrangees( filterMonitored(response.getArrangees()));
            model.setMaxMonitored( response.getMaxMonitoredArrangees());

            ArrangerLogic.postLogicAction("ARRANGEES_CHANGED", 0, 1, null);
        }
    }

    /**
     * Wraps the id in a new UserContext and requests past trips for that one user.
     */
    private static void fetchPastTripsForUser(String userId) {

        UserContext userContext = new UserContext();
        userContext.setUserId(userId);

        PastTripsManager.getInstance().requestTrip(userContext, false);
    }

    /**
     * Converts the arrangees to id strings and requests full upcoming data for them.
     */
    public static void fetchTripsForIds(ArrayList arrangees)
    {
        ArrayList ids = toArrangeeIds(arrangees);
        UpcomingTripsManager.getInstance().requestFullData(ids);
    }

    //types: -1: skeleton 0: skeleton + full 1: full
    //period: -1: past trips 0: past + upcoming 1: upcoming

    public static void fetchTrips(ArrayList arrangees, boolean repairSkeleton)
    {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(LOG_TAG, "@@ fetchTrips " + arrangees);
        }

        // Requests upcoming skeleton data for these ids. Callers pass repairSkeleton true for
        // whole-list fetches and false for a single newly monitored arrangee.
        ArrayList arrangeeStrings = toArrangeeIds(arrangees);

        UpcomingTripsManager.getInstance().requestSkeleton(arrangeeStrings, repairSkeleton);
    }

    /**
     * Chooses which arrangees trips are fetched and built for: all shown ones when the arrangee
     * count is at most maxMonitored, otherwise only the monitored ones. Example: a count of 20
     * with a limit of 25 returns the shown list; a count of 30 returns the monitored list.
     */
    public static ArrayList getRelevantArrangees() {

        return (TelneTiaModel.getInstance().getArrangeeCount() <= TelneTiaModel.getInstance().getMaxMonitored() ? TelneTiaModel.getInstance().getShownArrangees() : TelneTiaModel.getInstance().getMonitoredArrangees());
    }


    /**
     * Registers the single consumer of logic actions, bound to the owner's lifecycle. LiveData
     * postValue may deliver only the latest of several quick posts, so the observer ignores the
     * posted code and drains the whole queue instead, and no queued action is lost.
     */
    public static void observeModel(LifecycleOwner lifecycleOwner) {

        if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ initModelLogicObservers ");


        final TelneTiaModel model = TelneTiaModel.getInstance();

        model.getLogicEvents().observe(lifecycleOwner, new Observer<String>() {

            @Override
            public void onChanged(String tripsUpdateEvent) {

                if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ onChanged tripsUpdateEvent " + tripsUpdateEvent);

                ConcurrentLinkedQueue logicActions = TelneTiaModel.getInstance().getLogicActions();

                // Actions posted while a step runs, such as ARRANGEES_CHANGED from
                // applyArrangeesResponse, join the same queue and are handled by this loop as
                // well.
                while (!logicActions.isEmpty()) {

                    LogicAction action = (LogicAction) logicActions.poll();
                    TripsData tripsData = model.getTripsData();

                    processMainTripsLogic(tripsData, action);
                }
            }
        });
    }

    /**
     * period picks the maps to clear: 1 clears the full and skeleton upcoming maps, -1 the two
     * per-arrangee maps, and 0 all four. With clearModel false, only the follow-up
     * ALL_TRIPS_CLEARED action is posted.
     */
    public static void clearAllTrips(int period, boolean clearModel) {

        if (clearModel) {
            TelneTiaModel.getInstance().getTripsData().clearTrips(period);
        }

        postLogicAction("ALL_TRIPS_CLEARED", 0, period, null);
    }

    private static boolean isMyTravelersPending() {

        return TelneTiaModel.getInstance().isMyTravelersPending();
    }

    /**
     * Posts UIEVENT_MY_TRAVELERS_LINK_CLICKED once while the pending flag is set (it starts true),
     * then clears the flag so later refreshes post UIEVENT_TRIPS_CHANGED. resetTrips then clears
     * the upcoming maps and stamps the current time, so a later ARRANGEES_CHANGED is no longer
     * treated as the initial start.
     */
    private static void fireTripsRefresh() {

        if (isMyTravelersPending()) {

            postUiEvent("UIEVENT_MY_TRAVELERS_LINK_CLICKED", 0, 0, null);
            TelneTiaModel.getInstance().setMyTravelersPending(false);
        }
        else {

            postUiEvent("UIEVENT_TRIPS_CHANGED", 0, 0, null);
        }

        TelneTiaModel.getInstance().getTripsData().resetTrips();
    }



    /**
     * Publishes through LiveData.postValue, so this may be called from any thread; observers
     * receive the value on the main thread.
     */
    public static void postArrangeeChange(Arrangee changedArrangee) {

        TelneTiaModel.getInstance().getArrangeeLiveData().postValue(changedArrangee);
    }

    /**
     * Same as postArrangeeChange, but on the TA response channel.
     */
    public static void postTAResponse(TAResponse value) {

        TelneTiaModel.getInstance().getResponseLiveData().postValue(value);
    }


    /**
     * Runs the step chosen by calculateMainTripsLogic. Fetch steps only start requests, while
     * steps that change local data post a UI event right away.
     */
    private static void processMainTripsLogic(TripsData tripsData, LogicAction action) {

        if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ processMainTripsLogic " + action);

        String actionCode = ArrangerLogic.calculateMainTripsLogic(tripsData, action);

        if (AppLog.isLoggingEnabled()) AppLog.info(LOG_TAG, "@@ processMainTripsLogic -----> calculateMainTripsLogic returned action = " + actionCode);

        switch (actionCode) {

            case "SHOW_TRIPS_ERROR":
            {
                // Reports the failed GET_TRIPS request through ModelsHub.
                ModelsHub.getInstance().announceNetworkActivity("GET_TRIPS", 448);

                break;
            }

            case "PROCESS_TA_RESPONSE": {

                applyArrangeesResponse();

                break;
            }
            case "FETCH_PAST_FULL_TRIPS": {

                fetchPastTripsForUser(action.getExtra());

                break;
            }

            case "FETCH_UPCOMING_FULL_TRIPS": {

                // Full upcoming data is requested only when the action carries an extra other than
                // error; a null extra does nothing.
                if (action.getExtra() != null && !"error".equals(action.getExtra())) {
                    fetchTripsForIds(getRelevantArrangees());
                }
                break;
            }

            case "REMOVE_TRIPS_FOR_UNMONITORED_ARRANGEE": {

                // removeTripsForArrangee posts its own per-arrangee event, and the general
                // trips-changed event follows it.
                removeTripsForArrangee(action.getExtra());
                postUiEvent("UIEVENT_TRIPS_CHANGED", 0, 0, null);

                break;
            }


            case "PROCESS_UPCOMING_TRIPS_DATA": {

                processUpcomingTripsData();
                break;
            }

            case "NOTHING_TO_DO_IN_LOGIC": {

                break;
            }


            case "NO_MONITORED_ARRANGEES" : {

                fireTripsRefresh();
                break;
            }


            // Both codes refetch skeletons for the relevant arrangees with repair enabled.
            case "FETCH_ALL_TRIPS":
            case "THERE_ARE_DIFFERENT_MONITORED_CALL_UPCOMING_TRIPS_API_ON_THEM": {

                 fetchTrips(getRelevantArrangees(), true);

                 break;
            }


            case "FETCH_TRIPS_FOR_NEW_MONITORED_ARRANGEE": {
                // calculateMainTripsLogic chooses this case only after finding the arrangee by the
                // extra id and seeing that it is monitored; skeletons are then fetched for that
                // arrangee alone, without repair.
                Arrangee arrangee = TelneTiaModel.getInstance().findArrangee(action.getExtra());
                ArrayList arrangees = new ArrayList();
                arrangees.add(arrangee);
                fetchTrips(arrangees, false);
                break;
            }

            case "FETCH_TRAVELERS": {

                // Starts an arrangee search for the extra user id through ArrangerRequests.
                TelneTiaModel.getInstance().getRequests().refreshForUser(action.getExtra());
                break;
            }

            default: {
                // Unhandled step names fail only while logging is enabled; otherwise they are
                // dropped.
                if (AppLog.isLoggingEnabled()) {
                    throw new RuntimeException("@@ processMainTripsLogic is not complete! missing  handling for action \"" + actionCode + "\"");
                }
            }
        }

    }

    /**
     * Rebuilds the trip info list for the relevant arrangees from the stored data, replaces the
     * model's trips with it and notifies the UI.
     */
    private static void processUpcomingTripsData() {

        ArrayList arrangees = getRelevantArrangees();

        ArrayList trips = ArrangeeTrips.buildTripInfos(AppContext.getContext(), arrangees);
        TelneTiaModel.getInstance().setTrips(trips);
        postUiEvent("UIEVENT_TRIPS_CHANGED", 0, 0, null);
    }

    /**
     * Removes the user's entries from every trips map and from the trip list, then posts a
     * per-arrangee UI event that carries the id.
     */
    private static void removeTripsForArrangee(String eventData) {
        TelneTiaModel.getInstance().removeArrangee(eventData);


        postUiEvent("TRIPS_CHANGED_FOR_ARRANGEE", 0, 0, eventData);
    }


    /**
     * Sends one event code down both channels: the logic queue for calculateMainTripsLogic and the
     * UI queue for screens.
     */
    public static void dispatchEvent(String eventCode, int type, int period, String userId) {

        ArrangerLogic.postLogicAction(eventCode, type, period, userId);
        postUiEvent(eventCode, type, period, userId);
    }


    /**
     * Appends a TripsLoadingEvent to the UI queue before posting the code, so an observer woken by
     * the post finds the event waiting; the queue keeps every event even when several posts merge
     * into one delivery.
     */
    public static void postUiEvent(String eventCode, int type, int period, String userId) {

        if (AppLog.isLoggingEnabled()) {

            if (eventCode == null) {
                throw new RuntimeException("@@ eventCode is null! ");
            }

            if (pendingUiEvent != null && !pendingUiEvent.equals(eventCode)) {
                throw new RuntimeException("@@ UI Event " + pendingUiEvent + " was not handled yet, and another one comes! " + eventCode);
            }
        }

        TelneTiaModel.getInstance().getUiEventQueue().add(new TripsLoadingEvent(eventCode, type, period, userId));
        TelneTiaModel.getInstance().getUiEvents().postValue(eventCode);
    }


    /**
     * Builds a LogicAction, attaching userId as its extra when one is given, queues it, then posts
     * its code to wake the observer from observeModel. Queuing comes first so the observer never
     * wakes before this action is in the queue.
     */
    public static void postLogicAction(String eventCode, int type, int period, String userId) {

        if (AppLog.isLoggingEnabled()) {

            if (eventCode == null) {
                throw new RuntimeException("@@ eventCode is null! ");
            }
        }

        LogicAction action = new LogicAction(eventCode, type, period);

        if (userId != null) {
            action.setExtra(userId);
        }

        if (AppLog.isLoggingEnabled()) AppLog.debug(LOG_TAG, action.toString());
        TelneTiaModel.getInstance().getLogicActions().add(action);
        TelneTiaModel.getInstance().getLogicEvents().postValue(action.getCode());
    }

    /**
     * Maps arrangees to id strings, preferring the account id in decimal and falling back to the
     * traveler guid. Arrangees with neither are skipped, so the result may be shorter than the
     * input. Example: account 42 gives "42", and no account with guid g gives g. A null list gives
     * an empty one. These are the two forms findArrangee matches.
     */
    static ArrayList toArrangeeIds(ArrayList arrangees) {

        ArrayList arrangeeStrings = new ArrayList();

        if (arrangees != null) {

            for (Arrangee arrangee : (ArrayList<Arrangee>) arrangees) {

                Integer accountId = arrangee.getAccountId();
                if (accountId != null) {

                    arrangeeStrings.add(Integer.toString(accountId));

                }
                else if (arrangee.getTravelerGuid() != null){

                    arrangeeStrings.add(arrangee.getTravelerGuid());
                }
            }
        }
        return arrangeeStrings;
    }

}
