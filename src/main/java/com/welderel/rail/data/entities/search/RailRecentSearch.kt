/*
 * Records one past rail search (stations, dates, time texts, arrive-time flags, trip type and
 * click timestamp) and builds the title and subtitle for its list entry. DataStreams saves and
 * restores it, and externalize and internalize must keep the same field order: two stations, two
 * dates, two nullable strings, a nullable long and three booleans. The subtitle shows dates only
 * while they are not older than the cutoff from DorroVikLastSearch. isSameHistoryItem treats two
 * searches as the same entry when their departure and arrival stations match. The title lives only
 * in memory and is not part of the stored stream.
 */
package com.welderel.rail.data.entities.search

import dorrovik.pojo.DorroVikLastSearch
import android.content.Context
import android.text.format.DateFormat
import com.galletix.cwttogo.R
import com.utils.common.utils.DataStreams
import com.utils.common.utils.StringUtils
import com.utils.common.utils.download.LoadedInRuntime
import com.utils.common.utils.download.Persistable
import java.io.DataInput
import java.io.DataOutput
import java.io.IOException
import java.util.Date

class RailRecentSearch : LoadedInRuntime, Persistable {
    /**
     * Outbound and return dates of the search; either may be null, which getSearchDateForTime
     * treats the same as a date older than the cutoff.
     */
    private var lastSearchedDepartureDate: Date? = null
    private var lastSearchedReturnDate: Date? = null
    /**
     * The moment the search button was pressed; 0 stands for unset, and internalize also stores 0
     * when the stream holds null.
     */
    private var searchBtnClickTimeStamp: Long = 0
    /**
     * Returned by both getTitle and getPresentationTitle; externalize does not write it, so a
     * restored item keeps whatever title the instance already had.
     */
    private var title: String = ""

    private var lastSearchedDepartureStation: RailStation? = null
    private var lastSearchedArrivalStation: RailStation? = null
    private var departureArrivalTime: String? = null
    private var returnDepartureArrivalTime: String? = null
    private var isOutboundIsArriveTime: Boolean = false

    private var isInboundIsArriveTime = false
    /**
     * Chooses between the one-way and round-trip wording, and decides whether the subtitle needs
     * one date or two.
     */
    private var isRoundTrip = false

    private fun generateDateString(date: Date): String {
        // Two-digit day and short month name, e.g. 5 March becomes "05 Mar" in an English locale.
        val day = DateFormat.format("dd", date) as String
        val month = DateFormat.format("MMM", date) as String
        return "$day $month"
    }

    private fun getLastSearchedDepartureDateForTime(minimumTime: Long): Date? {
        return getSearchDateForTime(lastSearchedDepartureDate, minimumTime)
    }

    private fun getLastSearchedReturnDateForTime(minimumTime: Long): Date? {
        return getSearchDateForTime(lastSearchedReturnDate, minimumTime)
    }

    private fun getRecentItemCellSubtitle(
        tripTypePresentation: String,
        recentSearchDateStringOrNull: String?
    ): String {
        // Joins the trip type and date text with " | ", e.g. "<trip type> | 05 Mar - 12 Mar"; with
        // null date text only the trip type is returned, with no separator.
        val recentItemCellSubTitle = StringBuilder().apply {
            append(tripTypePresentation)
            recentSearchDateStringOrNull?.let {
                append(" | ")
                append(it)
            }
        }.toString()
        return recentItemCellSubTitle
    }

    private fun getSearchDateForTime(searchDate: Date?, minimumTime: Long): Date? {
        // A date strictly earlier than minimumTime is dropped and one equal to it is kept: with
        // minimumTime 1000, a time of 999 gives null and 1000 gives the date.
        if (searchDate == null || searchDate.time < minimumTime) return null
        return searchDate
    }

