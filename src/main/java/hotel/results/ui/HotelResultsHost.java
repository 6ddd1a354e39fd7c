/*
 * Contract the hotel results activity must meet. The list fragment casts its activity to this type
 * to get the provider, the resource bridges and the menu flags, and hands hotel taps to it for
 * details and reporting.
 */
package hotel.results.ui;

import com.welderel.utils.resources.ResourceManager;

import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.results.interfaces.HotelResultsCallbacks;
import hotel.search.controllers.HotelSearchCwtProvider;

import java.util.Map;

public interface HotelResultsHost {
    boolean isSwitchToMapViewEnabled();

    boolean isSwitchViewAndEditEnabled();

    HotelSearchCwtProvider getHotelSearchCwtProvider();

    ResourceManager getHotelAvailabilityManagerBridge();

    ResourceManager getUiImageManagerBridge();

    boolean requestClosePopupModes(HotelResultsCallbacks callbacks);

    /**
     * The list fragment passes "List" as result and the tapped row's hotel.
     */
    void requestShowHotelDetails(HotelResultsCallbacks callbacks, CwtHotelResultItemWrapper bookingData, String result);

    /**
     * position is the adapter position of the tapped row.
     */
    void updateThirdPartyBi(Map responses, int position);
}
