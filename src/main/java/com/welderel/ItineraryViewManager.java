/*
 * Holds the parts of an itinerary screen: a WeatherUnitsListener created once in the constructor
 * and passed into both list builders, plus a list adapter and a DirectionsHelper set from outside.
 * buildDayList and buildCompactList turn a trip's items, messages and id into a row list for a
 * date. createListAdapter wraps such a list in an ItineraryAdapter and keeps it as the current
 * adapter. release disposes of the data provider that both builders use.
 */
package com.welderel;

import android.app.Activity;
import android.content.Context;

import com.galletix.schemas.itinerary.Itinerary;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryAdapter;

import java.util.Date;
import java.util.List;

public class ItineraryViewManager {
    
    private ItineraryAdapter listAdapter; 
    private DirectionsHelper directionsHelper; 
    /**
     * Created in the constructor and kept for the life of the manager; release disposes of it.
     */
    private final WeatherUnitsListener dataProvider;    

    public void clearListAdapter() {
        setListAdapter(null);
        
    }

    /**
     * Only the context is checked for null; medicalLinksAccessor is passed on unchecked.
     */
    public ItineraryViewManager(Context context, Object medicalLinksAccessor) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        dataProvider = new WeatherUnitsListener(medicalLinksAccessor, context);
    }
    
    public void release() {
        dataProvider.dispose();
    }

    
    public ItineraryAdapter createListAdapter(Activity context, Itinerary trip, List items) {
        if (context == null) {
            throw new IllegalArgumentException("activity may not be null");
        }
        ItineraryAdapter adapter = new ItineraryAdapter(context, trip, items);
        setListAdapter(adapter);
        return adapter;
    }
    
    
    /**
     * Differs from buildCompactList only in calling buildAlternateItems instead of buildItems;
     * both reject a null context or trip.
     */
    public List buildDayList(Context context, Itinerary trip, Date date) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        
        if (trip == null) {
            throw new IllegalArgumentException("trip may not be null");
        }

        return ItemListBuilder.buildAlternateItems(context, dataProvider, trip.getItems(), trip.getId(), date, trip.getTripMessages(), trip);
    }

    public List buildCompactList(Context context, Itinerary trip, Date date) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        
        if (trip == null) {
            throw new IllegalArgumentException("trip may not be null");
        }

        return ItemListBuilder.buildItems(context, dataProvider, trip.getItems(), trip.getId(), date, trip.getTripMessages(), trip);
    }
    
    
    public ItineraryAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * Returns null until setDirectionsHelper is called, because nothing here creates a helper.
     */
    public DirectionsHelper getDirectionsHelper() {
        return directionsHelper;
    }

    public WeatherUnitsListener getDataProvider() {
        return dataProvider;
    }
    
    public void setListAdapter(ItineraryAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public void setDirectionsHelper(DirectionsHelper directionsHelper) {
        this.directionsHelper = directionsHelper;
    }
}