    @Throws(IOException::class)
    override fun externalize(out: DataOutput) {
        DataStreams.writeExternalizable(out, lastSearchedDepartureStation)
        DataStreams.writeExternalizable(out, lastSearchedArrivalStation)
        DataStreams.writeDate(out, lastSearchedDepartureDate)
        DataStreams.writeDate(out, lastSearchedReturnDate)

        DataStreams.writeNullableString(out, departureArrivalTime)
        DataStreams.writeNullableString(out, returnDepartureArrivalTime)
        // Written as a nullable long although the field is a plain Long, so that it matches
        // readNullableLong in internalize.
        DataStreams.writeNullableLong(out, searchBtnClickTimeStamp)
        DataStreams.writeBoolean(out, isOutboundIsArriveTime)
        DataStreams.writeBoolean(out, isInboundIsArriveTime)
        DataStreams.writeBoolean(out, isRoundTrip)
    }

    @Throws(IOException::class)
    override fun internalize(input: DataInput) {
        // Reads the fields back in exactly the order externalize wrote them.
        lastSearchedDepartureStation =
            DataStreams.readNullableInstance(RailStation::class.java, input) as RailStation?
        lastSearchedArrivalStation =
            DataStreams.readNullableInstance(RailStation::class.java, input) as RailStation?

        lastSearchedDepartureDate = DataStreams.readDate(input)
        lastSearchedReturnDate = DataStreams.readDate(input)

        departureArrivalTime = DataStreams.readNullableString(input)
        returnDepartureArrivalTime = DataStreams.readNullableString(input)
        // A null long in the stream becomes 0, the same value used for an unset timestamp.
        searchBtnClickTimeStamp = DataStreams.readNullableLong(input) ?: 0
        isOutboundIsArriveTime = DataStreams.readBoolean(input)
        isInboundIsArriveTime = DataStreams.readBoolean(input)
        isRoundTrip = DataStreams.readBoolean(input)
    }

    fun getDepartureArrivalTime(): String? {
        return departureArrivalTime
    }

    fun getLastSearchedArrivalStation(): RailStation? {
        return lastSearchedArrivalStation
    }

    fun getLastSearchedDepartureDate(): Date? {
        return lastSearchedDepartureDate
    }

    fun getLastSearchedDepartureStation(): RailStation? {
        return lastSearchedDepartureStation
    }

    fun getLastSearchedReturnDate(): Date? {
        return lastSearchedReturnDate
    }

    /**
     * The trip type, plus the searched dates when they are not older than the cutoff from
     * DorroVikLastSearch. A round trip shows "05 Mar - 12 Mar" only when both dates pass the
     * cutoff; otherwise only the trip type is shown.
     */
    fun getPresentationSubTitle(ctx: Context): String {
        // Cutoff in millis; any searched date earlier than this is left out of the subtitle.
        val before1wMinus1d = DorroVikLastSearch.minimumTimeForLastSearchDates()
        val tripTypePresentation = StringUtils.capitalizeWords(
            if (isRoundTrip) {
                ctx.getString(R.string.round_trip)
            } else {
                ctx.getString(R.string.one_way)
            }
        )

        // Stays null when the needed dates are missing or too old, so the subtitle falls back to
        // the trip type alone.
        var recentSearchDateStringOrNull: String?
        if (isRoundTrip) {
            // Example: a round trip whose departure passes the cutoff but whose return date is
            // null still gets no date text, because both dates are required.
            val searchedDepartDate = getLastSearchedDepartureDateForTime(before1wMinus1d)
            val searchedReturnDate = getLastSearchedReturnDateForTime(before1wMinus1d)
            recentSearchDateStringOrNull =
                if (searchedDepartDate != null && searchedReturnDate != null) {
                    generateDateString(searchedDepartDate) + " - " + generateDateString(
                        searchedReturnDate
                    )
                } else null
        } else {
            // A one-way search shows only the departure date, e.g. "05 Mar"; a stored return date
            // is ignored.
            val searchedDepartDate = getLastSearchedDepartureDateForTime(before1wMinus1d)
            recentSearchDateStringOrNull =
                if (searchedDepartDate != null) generateDateString(searchedDepartDate) else null
        }
        return getRecentItemCellSubtitle(tripTypePresentation, recentSearchDateStringOrNull)
    }


