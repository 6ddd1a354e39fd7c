package com.welderel.utils.variant.variants;

import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryItem2;
import com.welderel.utils.variant.UIItemVariant;

public class UIItemVariantCwtToGoCommon implements UIItemVariant {
    @Override
    public boolean isFromPnr(ItineraryItem2 item) {
        return ItineraryHelper.isProvisioningOrBookingCreator(item);
    }
}
