/*
 * Process-wide singleton holding the trips workflow state that ArrangerLogic reads and changes. It
 * owns two queue-plus-LiveData channels, one for logic actions and one for UI events, plus
 * LiveData for arrangee changes and TA responses. It also holds the current TripsData, an arrangee
 * counter and the monitored limit. Most data accessors delegate to TripsData.
 */
package com.welderel.telnetia.model;

import androidx.lifecycle.MutableLiveData;

import com.galletix.model.ModelsHub;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.tripsapi.PastTripsManager;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.UserContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TelneTiaModel {



    private final MutableLiveData responseLiveData = new MutableLiveData();
    private final MutableLiveData arrangeeLiveData = new MutableLiveData();
    private final MutableLiveData logicEvents = new MutableLiveData();
    private final MutableLiveData uiEvents = new MutableLiveData();


    /**
     * Producers add to these thread-safe queues before posting to the matching LiveData, because
     * postValue may merge rapid posts while the queue keeps every item.
     */
    private final ConcurrentLinkedQueue logicActions = new ConcurrentLinkedQueue();

    private final ConcurrentLinkedQueue uiEventQueue = new ConcurrentLinkedQueue();


    private final TelneTiaCounters arrangeeCounter = new TelneTiaCounters();

    private final HashSet pendingUserIds = new HashSet();
    private final ArrangerRequests requests = new ArrangerRequests();
    private TripsData tripsData = new TripsData();



    /**
     * Limit on monitored arrangees, 25 until a response sets it; getRelevantArrangees compares the
     * arrangee count against it.
     */
    private int maxMonitored = 25;
    /**
     * Starts true, so the first refresh with no monitored arrangees posts the My Travelers event
     * once.
     */
    private boolean myTravelersPending = true;

    private static volatile TelneTiaModel instance;

    private TelneTiaModel() {
    }

    /**
     * Lazy creation with double-checked locking; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static TelneTiaModel getInstance() {

        if (instance == null) {
            synchronized (TelneTiaModel.class) {
                if (instance == null) {
                    instance = new TelneTiaModel();
                }
            }
        }

        return instance;
    }

    /**
     * Removes the fetch timestamp so the next cache check treats it as stale. It then clears the
     * old instance's data, queues and pending ids, posts null to its LiveData objects and swaps in
     * a fresh instance. Observers stay attached to the old LiveData objects, so they must register
     * again on the new instance to get its events. With no instance, only the timestamp is
     * removed.
     */
    public static void resetInstance() {

        ModelsHub.getInstance().getStatusTracker().remove("TS_TRAVEL_ARRANGER_CALL");


        if (instance != null) {

            instance.tripsData = new TripsData();
            instance.logicActions.clear();
            instance.uiEventQueue.clear();
            instance.pendingUserIds.clear();


            instance.logicEvents.postValue(null);
            instance.uiEvents.postValue(null);
            instance.arrangeeLiveData.postValue(null);
            instance.responseLiveData.postValue(null);

            instance.arrangeeLiveData.postValue(null);

            instance = new TelneTiaModel();
        }
    }

    public void setTotalCount(Integer integer) {
        arrangeeCounter.setCount(integer);
    }

    public void setTrips(ArrayList trips) {
        tripsData.setTrips( trips);
    }

    /**
     * Stores the size through the counter's setLastIndex, while getArrangeeCount reads getCount,
     * the value that setTotalCount writes.
     */
    public void setArrangeeCount(int size) {
        arrangeeCounter.setLastIndex(size);
    }

    public Arrangee findArrangee(String guidOrId) {
        return tripsData.findArrangee(guidOrId);
    }

    public MutableLiveData getResponseLiveData() {
        return responseLiveData;
    }

    public TripsData getTripsData() {
        return tripsData;
    }


    /**
     * Lazily derives the monitored subset from the shown arrangees and caches it in TripsData.
     * With no shown arrangees the cached value is an empty list rather than null, so it is not
     * recomputed until setMonitoredArrangees replaces it.
     */
    public ArrayList getMonitoredArrangees() {

        ArrayList monitoredArrangees = tripsData.getMonitoredArrangees();
        if (monitoredArrangees == null) {
            monitoredArrangees = ArrangerLogic.filterMonitored(getShownArrangees());
            TelneTiaModel.getInstance().setMonitoredArrangees( monitoredArrangees);
        }
        return monitoredArrangees;
    }



    public MutableLiveData getLogicEvents() {
        return logicEvents;
    }

    public ConcurrentLinkedQueue getLogicActions() {
        return logicActions;
    }

    public int getDefaultMaxMonitored() {
        return 25;
    }

    public int getMaxMonitored() {

        return maxMonitored;
    }

    public String getMaxMonitoredText() {
        return Integer.toString(getMaxMonitored());
    }

    /**
     * Counts entries in the built trip list, not arrangees; ArrangerLogic shows a loading error
     * only when this is zero.
     */
    public int getMonitoredCount() {

        return CollectionUtils.sizeOf(tripsData.getTrips());
    }


    public MutableLiveData getArrangeeLiveData() {
        return arrangeeLiveData;
    }


    public ArrangerRequests getRequests() {
        return requests;
    }



    public ArrayList getShownArrangees() {

        return tripsData.getShownArrangees();
    }


    public int getArrangeeCount() {
        return arrangeeCounter.getCount();
    }


    public MutableLiveData getUiEvents() {
        return uiEvents;
    }

    public ConcurrentLinkedQueue getUiEventQueue() {
        return uiEventQueue;
    }


    /**
     * Requests full upcoming data for this one user and past skeleton data with the flag set;
     * unmonitorUser makes only the upcoming request.
     */
    public  void removeUserAndTrips(UserContext userContext) {
        UpcomingTripsManager upcomingTripsManager = UpcomingTripsManager.getInstance();
        ArrayList userIds = new ArrayList();
        userIds.add(userContext.getUserId());
        upcomingTripsManager.requestFullData(userIds);
        PastTripsManager.getInstance().requestSkeleton(userContext, true);
    }

    public  void unmonitorUser(UserContext userContext) {
        UpcomingTripsManager upcomingTripsManager = UpcomingTripsManager.getInstance();
        ArrayList userIds = new ArrayList();
        userIds.add(userContext.getUserId());
        upcomingTripsManager.requestFullData(userIds);
    }


    public boolean isMyTravelersPending() {
        return myTravelersPending;
    }

    public void removeArrangee(String userId) {
        tripsData.removeTripsForUser(userId);
    }

    public void setMonitoredArrangees(ArrayList arrangees) {
        tripsData.setMonitoredArrangees(arrangees);
    }

    public void setMyTravelersPending(boolean pending) {
        this.myTravelersPending = pending;
    }


    public void setMaxMonitored(int maxMonitored) {
        this.maxMonitored = maxMonitored;
    }

    /**
     * Also sets the arrangee counter's last index to the list size, or 0 for null.
     */
    public void setShownArrangees(ArrayList arrangees) {

        tripsData.setShownArrangees(arrangees);
        setArrangeeCount(arrangees == null ? 0 : arrangees.size());
    }
}
