/*
 * Holds the last flight search form: both airports, departure and return dates, time strings, the
 * arrive-time flags, cabin class, the round-trip and direct-only flags, and the search click
 * timestamp. externalize and internalize store these fields in a fixed order, and the two methods
 * must stay in step. The "ForTime" date getters hide dates earlier than a cutoff, and
 * minimumTimeForLastSearchDates gives the current moment as one such cutoff. isSameHistoryItem
 * treats two searches as one history item when their airports match, whatever their dates or
 * options.
 */
package dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class DorroVikLastSearch implements LoadedInRuntime, Persistable {

    private static final int MAX_LAST_SEARCHED_AIRPORTS = 10;

    private AirportPlaces lastSearchedDepartureAirport = null;
    private AirportPlaces lastSearchedArrivalAirport = null;
    private Date lastSearchedDepartureDate = null;
    private Date lastSearchedReturnDate = null;
    private String departureArrivalTime;
    private String returnDepartureArrivalTime;
    /**
     * Milliseconds value, stored with writeNullableLong and read back into this primitive field.
     */
    private long searchBtnClickTimeStamp;
    private boolean outboundIsArriveTime;
    private boolean inboundIsArriveTime;
    private String flightClass;
    private boolean isRoundTrip;
    private boolean searchDirectFlightsOnly;

    /**
     * Returns the date only if it falls at or after minTime. With minTime 1000, a date at 999
     * gives null and a date at 1000 is returned; a null date always gives null.
     */
    private static Date getSearchDateForTime(Date searchDate, long minTime) {
        return searchDate != null && searchDate.getTime() >= minTime ? searchDate : null;
    }

    /**
     * The cutoff is the moment of the call, in milliseconds. A stored date whose instant is
     * earlier, even earlier the same day, counts as past.
     */
    public static long minimumTimeForLastSearchDates() {
        return Calendar.getInstance().getTime().getTime();
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Any field added, removed or reordered here must change the same way in internalize, or
        // every later read gets the wrong value.
        DataStreams.writeExternalizable(out, lastSearchedDepartureAirport);
        DataStreams.writeExternalizable(out, lastSearchedArrivalAirport);
        DataStreams.writeDate(out, lastSearchedDepartureDate);
        DataStreams.writeDate(out, lastSearchedReturnDate);
        DataStreams.writeNullableString(out, departureArrivalTime);
        DataStreams.writeNullableString(out, returnDepartureArrivalTime);
        DataStreams.writeNullableLong(out, searchBtnClickTimeStamp);
        DataStreams.writeBoolean(out, outboundIsArriveTime);
        DataStreams.writeBoolean(out, inboundIsArriveTime);
        DataStreams.writeNullableString(out, flightClass);
        DataStreams.writeBoolean(out, isRoundTrip);
        DataStreams.writeBoolean(out, searchDirectFlightsOnly);
    }

    public String getDepartureArrivalTime() {
        return departureArrivalTime;
    }

    public String getFlightClass() {
        return flightClass;
    }

    public AirportPlaces getLastSearchedArrivalAirport() {
        return lastSearchedArrivalAirport;
    }

    public AirportPlaces getLastSearchedDepartureAirport() {
        return lastSearchedDepartureAirport;
    }

    public Date getLastSearchedDepartureDate() {
        return lastSearchedDepartureDate;
    }

    /**
     * requestTime is the cutoff in milliseconds, for example the value from
     * minimumTimeForLastSearchDates.
     */
    public Date getLastSearchedDepartureDateForTime(long requestTime) {
        return getSearchDateForTime(lastSearchedDepartureDate, requestTime);
    }

    public Date getLastSearchedReturnDate() {
        return lastSearchedReturnDate;
    }

    public Date getLastSearchedReturnDateForTime(long requestTime) {
        return getSearchDateForTime(lastSearchedReturnDate, requestTime);
    }

    public String getReturnDepartureArrivalTime() {
        return returnDepartureArrivalTime;
    }

    public long getSearchBtnClickTimeStamp() {
        return searchBtnClickTimeStamp;
    }

    public boolean getSearchDirectFlightsOnly() {
        return searchDirectFlightsOnly;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Reads in externalize's order: the two airports, the two dates, the two time strings, the
        // timestamp, the two arrive flags, the class, and then the two trip flags.
        lastSearchedDepartureAirport = DataStreams.readNullableInstance(AirportPlaces.class, in);
        lastSearchedArrivalAirport = DataStreams.readNullableInstance(AirportPlaces.class, in);
        lastSearchedDepartureDate = DataStreams.readDate(in);
        lastSearchedReturnDate = DataStreams.readDate(in);
        departureArrivalTime = DataStreams.readNullableString(in);
        returnDepartureArrivalTime = DataStreams.readNullableString(in);
        searchBtnClickTimeStamp = DataStreams.readNullableLongValue(in);
        outboundIsArriveTime = DataStreams.readBoolean(in);
        inboundIsArriveTime = DataStreams.readBoolean(in);
        flightClass = DataStreams.readNullableString(in);
        isRoundTrip = DataStreams.readBoolean(in);
        searchDirectFlightsOnly = DataStreams.readBoolean(in);
    }

    public boolean isInboundIsArriveTime() {
        return inboundIsArriveTime;
    }

    public boolean isOutboundIsArriveTime() {
        return outboundIsArriveTime;
    }

    public boolean isRoundTrip() {
        return isRoundTrip;
    }

    /**
     * Compares airports only; dates, times, class and the trip flags play no part. For each side,
     * two nulls count as equal, while one null against a non-null ends the check with false.
     */
    public boolean isSameHistoryItem(DorroVikLastSearch lastSearch) {

        boolean sameDepartureAirport, sameArrivalAirport;

        if (lastSearchedDepartureAirport != null && lastSearch.lastSearchedDepartureAirport != null) {
            // Uses the code-based AirportPlaces.equals, so airports with blank codes never match,
            // even if both are blank.
            sameDepartureAirport = lastSearchedDepartureAirport.equals(lastSearch.lastSearchedDepartureAirport);
        } else if (lastSearchedDepartureAirport == null && lastSearch.lastSearchedDepartureAirport == null) {
            sameDepartureAirport = true;
        } else {
            return false;
        }

        if (lastSearchedArrivalAirport != null && lastSearch.lastSearchedArrivalAirport != null) {
            sameArrivalAirport = lastSearchedArrivalAirport.equals(lastSearch.lastSearchedArrivalAirport);
        } else if (lastSearchedArrivalAirport == null && lastSearch.lastSearchedArrivalAirport == null) {
            sameArrivalAirport = true;
        } else {
            return false;
        }

        // Example: departure "jfk" against "JFK" with both arrivals null gives true.
        return (sameDepartureAirport && sameArrivalAirport);
    }

    public void setDepartureArrivalTime(String departureArrivalTime) {
        this.departureArrivalTime = departureArrivalTime;
    }

    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
    }

    public void setInboundIsArriveTime(boolean inboundIsArriveTime) {
        this.inboundIsArriveTime = inboundIsArriveTime;
    }

    public void setLastSearchedArrivalAirport(AirportPlaces lastSearchedArrivalAirport) {
        this.lastSearchedArrivalAirport = lastSearchedArrivalAirport;
    }

    public void setLastSearchedDepartureAirport(AirportPlaces lastSearchedDepartureAirport) {
        this.lastSearchedDepartureAirport = lastSearchedDepartureAirport;
    }

    public void setLastSearchedDepartureDate(Date lastSearchedDepartureDate) {
        this.lastSearchedDepartureDate = lastSearchedDepartureDate;
    }

    public void setLastSearchedReturnDate(Date lastSearchedReturnDate) {
        this.lastSearchedReturnDate = lastSearchedReturnDate;
    }

    public void setOutboundIsArriveTime(boolean outboundIsArriveTime) {
        this.outboundIsArriveTime = outboundIsArriveTime;
    }

    public void setReturnDepartureArrivalTime(String returnDepartureArrivalTime) {
        this.returnDepartureArrivalTime = returnDepartureArrivalTime;
    }

    public void setRoundTrip(boolean isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public void setSearchBtnClickTimeStamp(long searchBtnClickTimeStamp) {
        this.searchBtnClickTimeStamp = searchBtnClickTimeStamp;
    }

    public void setSearchDirectFlightsOnly(boolean searchParams) {
        this.searchDirectFlightsOnly = searchParams;
    }
}
