/*
 * Builds a new ItineraryItemKey, or fills a caller-owned one, from an itinerary item or a trip,
 * using its itinerary id, id and type id. A null source clears the target key instead of setting
 * it. The fill methods let callers reuse one key object across many items.
 */
package com.welderel.utils;

import com.galletix.schemas.itinerary.ItineraryDetails;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.notifications.ItineraryItemKey;

public abstract class ItineraryItemKeys {

    public static ItineraryItemKey keyForItem(final ItineraryItemBase item) {
        final ItineraryItemKey key = new ItineraryItemKey();
        fillItemKey(item, key);
        return key;
    }

    public static ItineraryItemKey keyForTrip(final ItineraryDetails trip) {
        final ItineraryItemKey key = new ItineraryItemKey();
        fillTripKey(trip, key);
        return key;
    }

    public static void fillItemKey(final ItineraryItemBase item, final ItineraryItemKey target) {
        if (item == null)
            target.clear();
        else {
            target.set(item.getItineraryId(), item.getId(), item.getTypeId());
        }
    }

    public static void fillTripKey(final ItineraryDetails trip, final ItineraryItemKey target) {
        if (trip == null)
            target.clear();
        else {
            target.set(trip.getItineraryId(), trip.getId(), trip.getTypeId());
        }
    }

}
