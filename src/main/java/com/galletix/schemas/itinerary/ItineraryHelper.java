/*
 * Static helpers for itinerary screens. One builds an airport-list activity whose concrete class
 * is named in a string resource. The others test the creator strings of itinerary details and
 * items. Each creator check returns false for a null argument and matches creator names without
 * regard to case.
 */
package com.galletix.schemas.itinerary;

import android.content.Context;
import android.content.res.Resources;

import com.galletix.cwttogo.R;
import com.welderel.AirportsListRootActivity;

import java.lang.reflect.Constructor;

public abstract class ItineraryHelper {
    
    /**
     * Loads the class named by the resource, calls its public no-argument constructor and casts
     * the result. Any failure, such as an unknown class name or a class that is not an
     * AirportsListRootActivity, is printed and yields null, so callers must handle a null result.
     */
    public static AirportsListRootActivity createAirportsListActivity(Context context) {
    	final Resources resources = context.getResources();
        final String airportListClassName = resources.getString(R.string.class_variant_name_AirportsListActivity);
        AirportsListRootActivity rootActivity = null;
    	try {
			
			final Class airportListActivityClass = Class.forName(airportListClassName);
			final Constructor airportListActivityConstructor = airportListActivityClass.getConstructor();
        	rootActivity = (AirportsListRootActivity) airportListActivityConstructor.newInstance();
        	
        } catch (Exception cnfe) {
        	cnfe.printStackTrace();
        }

    	return rootActivity;
    	
    }
    
	public static boolean isHotelHubCreator(ItineraryDetails details) {
        final String creatorId = (details == null ? null : details.getCreatorId());
        return "CWT_HOTELHUB".equalsIgnoreCase(creatorId);
    }
    
    public static boolean isPriceOptimizationCreator(ItineraryDetails details) {
        final String creatorId = (details == null ? null : details.getCreatorId());
        return "CWT_PRICE_OPTIMIZATION".equalsIgnoreCase(creatorId);
    }
    
    public static boolean isBookingCreator(ItineraryItemBase item) {
    	final String creator = (item == null ? null : item.getCreator());
        return "BOOKING".equalsIgnoreCase(creator);
    }
    public static boolean isProvisioningOrBookingCreator(ItineraryItemBase item) {
    	final String creator = (item == null ? null : item.getCreator());
        return "PROVISIONING_API".equalsIgnoreCase(creator) || "BOOKING".equalsIgnoreCase(creator);
    }

    /**
     * True for a "BOOKING" creator, or for a "PROVISIONING_API" creator whose creatorId field
     * starts with a fixed prefix. Unlike the creator comparison, that prefix match is
     * case-sensitive.
     */
    public static boolean isTrainlineBookingCreator(ItineraryItemBase item) {
        final String creator = (item == null ? null : item.getCreator());
        // Reads the creatorId field directly; a null item gets an empty id, which never starts
        // with the prefix.
        final String creatorId = (item == null ? "" : item.creatorId);
        return "BOOKING".equalsIgnoreCase(creator) 
		|| ("PROVISIONING_API".equalsIgnoreCase(creator) 
				&& creatorId != null
				&& creatorId.startsWith("Galletix:TRAINLINE:"));
    }
   
    
}
