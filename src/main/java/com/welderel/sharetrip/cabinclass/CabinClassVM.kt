/*
 * Turns a trip's Air into a flight search request for the chosen cabin class. fetchDataIfConnected
 * or fetchData starts work on an IO coroutine, sets the loading flag and looks up airports for the
 * origin and the destination. Once both lookups are matched to the trip's cities, submitSearch
 * builds a FlightRequest with dates and hours taken from the ISO start and end times. It then
 * saves the request as a last search in DorroVikPrefs and posts it to requestLiveData.
 * setSelectedPosition and checkOneWay should run before this, because submitSearch reads the
 * selected index and the one-way flag.
 */
package com.welderel.sharetrip.cabinclass

import dorrovik.pojo.DorroVikLastSearch
import dorrovik.pojo.AirportPlaces
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.Air
import com.common.JoinTripManager
import com.galletix.utils.AppContext
import com.utils.common.ServerEnvironments
import com.utils.common.app.controllers.json_adapter.JsonAdapter
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.log.AppLog
import flight.dorrovik.DorroVikPrefs
import flight.dorrovik.Consts
import flight.dorrovik.controller.EncodedQueryParam
import flight.dorrovik.pojo.FlightRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CabinClassVM(private val application: Application, private val air: Air?) : ViewModel() {

    /**
     * Only checkOneWay changes this flag. Until then it stays false, and the saved search is
     * recorded as a round trip.
     */
    var isOneWay: Boolean = false
        private set

    /**
     * Index into JoinTripManager.getCachedCabinClasses(); the default 0 picks the first cached
     * class.
     */
    private var selectedPosition = 0

    val loadingLiveData = MutableLiveData<Boolean>()

    val requestLiveData = MutableLiveData<FlightRequest>()

    val originalAir = air

    // Picks the airport in the trip's start city, or the first one if none matches.
    private fun matchStartCity(airportPlacesList: List<AirportPlaces>): AirportPlaces {
        // An empty list throws IndexOutOfBoundsException here, so the lookup must return at least
        // one airport.
        var matched = airportPlacesList[0]
        for (place in airportPlacesList) {
            if (place.cityId.equals(air?.startLocation?.city?.id, ignoreCase = true)) {
                matched = place
                break
            }
        }
        return matched
    }

    // Picks the airport in the trip's end city, or the first one if none matches.
    private fun matchEndCity(airportPlacesList: List<AirportPlaces>): AirportPlaces {
        var matched = airportPlacesList[0]
        for (place in airportPlacesList) {
            if (place.cityId.equals(air?.endLocation?.city?.id, ignoreCase = true)) {
                matched = place
                break
            }
        }
        return matched
    }

    /**
     * These hold the matched airports across calls, so a later fetchAirports skips the network
     * once both are set.
     */
    private var departureAirport: AirportPlaces? = null
    private var arrivalAirport: AirportPlaces? = null

    private fun fetchAirports() {
        val acManager = EncodedQueryParam(ServerEnvironments.getInstance().flightAirportsAutocompleteUrl, "queryString")

        // Both airports are already known from an earlier fetch, so the search is submitted
        // straight away.
        if (departureAirport != null && arrivalAirport != null) {
            submitSearch()
            return
        }

        acManager.search(air?.origin, object : JsonAdapter.NetworkRequestListener {
            override fun onRequestFinished() {
                val airportsList = acManager.currentDownload.get() as List<AirportPlaces>
                // Whichever lookup finishes second sees the other airport already set and submits
                // the search, so the search waits until both airports are known.
                departureAirport = matchStartCity(airportsList)
                if (arrivalAirport != null) {
                    submitSearch()
                }
            }

            override fun onRequestStarted() {
            }
        })
        acManager.search(air?.destination, object : JsonAdapter.NetworkRequestListener {
            override fun onRequestFinished() {
                val airportsList = acManager.currentDownload.get() as List<AirportPlaces>
                arrivalAirport = matchEndCity(airportsList)
                if (departureAirport != null) {
                    submitSearch()
                }
            }

            override fun onRequestStarted() {
            }
        })
    }

    /**
     * Reads each field from the ISO string separately and puts them into a Calendar. The month is
     * reduced by 1 because Calendar months start at 0, so "MM" = 3 (March) is stored as 2.
     */
    fun parseToDate(dateTime: String): Date {
        val calendar = Calendar.getInstance()
        calendar.set(
            parseDateField("yyyy", dateTime),
            parseDateField("MM", dateTime) - 1,
            parseDateField("dd", dateTime),
            parseDateField("HH", dateTime),
            parseDateField("mm", dateTime),
            parseDateField("ss", dateTime)
        )

        return calendar.time
    }

    /**
     * Keeps only what the output pattern yields and appends ":00". With "HH" and an hour of 14,
     * this returns "14:00".
     */
    fun formatDateTime(format: String, string: String): String {
        val isoDate = SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.pattern)
        val outputFormat = SimpleDateFormat(format)
        val dat = isoDate.parse(string)
        var dateFormatted = outputFormat.format(dat)

        return "$dateFormatted:00"
    }

    /**
     * Reformats the parsed date with a single field pattern and reads the result as a number, for
     * example "MM" gives "03", which becomes 3. A string that does not match the ISO pattern makes
     * parse throw ParseException.
     */
    private fun parseDateField(datePattern: String, startDateTimeInISOFormat: String): Int {
        val isoDate = SimpleDateFormat(DateFormatPattern.ISO_DATE_TIME.pattern)
        val yearPattern = SimpleDateFormat(datePattern)

        val tempDate = isoDate.parse(startDateTimeInISOFormat)
        return yearPattern.format(tempDate).toInt()
    }

    fun checkOneWay() {
        isOneWay = JoinTripManager.isOneWay(air)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun submitSearch() {
        val request = FlightRequest()
        request.arrivalAirport = arrivalAirport
        // The cabin comes from the cached list at the selected index, so that list must have at
        // least selectedPosition + 1 entries, and each entry must be an enum constant name.
        request.cabin = Consts.CabinClass.valueOf(JoinTripManager.getCachedCabinClasses()[selectedPosition]).toString()
        request.departureAirport = departureAirport

        // air and both date strings must be non-null, otherwise the !! throws
        // NullPointerException.
        request.departureDate = parseToDate(air!!.startDateTime!!)
        request.returnDate = parseToDate(air.endDateTime!!)

        request.departureArrivalTime = formatDateTime("HH", air.startDateTime!!)
        request.returnDepartureArrivalTime = formatDateTime("HH", air.endDateTime!!)

        val lastSearch = DorroVikLastSearch()
        lastSearch.lastSearchedDepartureAirport = request.departureAirport
        lastSearch.lastSearchedArrivalAirport = request.arrivalAirport
        lastSearch.lastSearchedDepartureDate = request.departureDate
        lastSearch.flightClass = request.cabin.toString()
        lastSearch.isRoundTrip = !isOneWay
        lastSearch.departureArrivalTime = request.departureArrivalTime
        // The request always carries the return date and hour, but the saved search keeps them
        // only for round trips.
        if (lastSearch.isRoundTrip) {
            lastSearch.returnDepartureArrivalTime = request.returnDepartureArrivalTime
            lastSearch.lastSearchedReturnDate = request.returnDate
        }
        DorroVikPrefs.getInstance(AppContext.getContext()).addLastSearch(lastSearch)
        // postValue is used because this runs on a network callback or the IO coroutine, not the
        // main thread.
        requestLiveData.postValue(request)
    }

    fun fetchData() {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.d("CabinClassVM Alex testing", JoinTripManager.getCachedCabinClasses().toString())
            // This only raises the loading flag; nothing in this class sets it back to false.
            loadingLiveData.postValue(true)
            fetchAirports()
        }
    }

    fun fetchDataIfConnected() {
        // Without a network connection, nothing is fetched and no flag or request is posted.
        if (!NetworkUtils.ensureNetworkConnected()) {
            return
        }
        fetchData()
    }
}
