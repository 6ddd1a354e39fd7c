/*
 * Builds arrangee-list and monitoring requests from the URLs in ServerEnvironments and hands them
 * to the TADataSource, whose Flow of wrapped responses callers collect. It also orders traveler
 * cards for the grouped list. sortTravelers puts travelers with an upcoming trip first, then
 * monitored travelers without a trip, then the rest. The first-name and last-name sorts return new
 * sorted lists and leave their input unchanged. unbindView stores a list state through
 * UiStateHolder.
 */
package com.welderel.telnetia.optimization.data

import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.telnetia.model.Monitor
import com.welderel.telnetia.optimization.UiStateHolder
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import com.welderel.telnetia.optimization.ui_update.views.TravelersListState
import kotlinx.coroutines.flow.Flow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.ArrayList
import java.util.Locale

open class TravelersRepository(private val remoteDataSource: TADataSource) {

    //region getTravelers

    private val pageLimit = 200

    open fun getTravelers(query: String? = null): Flow<ReactiveResponseWrapper<Any>> {
        val url =
            ServerEnvironments.getInstance().arrangeesUrl.toHttpUrlOrNull()
        val urlBuilder = url?.newBuilder()
        urlBuilder?.apply {
            // Each request asks for at most pageLimit, which is 200 arrangees.
            addQueryParameter("limit", pageLimit.toString())
            addQueryParameter("listType", "MONITORED_FIRST")
            // The filter parameter is added only for a non-null query; an empty string still adds
            // it.
            query?.let { addQueryParameter("filter", it) }
        }
        val newUrl = urlBuilder?.build()
        return remoteDataSource.getTravelers(newUrl.toString())
    }

    //endregion

    //region Monitored

    fun getMonitoredArrangee(travelerGuid: String, method: HappyDownloadHelper.RequestMethod): Flow<ReactiveResponseWrapper<Any>> {
        val url =
            ServerEnvironments.getInstance().monitoredArrangeesUrl

        val monitorObject = Monitor().apply {
            // The GUID is upper-cased with the device's default locale and sent as a one-element
            // array. The HTTP method given by the caller is forwarded unchanged.
            arrangeesTravelerGuid = arrayOf(travelerGuid.uppercase(Locale.getDefault()))
        }

        return remoteDataSource.postDeleteMonitored(url, method, monitorObject)
    }

    //endregion

    //region GroupedList

    fun unbindView(view: TravelersListState?) {
        // A null view is ignored.
        view?.apply {
            UiStateHolder.setState(this)
        }
    }

    /**
     * Returns null for null input. Each item falls into exactly one of three groups, so the result
     * is the same size as the input. Example: B has a trip on Mar 5, D has a trip on Mar 1, C is
     * monitored without a trip, and unmonitored Zed and Adams have no trip. The result is D, B, C,
     * Adams, Zed.
     */
    fun sortTravelers(list: List<TravelerCardItem>?): List<TravelerCardItem>? {
        if (list == null) return null
        val upcomingTrips = ArrayList<TravelerCardItem>()
        // sortedWith is stable, so equal start dates keep input order. A trip without a start date
        // sorts before any dated trip.
        list.sortedWith(TripStartDateComparator()).forEach {
            if (it.upcomingTrip != null)
                upcomingTrips.add(it)
        }

        // Monitored travelers without a trip are not sorted and keep their order from the input.
        val countedTravelersWithNoUpcomingTrips = ArrayList<TravelerCardItem>()
        list.forEach {
            if (it.upcomingTrip == null && it.arrangee.isMonitored)
                countedTravelersWithNoUpcomingTrips.add(it)
        }

        val otherTravelersWithNoUpcomingTrips = ArrayList<TravelerCardItem>()
        list.forEach {
            if (it.upcomingTrip == null && !it.arrangee.isMonitored) {
                otherTravelersWithNoUpcomingTrips.add(it)
            }
        }

        // upcomingTrips doubles as the result list, so each later group is appended after the
        // trips.
        upcomingTrips.addAll(countedTravelersWithNoUpcomingTrips)

        // Only this last group is sorted by last name.
        otherTravelersWithNoUpcomingTrips.sortedWith(TravelerLastNameComparator()).forEach {
            upcomingTrips.add(it)
        }

        return upcomingTrips
    }

    fun sortByFirstName(list: List<TravelerCardItem>?): List<TravelerCardItem>? {
        return list?.sortedWith(TravelerFirstNameComparator())
    }

    fun sortByLastName(list: List<TravelerCardItem>?): List<TravelerCardItem>? {
        return list?.sortedWith(ArrangeeLastNameComparator())
    }

    //endregion

}
