/*
 * Sends external booking-tool requests through a caller-supplied UrlFetcher. dispatchExternalTool
 * reads the tool type from the Bundle. Booking requests name "searchHotel" when hotel parameters
 * are given and "bookATrip" otherwise, and may carry search parameters built from those hotel
 * parameters. Profile requests name "profile" and send no body. Results come back through the
 * UrlResultCallback.
 */
package com.galletix.model.provider;

import android.os.Bundle;

import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;
import java.util.List;

public abstract class ExternalBookingToolHelper {

    protected static ExternalBookingSearchParams buildSearchParams(HotelAvailabilityRequestParams hotelParams, ArrayList recordLocators) {
        ExternalBookingSearchParams searchParams = null;
        // Returns null unless the hotel parameters exist and have longitude, latitude, check-in
        // and check-out. In that case neither dates nor record locators are sent.
        if (hotelParams != null && hotelParams.getLongitude() != null && hotelParams.getLatitude() != null && hotelParams.getCheckIn() != null && hotelParams.getCheckOut() != null) {
            searchParams = new ExternalBookingSearchParams();
            // The formatter is built with a US pattern setting, so the ISO dates do not depend on
            // the device locale.
            DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
            searchParams.checkInDate = dateFormatter.format(hotelParams.getCheckIn().getTime());
            searchParams.checkOutDate = dateFormatter.format(hotelParams.getCheckOut().getTime());
            // The constructor takes longitude first, then latitude.
            searchParams.city = new ExternalBookingSearchParamCity(hotelParams.getLongitude(), hotelParams.getLatitude());
            // The raw list is stored unchecked as List<String>, so non-string elements only fail
            // later, when read as strings.
            searchParams.pnrRecordLocator = recordLocators;
        }
        return searchParams;
    }

    private static void sendBookingRequest(String url, UrlFetcher urlFetcher, UrlResultCallback urlResultCallback, HotelAvailabilityRequestParams hotelAvailabilityRequestParams, ArrayList recordLocators) {
        // Hotel parameters with a missing field still name "searchHotel" but send null search
        // parameters.
        urlFetcher.fetchUrl(url, hotelAvailabilityRequestParams == null ? "bookATrip" : "searchHotel", buildSearchParams(hotelAvailabilityRequestParams, recordLocators), urlResultCallback);
    }

    public static void dispatchExternalTool(String baseUrl, UrlFetcher urlFetcher, Bundle args, HotelAvailabilityRequestParams hotelParams,
                                            UrlResultCallback urlResultCallback, ArrayList recordLocators) {
        String externalToolType = args.getString("EXTERNAL_TOOL_TYPE_KEY");

        // A missing or unknown tool type matches neither branch, so nothing is fetched and the
        // callback is never called.
        if ("EXTERNAL_TOOL_BOOKING".equals(externalToolType)) {
            sendBookingRequest(baseUrl, urlFetcher, urlResultCallback, hotelParams, recordLocators);
        } else if ("EXTERNAL_TOOL_PROFILE".equals(externalToolType)) {
            sendProfileRequest(baseUrl, urlFetcher, urlResultCallback);
        }
    }

    private static void sendProfileRequest(String baseUrl, UrlFetcher urlFetcher, UrlResultCallback urlResultCallback) {
        urlFetcher.fetchUrl(baseUrl, "profile", null, urlResultCallback);
    }

    /**
     * Filled only by buildSearchParams; the package-private fields are not reachable from outside
     * this package.
     */
    public final static class ExternalBookingSearchParams implements LoadedInRuntime {
        String checkInDate;
        String checkOutDate;
        ExternalBookingSearchParamCity city;
        List<String> pnrRecordLocator;

        public ExternalBookingSearchParams() {
        }
    }

    public final static class ExternalBookingSearchParamCity implements LoadedInRuntime {
        Double lon;
        Double lat;

        /**
         * The no-argument constructor leaves both coordinates null.
         */
        public ExternalBookingSearchParamCity() {
        }

        public ExternalBookingSearchParamCity(Double lon, Double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }
}
