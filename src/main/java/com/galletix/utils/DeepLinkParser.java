/*
 * Turns a deep-link URL into an activity type plus the data that type needs: a trip id, hotel
 * search parameters, or an extras map. parseUrl is the entry point; it clears the previous
 * results, splits the query into a map from each key to a list of values, asks
 * ActivityTypeResolver for the type, and then applyActivityType fills the field matching that
 * type. A link may wrap its real target in a the_link parameter, in which case the type and the
 * data come from that inner URL. Results are read afterwards through the getters, so an instance
 * holds one parse at a time.
 */
package com.galletix.utils;

import com.galletix.logic.ActivityTypeResolver;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkParser {
    private final static String TAG = "r";

    /**
     * Stays 0 when the link is null, blank or unmatched; tripId, hotelParams and extras stay null
     * unless the type selects them.
     */
    private int activityType = 0;
    private HotelAvailabilityRequestParams hotelParams;
    private String url;
    private String tripId;
    
    private Map extras;


    /**
     * Guests are fixed at 1. A check-in date that fails to parse keeps the current time and is
     * logged, while a failed check-out becomes now plus three days without logging: run at 10:00
     * on the 1st, it gives 10:00 on the 4th.
     */
    private HotelAvailabilityRequestParams buildHotelParamsFromLink(Map map) {
        String hotelID     = firstValue(map, "externalHotelId");
        String checkinDate = firstValue(map, "chekinDate");
        String checkoutDate = firstValue(map, "chekoutDate");

        DateFormatter dtf = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);

        Calendar calCheckin = Calendar.getInstance();
        try { calCheckin.setTime(dtf.parse(checkinDate)); } catch (Exception e) {AppLog.errorWithThrowable(TAG, "error parsing date", e);}

        Calendar calCheckout = Calendar.getInstance();
        try { calCheckout.setTime(dtf.parse(checkoutDate)); } catch (Exception e) {calCheckout.add(Calendar.DAY_OF_MONTH, 3);}

        int adults = 1;

        HotelAvailabilityRequestParams hotelParams = new HotelAvailabilityRequestParams();
        hotelParams.setNumOfGuests(adults);
        hotelParams.setCheckIn(calCheckin);
        hotelParams.setCheckOut(calCheckout);
        hotelParams.sethotelId(hotelID);
        return hotelParams;
    }

    /**
     * Returns null unless city and country are both present or both coordinates parse to non-zero
     * values; longitude "0", latitude "48.8" and no city give null.
     */
    private HotelAvailabilityRequestParams buildHotelParamsFromLocation(Map map) {
        String longitude     = firstValue(map, "location.longitude");
        String latitude      = firstValue(map, "location.latitude");
        String city          = firstValue(map, "location.city");
        String state         = firstValue(map, "location.state");
        String country       = firstValue(map, "location.country");
        String checkinDate   = firstValue(map, "checkInDate");
        String checkoutDate  = firstValue(map, "checkOutDate");
        String sadults       = firstValue(map, "adults");
        String sdeals        = firstValue(map, "deals");

        Double dlongitude = null;
        try { dlongitude = Double.parseDouble(longitude); } catch (Exception e) {AppLog.errorWithThrowable(TAG, "error parsing longitude", e);}

        Double dlatitude = null;
        try { dlatitude = Double.parseDouble(latitude); } catch (Exception e) {AppLog.errorWithThrowable(TAG, "error parsing latitude", e);}

        int adults = 1;
        // Integer.parseInt also throws NumberFormatException for null, so a missing adults value
        // keeps 1.
        try { adults = Integer.parseInt(sadults); } catch (NumberFormatException ignored) {}

        DateFormatter dtf = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);

        Calendar calCheckin = Calendar.getInstance();
        try { calCheckin.setTime(dtf.parse(checkinDate)); } catch (Exception e) {AppLog.errorWithThrowable(TAG, "error parsing date", e);}

        Calendar calCheckout = Calendar.getInstance();
        try { calCheckout.setTime(dtf.parse(checkoutDate)); } catch (Exception e) {calCheckout.add(Calendar.DAY_OF_MONTH, 3);}

        boolean dealsOnly = false;
        // Boolean.parseBoolean never throws; anything but "true" in any letter case, null
        // included, gives false.
        try { dealsOnly = Boolean.parseBoolean(sdeals); } catch (Exception ignored) {}

        if ((city != null && country != null) || 
            (dlongitude != null && dlongitude != 0.0 && dlatitude != null && dlatitude != 0.0)) {
            
            HotelAvailabilityRequestParams hotelParams = new HotelAvailabilityRequestParams();
            // Coordinates are used whenever both parsed, even when the city and country pair is
            // what passed the check above.
            if (dlongitude != null && dlatitude != null) {
                hotelParams.setLongitude(dlongitude);
                hotelParams.setLatitude(dlatitude);
                hotelParams.setUseLatLong(true);
            } else {
                hotelParams.setUseLatLong(false);
            }

            hotelParams.setCity(city);
            hotelParams.setStateCode(state);
            hotelParams.setCountryCode(country);
            hotelParams.setNumOfGuests(adults);
            hotelParams.setCheckIn(calCheckin);
            hotelParams.setCheckOut(calCheckout);
            hotelParams.setDealsOnly(dealsOnly);

            SettingsManager sm = SettingsManager.getInstance(AppContext.getContext());
            String topGuid = sm.getTopGuid();
            String subGuid = sm.getSubGuid();

            // Settings guids are copied only when non-empty.
            if (topGuid != null && !topGuid.isEmpty()) {
                hotelParams.setTopGuid(topGuid);
            }

            if (subGuid != null && !subGuid.isEmpty()) {
                hotelParams.setSubGuid(subGuid);
            }

            return hotelParams;
        }
        return null;
    }
    
    /**
     * Returns the first value of the key's list, or null when the key is absent or its list is
     * empty.
     */
    private static String firstValue(Map map, String key) {
        String result = null;
        
        List list = (List)map.get(key);
        if (list != null && !list.isEmpty()) {
            result = (String)list.get(0);
        }
        return result;
    }
    
    /**
     * Runs first in parseUrl, so nothing from the previous link survives into this result.
     */
    private void reset() {
        activityType  = 0;
        url           = null;
        tripId        = null;
        hotelParams   = null;
        extras        = null;
    }

    /**
     * Only text after the first '?' is read; without a '?' the map is empty. Each pair splits at
     * its first '=' and both sides are URL-decoded as UTF-8. "x?a=1&a=2&b" gives a→["1","2"] and
     * b→[""], because for "b" the missing value throws after the key was decoded, and v keeps its
     * empty default.
     */
    private Map parseQuery(String s) {
        Map result = new HashMap();

        String[] params = s.split("\\?", 2);
        if (params.length > 1) {
            s = params[1];
            params = s.split("&");

            for (String param : params) {
                String[] kv = param.split("=", 2);
                String k = "";
                String v = "";
                try {
                    k = URLDecoder.decode(kv[0], "UTF-8");
                    v = URLDecoder.decode(kv[1], "UTF-8");
                } catch (Exception ignore) {
                }

                List l = (List) result.get(k);
                if (l == null) {
                    l = new ArrayList();
                    result.put(k, l);
                }

                l.add(v);
            }
        }

        return result;
    }

    /**
     * Only codes 3, 13, 4, 14, 5 and 17 store anything; any other code leaves the fields as reset
     * left them.
     */
    private void applyActivityType(int type, Map map) {        
        switch (type) {
            case 3:
            case 13:
                tripId = firstValue(map, "tripId");

                break;

            case 14:
                hotelParams = buildHotelParamsFromLocation(map);
                
                break;
                
            case 4:
                hotelParams = buildHotelParamsFromLocation(map);

                break;

            case 5:
                hotelParams = buildHotelParamsFromLink(map);

                break;

            case 17:
                // Sets the field and a local alias at once; either value may be null when the link
                // lacks it.
                Map extras = this.extras = new HashMap();
                extras.put("isRoundTrip", firstValue(map, "isRoundTrip"));
                extras.put("bookingId",   firstValue(map, "bookingId"));
                
                break;


            default:
                break;
        }
    }
    
    /**
     * The first two lines log under the caller's tag and the hotel line under this class's own
     * TAG; nothing is formatted unless logging is enabled.
     */
    public void logActivity(String TAG) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, String.format("ActivityTypeUrl = %s", ActivityTypeResolver.getLinkKeyForType(activityType)) );
            AppLog.debug(TAG, "ActivityTripId = " + getTripId());
            HotelAvailabilityRequestParams requestParams = getHotelParams();
            if (null != requestParams) {
                AppLog.debug(DeepLinkParser.TAG, "ActivityHotelInfo = " + requestParams);
            }
        }
    }

    public int getActivityType() {
        return activityType;
    }

    /**
     * Returns additional data
     * @return null if nothing gathered
     */
    public Map getExtras() {
        return extras;
    }

    public HotelAvailabilityRequestParams getHotelParams() {
        return hotelParams;
    }

    public String getTripId() {
        return tripId;
    }

    public Map parseUrl(String link) {
        reset();

        Map map = null;
        if (link != null) {

            map = parseQuery(link);
            String theLinkUrl = firstValue(map, "the_link");

            if (theLinkUrl != null) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("wm", "theLinkUrl = " + theLinkUrl);
                }

                // Drops the inner query, so the resolver sees the link without its parameters.
                url = theLinkUrl.split("\\?")[0];
                activityType = ActivityTypeResolver.getActivityTypeForLink(url);
                applyActivityType(activityType, parseQuery(theLinkUrl));
            }
            else if (StringUtils.isNotBlank(link)) {
                // Without the_link, the whole link, query included, goes to the resolver, and its
                // own query map supplies the data.
                activityType = ActivityTypeResolver.getActivityTypeForUrl(link);
                applyActivityType(activityType, map);
            }
            //endif

        }

        return map;
    }

}
