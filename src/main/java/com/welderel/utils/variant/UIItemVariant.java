/*
 * Contract for deciding whether an itinerary item came from a PNR.
 */
package com.welderel.utils.variant;

import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.variants.WmVariant;

public interface UIItemVariant extends WmVariant {
    boolean isFromPnr(ItineraryItemBase item2);
}
