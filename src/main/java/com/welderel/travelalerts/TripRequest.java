/*
 * Describes one trip segment for an alerts request: an ID, coordinates, a country code, and start
 * and end times as strings. It is built either from raw values or from an Itinerary. In the
 * Itinerary case, the ID joins the itinerary ID with the country name and the dates are formatted
 * as UTC timestamps. TripAlertsRedifinedData reads the ID to match trips to alert locations.
 * toString gives a JSON-like dump only when app logging is on.
 */
package com.welderel.travelalerts;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.Location;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TripRequest implements LoadedInRuntime {

    protected String id;
    protected Double latitude;
    protected Double longitude;
    protected String countryCode;
    protected String startDate;
    protected String endDate;


    /**
     * Stores every value as given, with no formatting or checks.
     */
    public TripRequest(String id, Double latitude, Double longitude, String countryCode, String startDate, String endDate) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
        this.startDate = startDate;
        this.endDate = endDate;
    }
    public TripRequest(Itinerary itinerary) {
        ItineraryInfo itineraryInfo= itinerary.getInfo();
        Location location= itineraryInfo.getLocation();
        // The 'Z' is a literal character. The formatter is set to UTC, so times match that
        // label. A new instance is made per call because SimpleDateFormat
        // is not thread-safe to share.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Built with TravelAlertUtils.combineIds, the same helper that TripAlertsRedifinedData
        // uses for country-qualified alert IDs, and parsed there with extractTripId.
        this.id =  TravelAlertUtils.combineIds(itinerary.getId(),itineraryInfo.getCountryName());
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.countryCode = location.getCountryCode();
        // The formatter prints UTC wall time. Example: a start at 14:30 in a UTC+2 zone is written
        // with 12:30:00 before the Z.
        this.startDate = simpleDateFormat.format(itineraryInfo.getStartDate()) ;
        this.endDate = simpleDateFormat.format(itineraryInfo.getEndDate()) ;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        // With logging off, the default Object form is returned, so coordinates and dates stay out
        // of the string.
        if (AppLog.isLoggingEnabled())
            return "{\n" +
                    "  \"id\": \"" + id + "\",\n" +
                    "  \"latitude\": " + latitude + ",\n" +
                    "  \"longitude\": " + longitude + ",\n" +
                    "  \"countryCode\": \"" + countryCode + "\",\n" +
                    "  \"startDate\": \"" + startDate + "\",\n" +
                    "  \"endDate\": \"" + endDate + "\"\n" +
                    "},";
        else
            return super.toString();
    }
}