    /**
     * Returns the same title as getTitle.
     */
    fun getPresentationTitle(): String {
        return title
    }

    fun getReturnDepartureArrivalTime(): String? {
        return returnDepartureArrivalTime
    }

    fun getSearchBtnClickTimeStamp(): Long {
        return searchBtnClickTimeStamp
    }

    fun getTitle(): String {
        return title
    }

    fun isInboundIsArriveTime(): Boolean {
        return isInboundIsArriveTime
    }

    fun isOutboundIsArriveTime(): Boolean {
        return isOutboundIsArriveTime
    }

    fun isRoundTrip(): Boolean {
        return isRoundTrip
    }

    /**
     * Two searches are the same entry when their departure stations match and their arrival
     * stations match under RailStation equality. Two nulls match; a null against a set station
     * does not. Dates, times and trip type are not compared.
     */
    fun isSameHistoryItem(search: RailRecentSearch) : Boolean {
        var compertableDepartureStation = false

        // Ensure this item DepartureStation and the other search's DepartureStation are equal
        lastSearchedDepartureStation?.let {
            // The departure stations are compared only when both are set; if this one is set and
            // the other is null, the items differ at once.
            search.lastSearchedDepartureStation?.let {
                compertableDepartureStation =
                    lastSearchedDepartureStation == search.lastSearchedDepartureStation
            } ?: run {
                return false
            }
        } ?: kotlin.run {
            // Reached when this departure is null: the other must be null too, and two missing
            // departures count as a match.
            if (lastSearchedDepartureStation != null || search.lastSearchedDepartureStation != null) return false
            compertableDepartureStation = true
        }

        // Ensure this item ArrivalStation and the other search's ArrivalStation are equal
        lastSearchedArrivalStation?.let {
            search.lastSearchedArrivalStation?.let {
                // With both arrivals set, the result needs both the departure match and equal
                // arrival stations.
                return compertableDepartureStation && lastSearchedArrivalStation == search.lastSearchedArrivalStation
            }
        }
        // Reached unless both arrivals are set: if exactly one is set the items differ, and if
        // neither is set the departure result decides.
        if (lastSearchedArrivalStation != null || search.lastSearchedArrivalStation != null) return false
        return compertableDepartureStation
    }

    fun setDepartureArrivalTime(departureArrivalTime: String?) {
        this.departureArrivalTime = departureArrivalTime
    }

    fun setInboundIsArriveTime(isInboundIsArriveTime: Boolean) {
        this.isInboundIsArriveTime = isInboundIsArriveTime
    }

    fun setLastSearchedArrivalStation(lastSearchedArrivalStation: RailStation?) {
        this.lastSearchedArrivalStation = lastSearchedArrivalStation
    }

    fun setLastSearchedDepartureDate(lastSearchedDepartureDate: Date?) {
        this.lastSearchedDepartureDate = lastSearchedDepartureDate
    }

    fun setLastSearchedDepartureStation(lastSearchedDepartureStation: RailStation?) {
        this.lastSearchedDepartureStation = lastSearchedDepartureStation
    }

    fun setLastSearchedReturnDate(lastSearchedReturnDate: Date?) {
        this.lastSearchedReturnDate = lastSearchedReturnDate
    }

    fun setOutboundIsArriveTime(isOutboundIsArriveTime: Boolean) {
        this.isOutboundIsArriveTime = isOutboundIsArriveTime
    }

    fun setReturnDepartureArrivalTime(returnDepartureArrivalTime: String?) {
        this.returnDepartureArrivalTime = returnDepartureArrivalTime
    }

    fun setRoundTrip(roundTrip: Boolean) {
        isRoundTrip = roundTrip
    }

    fun setSearchBtnClickTimeStamp(searchBtnClickTimeStamp: Long) {
        this.searchBtnClickTimeStamp = searchBtnClickTimeStamp
    }

    fun setTitle(title: String) {
        this.title = title
    }
}
