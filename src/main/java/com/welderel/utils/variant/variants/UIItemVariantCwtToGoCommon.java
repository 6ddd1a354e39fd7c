/*
 * Treats an itinerary item as coming from a PNR exactly when ItineraryHelper reports it was
 * created by provisioning or booking.
 */
package com.welderel.utils.variant.variants;

import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.welderel.utils.variant.UIItemVariant;

public class UIItemVariantCwtToGoCommon implements UIItemVariant {
    @Override
    public boolean isFromPnr(ItineraryItemBase item) {
        return ItineraryHelper.isProvisioningOrBookingCreator(item);
    }
}
