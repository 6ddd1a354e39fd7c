/*
 * DirectionsHelper variant for past trips. Items are resolved through PastTripsManager using the
 * cache mode given at construction, the lodging type id is fixed at 11, and isInTravel always
 * returns false.
 */
package com.welderel;

import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.ui.ItineraryAdapter;

public class PastTripsItemQuery extends DirectionsHelper {
    private final int mode;

    public PastTripsItemQuery(ItineraryAdapter adapter, String itinId, int mode) {
        super(adapter, itinId);
        this.mode = mode;
    }

    @Override
    protected ItineraryItemBase resolveItem(String itinId, String itemId, int itemTypeId) {
        // mode selects the lookup order between the memory cache and stored data, as described in
        // findItemInItinerary.
        return PastTripsManager.getInstance().findItemInItinerary(itinId, itemId, itemTypeId, mode);
    }

    @Override
    public int getLodgingTypeId() {
        return 11;
    }

    @Override
    protected boolean isInTravel() {
        return false;
    }
}
