/*
 * Holds one recent rail search: the two stations, the outbound and return dates, the time strings,
 * the arrive-time flags, the round-trip flag and the click timestamp. externalize and internalize
 * write and read these fields through DataStreams in one fixed order, so stored items can be
 * restored. The presentation methods build a list-cell title from the station names and a subtitle
 * from the trip type plus any dates not older than a threshold. isSameHistoryItem compares only
 * the stations, which lets callers spot repeated searches.
 */
package com.welderel.rail.model;

import dorrovik.pojo.DorroVikLastSearch;

import android.content.Context;
import android.text.format.DateFormat;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RailRecentSearch implements LoadedInRuntime, Persistable {
    private static final int MAX_LAST_SEARCHED_AIRPORTS = 10;

    private TrainStation lastSearchedDepartureStation = null;
    private TrainStation lastSearchedArrivalStation = null;
    private Date lastSearchedDepartureDate = null;
    private Date lastSearchedReturnDate = null;
    private String departureArrivalTime;
    private String returnDepartureArrivalTime;
    private long searchBtnClickTimeStamp;
    private boolean outboundIsArriveTime;
    private boolean inboundIsArriveTime;
    private boolean isRoundTrip;

    /**
     * Passing this current time in milliseconds to the ForTime getters hides any date that is
     * already in the past.
     */
    public static long minimumTimeForLastSearchDates() {
        long currentTimeInMills = Calendar.getInstance().getTime().getTime();
        return currentTimeInMills;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeExternalizable(output, lastSearchedDepartureStation);
        DataStreams.writeExternalizable(output, lastSearchedArrivalStation);
        DataStreams.writeDate(output, lastSearchedDepartureDate);
        DataStreams.writeDate(output, lastSearchedReturnDate);
        DataStreams.writeNullableString(output, departureArrivalTime);
        DataStreams.writeNullableString(output, returnDepartureArrivalTime);
        // The primitive long and booleans are boxed here, so the values handed to the nullable
        // writers are never null.
        DataStreams.writeNullableLong(output, searchBtnClickTimeStamp);
        DataStreams.writeNullableBoolean(output, outboundIsArriveTime);
        DataStreams.writeNullableBoolean(output, inboundIsArriveTime);
        DataStreams.writeNullableBoolean(output, isRoundTrip);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        // Stations are restored through DataStreams as TrainStation, matching the
        // writeExternalizable calls in externalize.
        lastSearchedDepartureStation = DataStreams.readNullableInstance(TrainStation.class, input);
        lastSearchedArrivalStation = DataStreams.readNullableInstance(TrainStation.class, input);
        lastSearchedDepartureDate = DataStreams.readDate(input);
        lastSearchedReturnDate = DataStreams.readDate(input);
        departureArrivalTime = DataStreams.readNullableString(input);
        returnDepartureArrivalTime = DataStreams.readNullableString(input);
        // Reading into a primitive relies on the value having been written non-null, which holds
        // because externalize boxes a primitive.
        searchBtnClickTimeStamp = DataStreams.readNullableLong(input);
        outboundIsArriveTime = DataStreams.readNullableBoolean(input);
        inboundIsArriveTime = DataStreams.readNullableBoolean(input);
        isRoundTrip = DataStreams.readNullableBoolean(input);
    }

    private String generateDateString(Date date) {
        // Formats the day, then the abbreviated month; for example, 5 March gives "05 Mar" in an
        // English locale.
        return (String) DateFormat.format("dd", date) + " " + (String) DateFormat.format("MMM", date);
    }

    private String getRecentItemCellSubtitle(String dateType, String dateString) {
        StringBuilder subtitle = new StringBuilder();
        subtitle.append(dateType);
        // With no dates the subtitle is just the trip-type label; otherwise a pipe and the dates
        // follow, so label L with dates "05 Mar" gives "L | 05 Mar".
        if (dateString != null) {
            subtitle.append(" | ").append(dateString);
        }

        return subtitle.toString();
    }

    private static Date getSearchDateForTime(Date searchDate, long time) {
        // Hides a date that is missing or earlier than time; a date equal to time is kept. With
        // time 1000, a date at 999 ms gives null and one at 1000 ms is returned.
        return (searchDate == null || searchDate.getTime() < time) ? null : searchDate;
    }

    public String getPresentationSubTitle(Context ctx) {
        // The expiry threshold comes from DorroVikLastSearch rather than this class.
        long time = DorroVikLastSearch.minimumTimeForLastSearchDates();

        String dateType = StringUtils.formatLabel(ctx.getString(isRoundTrip() ? R.string.round_trip : R.string.one_way));
        String dateString = null;

        // For a round trip both dates must pass the threshold; if either fails, no dates are shown
        // at all, even when the other is still valid.
        if (isRoundTrip()) {
            Date lastSearchedDepartureDateForTime = getLastSearchedDepartureDateForTime(time);
            Date lastSearchedReturnDateForTime = getLastSearchedReturnDateForTime(time);
            if (lastSearchedDepartureDateForTime != null && lastSearchedReturnDateForTime != null) {
                dateString = generateDateString(lastSearchedDepartureDateForTime) + " - " + generateDateString(lastSearchedReturnDateForTime);
            }
        } else {
            // Only the departure date matters for a one-way trip; any stored return date is
            // ignored.
            Date lastSearchedDepartureDateForTime = getLastSearchedDepartureDateForTime(time);
            if (lastSearchedDepartureDateForTime != null) {
                dateString = generateDateString(lastSearchedDepartureDateForTime);
            }
        }
        return getRecentItemCellSubtitle(dateType, dateString);
    }

    public String getPresentationTitle() {
        // Both stations must be set; their names are joined, so stations A and B give "A - B".
        return lastSearchedDepartureStation.name + " - " + lastSearchedArrivalStation.name;
    }

    public TrainStation getLastSearchedDepartureStation() {
        return lastSearchedDepartureStation;
    }

    public void setLastSearchedDepartureStation(TrainStation lastSearchedDepartureStation) {
        this.lastSearchedDepartureStation = lastSearchedDepartureStation;
    }

    public TrainStation getLastSearchedArrivalStation() {
        return lastSearchedArrivalStation;
    }

    public void setLastSearchedArrivalStation(TrainStation lastSearchedArrivalStation) {
        this.lastSearchedArrivalStation = lastSearchedArrivalStation;
    }

    public Date getLastSearchedDepartureDateForTime(long time) {
        return getSearchDateForTime(lastSearchedDepartureDate, time);
    }

    public Date getLastSearchedDepartureDate() {
        return lastSearchedDepartureDate;
    }

    public void setLastSearchedDepartureDate(Date lastSearchedDepartureDate) {
        this.lastSearchedDepartureDate = lastSearchedDepartureDate;
    }

    public Date getLastSearchedReturnDateForTime(long time) {
        return getSearchDateForTime(lastSearchedReturnDate, time);
    }

    public Date getLastSearchedReturnDate() {
        return lastSearchedReturnDate;
    }

    public void setLastSearchedReturnDate(Date lastSearchedReturnDate) {
        this.lastSearchedReturnDate = lastSearchedReturnDate;
    }

    public String getDepartureArrivalTime() {
        return departureArrivalTime;
    }

    public void setDepartureArrivalTime(String departureArrivalTime) {
        this.departureArrivalTime = departureArrivalTime;
    }

    public String getReturnDepartureArrivalTime() {
        return returnDepartureArrivalTime;
    }

    public void setReturnDepartureArrivalTime(String returnDepartureArrivalTime) {
        this.returnDepartureArrivalTime = returnDepartureArrivalTime;
    }

    public long getSearchBtnClickTimeStamp() {
        return searchBtnClickTimeStamp;
    }

    public void setSearchBtnClickTimeStamp(long searchBtnClickTimeStamp) {
        this.searchBtnClickTimeStamp = searchBtnClickTimeStamp;
    }

    public boolean isOutboundIsArriveTime() {
        return outboundIsArriveTime;
    }

    public void setOutboundIsArriveTime(boolean outboundIsArriveTime) {
        this.outboundIsArriveTime = outboundIsArriveTime;
    }

    public boolean isInboundIsArriveTime() {
        return inboundIsArriveTime;
    }

    public void setInboundIsArriveTime(boolean inboundIsArriveTime) {
        this.inboundIsArriveTime = inboundIsArriveTime;
    }

    public boolean isRoundTrip() {
        return isRoundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        isRoundTrip = roundTrip;
    }

    /**
     * Dates, times and the round-trip flag play no part: two searches match when each station pair
     * is equal by TrainStation.equals or is null on both sides. A station present on one side and
     * null on the other returns false at once. otherItem must be non-null.
     */
    public boolean isSameHistoryItem(RailRecentSearch otherItem) {
        boolean departureStationIsSame = false;
        if (lastSearchedDepartureStation != null && otherItem.lastSearchedDepartureStation != null) {
            departureStationIsSame = lastSearchedDepartureStation.equals(otherItem.lastSearchedDepartureStation) ? true : false;
        } else if (lastSearchedDepartureStation == null && otherItem.lastSearchedDepartureStation == null) {
            departureStationIsSame = true;
        } else {
            return false;
        }

        boolean arrivalStationIsSame = false;
        if (lastSearchedArrivalStation != null && otherItem.lastSearchedArrivalStation != null) {
            arrivalStationIsSame = lastSearchedArrivalStation.equals(otherItem.lastSearchedArrivalStation) ? true : false;
        } else if (lastSearchedArrivalStation == null && otherItem.lastSearchedArrivalStation == null) {
            arrivalStationIsSame = true;
        } else {
            return false;
        }

        return  (departureStationIsSame && arrivalStationIsSame);
    }
}
