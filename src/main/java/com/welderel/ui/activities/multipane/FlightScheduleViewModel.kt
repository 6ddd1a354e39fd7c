/*
 * Holds the chosen sort type and date for a flight schedule screen as LiveData, and provides
 * sorting functions that return new lists and leave their input unchanged. Each sort orders
 * flights by one primary key and breaks ties with the departure, duration, arrival and carrier
 * keys. sortByPreferredCarrier builds on sortAirLineName and falls back to sortDeparture.
 */
package com.welderel.ui.activities.multipane

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welderel.flightmodify.SortBy
import com.welderel.flightsearch.Flight
import java.util.Date

class FlightScheduleViewModel : ViewModel() {

    val sortTypeLiveData = MutableLiveData<SortBy>()
    val dateLiveData = MutableLiveData<Date>()


    /**
     * postValue may be called off the main thread; observers get the value later on the main
     * thread, and when several values are posted quickly only the latest is delivered.
     */
    fun setDate(date: Date) {
        dateLiveData.postValue(date)
    }

    fun setSortType(sortType: SortBy) {
        sortTypeLiveData.postValue(sortType)
    }

    fun sortAirLineName(list: List<Flight>): List<Flight> {
        return list.sortedWith(compareBy(
            { it.firstLeg.flightDetails.carrierCode },
            { it.departureDate },
            { it.totalDuration },
            { it.arrivalDate }))

    }

    fun sortArrival(list: List<Flight>): List<Flight> {

        // Ties on arrival use the last leg's carrier, while the other sorts use the first leg's
        // carrier.
        return list.sortedWith(compareBy(
            { it.arrivalDate },
            { it.departureDate },
            { it.totalDuration },
            { it.lastLeg.flightDetails.carrierCode }))

    }

    /**
     * For carrier "XY", direct XY flights come first and all other flights follow in carrier
     * order; a null or empty code sorts by departure instead.
     */
    fun sortByPreferredCarrier(carrierCode: String?, list: List<Flight>): List<Flight> {
        if (carrierCode.isNullOrEmpty()) return sortDeparture(list)
        val sortedList = sortAirLineName(list)
        // Both filters keep the airline-name order. Non-direct flights of the preferred carrier
        // follow with the remaining flights.
        val first = sortedList.filter { it.firstLeg.flightDetails.carrierCode == carrierCode && it.isDirect }
        val sec = sortedList.filter { !(it.firstLeg.flightDetails.carrierCode == carrierCode && it.isDirect) }
        val combined = ArrayList<Flight>()
        combined.addAll(first)
        combined.addAll(sec)
        return combined.toList()
    }

    fun sortDeparture(list: List<Flight>): List<Flight> {
        return list.sortedWith(compareBy(
            { it.departureDate },
            { it.totalDuration },
            { it.arrivalDate },
            { it.firstLeg.flightDetails.carrierCode }))
    }

    fun sortDuration(list: List<Flight>): List<Flight> {
        return list.sortedWith(compareBy(
            { it.totalDuration },
            { it.departureDate },
            { it.arrivalDate },
            { it.firstLeg.flightDetails.carrierCode }))
    }

}
