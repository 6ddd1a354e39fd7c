/*
 * Turns a trip-approval response into bookable segment entries, filters them by which booking
 * features are switched on, and opens the matching booking screen with a prefilled bundle. State
 * is shared through the SettingsManager singleton (approved trip id, trip-approval flag, feature
 * switches) and the ModelsHub singleton (current user, client config, feature flags, status
 * tracker). buildReadyToBookList produces the entries that filterReadyToBook narrows.
 * openBookingScreen stores the approved trip id before navigating. prefillHotelSearch later reads
 * the "hotelSegment" parcel that openBookingScreen put in the bundle. The remaining helpers format
 * dates and styled text for the approval views.
 */
package com.welderel.tripapproval.detail.utils

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner

import com.galletix.cwttogo.R
import com.galletix.model.ClientConfig
import com.galletix.model.ModelsHub
import com.galletix.model.UserInfo
import com.galletix.utils.AppContext
import com.utils.common.app.SettingsManager
import com.utils.common.utils.date.DateUtils
import com.welderel.itineraryservice.ItineraryServiceImpl
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails
import com.welderel.tripapproval.detail.model.ReadyToBookData
import com.welderel.tripapproval.detail.model.approvedtripresponse.BaseResponse
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem
import com.welderel.ui.NavigationHelper

import hotel.search.ui.HotelSearchViewModel
import hotel.utils.HotelUtils

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.ArrayList

object TripApprovalHelper {
    /**
     * Feature-flag name passed to ModelsHub in registerObserver; its values reach SettingsManager
     * through ReadyStateObserver.
     */
    private const val FEATURE_KEY = "trip-approval-android"
    /**
     * Status-tracker key under which openBookingScreen records the wall-clock millis of the latest
     * booking launch.
     */
    private const val LAST_BOOKING_TIME_KEY = "TS_LAST_BOOKING_EVENT"

    /**
     * Reads the trip-approval switch from SettingsManager.
     */
    fun shouldShowBanner(context: Context): Boolean {
        return getSettingsManager(context).isTripApprovalEnabled(context)
    }

    fun getSettingsManager(context: Context): SettingsManager {
        return SettingsManager.getInstance(context)
    }

    /**
     * Styles only the first occurrence of textToBold, applying bold and a colour over the same
     * range; if it is absent, the plain text comes back unstyled. The colour is resolved from
     * AppContext rather than a caller context.
     */
    fun boldSubstring(text: String, textToBold: String): SpannableString {
        val spannableString = SpannableString(text)

        val startIndex = text.indexOf(textToBold)

        if (startIndex != -1) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + textToBold.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.wtc14
                    )
                ),
                startIndex,
                startIndex + textToBold.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun refreshItinerary(context: Context) {
        ItineraryServiceImpl.requestManualSync(context)
    }

    /**
     * Adds the entry only when car booking is on and its single car detail is neither booked nor
     * submitted. Both flags are unwrapped with !!, so a detail with null isBooked or submitted
     * throws NullPointerException.
     */
    private fun addIfCarReady(list: ArrayList<ReadyToBookData>, data: ReadyToBookData, context: Context) {
        if (getSettingsManager(context).isCarBookingEnabled(context)) {
            val carSegmentDetail = data.carSegmentDetail
            if (carSegmentDetail != null && carSegmentDetail.isBooked!!.not() && carSegmentDetail.submitted!!.not()) {
                list.add(data)
            }
        }
    }

    /**
     * Only entries whose air segment has exactly one detail qualify, so the forEach adds the entry
     * at most once. A null entry or disabled flights adds nothing. Null flags in the detail throw
     * on !!.
     */
    private fun addIfFlightReady(list: ArrayList<ReadyToBookData>, data: ReadyToBookData?, context: Context) {
        if (getSettingsManager(context).isFlightEnabled() && data != null) {
            if (data.airSegment?.segmentDetails?.size == 1) {
                data.airSegment.segmentDetails?.forEach { segmentDetail ->
                    if (segmentDetail!!.isBooked!!.not() && segmentDetail.submitted!!.not()) {
                        list.add(data)
                    }
                }
            }
        }
    }

    /**
     * Mirrors addIfCarReady for the single hotel detail, gated on the hotel booking switch and
     * with the same !! requirement on isBooked and submitted.
     */
    private fun addIfHotelReady(list: ArrayList<ReadyToBookData>, data: ReadyToBookData, context: Context) {
        if (getSettingsManager(context).isHotelBookingEnabled()) {
            val hotelSegmentDetailsItem = data.hotelSegmentDetailsItem
            if (hotelSegmentDetailsItem != null && hotelSegmentDetailsItem.isBooked!!.not() && hotelSegmentDetailsItem.submitted!!.not()) {
                list.add(data)
            }
        }
    }

    /**
     * Expects ISO yyyy-MM-dd input, otherwise LocalDate.parse throws DateTimeParseException. The
     * output is short weekday, two-digit day, short month and four-digit year, with names from the
     * default locale.
     */
    fun formatDate(dateString: String): String {
        val date = LocalDate.parse(dateString)
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy")
        return date.format(formatter)
    }

    /**
     * The start date is printed without a year and the end date through formatDate with its year,
     * joined by " - ". Both inputs must be ISO dates.
     */
    fun formatDateRange(dateString1: String, dateString2: String): String {
        val date = LocalDate.parse(dateString1)
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, dd MMM")
        return date.format(formatter) + " - " + formatDate(dateString2)
    }

    fun buildColoredText(
        context: Context,
        firstText: String?,
        lastText: String?,
        middleText: String?
    ): SpannableString {
        // A null or empty firstText is dropped along with its separating space, so the string
        // starts at middleText.
        val text: SpannableString = if (firstText.isNullOrEmpty()) {
            SpannableString("$middleText $lastText")
        } else {
            SpannableString("$firstText $middleText $lastText")
        }
        // The coloured range runs from the end of firstText over one space plus middleText.
        // Example: first "Ab", middle "xyz" gives "Ab xyz …" and span [2,6), covering " xyz". With
        // no firstText the text is "xyz …" and the span is [0,4), covering "xyz ".
        val startIndex = firstText?.length ?: 0
        val endIndex = startIndex + 1 + (middleText?.length ?: 0)

        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.isd002
                )
            ), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * Writes each non-null feature-flag value to SettingsManager; null emissions are skipped, so
     * the stored value stays as last set.
     */
    private class ReadyStateObserver(private val context: Context) : Observer<Boolean?> {
        override fun onChanged(enabled: Boolean?) {
            enabled?.let {
                TripApprovalHelper.storePendingFlag(context, it)
            }
        }
    }

    /**
     * Each call makes a new observer bound to the given owner, so repeated calls register several
     * writers for the same flag.
     */
    fun registerObserver(context: Context, owner: LifecycleOwner) {
        val observer = ReadyStateObserver(context)
        ModelsHub.getInstance().observeFeatureFlag(owner, FEATURE_KEY, observer)
    }

    private fun storePendingFlag(context: Context, enabled: Boolean) {
        getSettingsManager(context).setTripApprovalAllowed(enabled)
    }

    /**
     * Returns the id saved by saveApprovedTripId, which openBookingScreen calls when it receives a
     * non-null id.
     */
    fun getApprovedTripId(context: Context): String {
        return getSettingsManager(context).approvedTripId
    }

    fun clearApprovedTripId(context: Context) {
        // Overwrites the stored id with an empty string rather than removing it.
        getSettingsManager(context).approvedTripId = ""
    }

    /**
     * Opens a booking screen without segment data. Air and rail both go to the flight request
     * screen, and any other tag goes to car booking with CLEAR_TOP.
     */
    fun navigateToSegment(tag: String, context: Context) {
        val bundle = buildNavigationBundle()
        when (tag) {
            "hotelSegment" -> NavigationHelper.startScreen(
                context,
                "HOTEL_BOOKING_CWT",
                Intent.FLAG_ACTIVITY_FORWARD_RESULT,
                bundle
            )
            "airSegment", "railSegment" -> NavigationHelper.startScreen(
                context,
                "NAV_FLIGHT_REQUEST",
                Intent.FLAG_ACTIVITY_FORWARD_RESULT,
                bundle
            )
            else -> NavigationHelper.startScreen(
                context,
                "NAV_CAR_BOOKING_CWT",
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                bundle
            )
        }
    }

    fun openBookingScreen(
        context: Context,
        tag: String,
        segment: ApprovedTripSegmentDetails,
        isRoundTrip: Boolean,
        approvedTripId: String?
    ) {
        // The trip id and the launch timestamp are written only for a non-null id, and before
        // navigation, so the opened screen can already read them.
        approvedTripId?.let {
            saveApprovedTripId(approvedTripId, context)
            ModelsHub.getInstance().statusTracker.putLong(LAST_BOOKING_TIME_KEY, System.currentTimeMillis())
        }
        when (tag) {
            "hotelSegment" -> {
                val bundle = buildNavigationBundle()
                // This key is the one prefillHotelSearch reads back from the intent extras.
                bundle.putParcelable("hotelSegment", segment.hotelSegment)
                NavigationHelper.startScreen(
                    context,
                    "HOTEL_BOOKING_CWT",
                    Intent.FLAG_ACTIVITY_FORWARD_RESULT,
                    bundle
                )
            }
            "airSegment" -> {
                val bundle = buildNavigationBundle()
                bundle.putParcelableArrayList("airSegment", segment.airSegmentDetails)
                // The key is spelled "isRoundtrip" with a lower-case t; readers must use the same
                // spelling.
                bundle.putBoolean("isRoundtrip", isRoundTrip)
                NavigationHelper.startScreen(
                    context,
                    "NAV_FLIGHT_REQUEST",
                    Intent.FLAG_ACTIVITY_FORWARD_RESULT,
                    bundle
                )
            }
            "railSegment" -> {
                val bundle = buildNavigationBundle()
                bundle.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "TRAIN_SEARCH_SCREEN")
                NavigationHelper.startScreen(
                    context,
                    "RAIL_BOOKING_CWT",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    bundle
                )
            }
            else -> {
                // Unlike the other branches, the car bundle is built plainly, so it carries no
                // arrangee extras from the current user.
                val bundle = Bundle()
                bundle.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN")
                bundle.putParcelable("carSegment", segment.carSegment)
                NavigationHelper.startScreen(
                    context,
                    "NAV_CAR_BOOKING_CWT",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    bundle
                )
            }
        }
    }

    /**
     * Every screen except car booking starts from this bundle. The current user value may be null,
     * and it is handed to HotelUtils as is.
     */
    private fun buildNavigationBundle(): Bundle {
        return Bundle().apply {
            val userInfo = ModelsHub.getInstance().userLiveData.value
            HotelUtils.putArrangeeExtras(this, userInfo as UserInfo?)
        }
    }

    /**
     * Does nothing when the intent has no "hotelSegment" parcel. Missing destination fields fall
     * back to an empty city, an empty country code and 0.0 coordinates. The company and sub GUIDs
     * come from the given manager rather than from the segment.
     */
    fun prefillHotelSearch(intent: Intent, hotelSearchPresenter: HotelSearchViewModel, manager: SettingsManager) {
        val bookingData: Bundle? = intent.extras
        val hotelSegmentDetailsItem =
            bookingData?.getParcelable<HotelSegmentDetailsItem>("hotelSegment")
        val top = manager.topGuid
        val sub = manager.subGuid

        hotelSegmentDetailsItem?.let {
            val arrivalDate = DateUtils.parseDate(it.checkinDate)
            val departureDate = DateUtils.parseDate(it.checkoutDate)
            val destinationName = it.destination?.city ?: ""
            val destinationLatitude = it.destination?.latitude ?: 0.0
            val destinationLongitude = it.destination?.longitude ?: 0.0
            val displayName = getDestinationLabel(it)

            hotelSearchPresenter.updateSearchParams(
                arrivalDate,
                departureDate,
                1,
                destinationName,
                it.destination?.countryCode ?: "",
                displayName,
                destinationLongitude,
                destinationLatitude,
                true,
                top,
                sub
            )
        }

    }

    /**
     * A name is used only when allAirports is explicitly false; true picks the code. Any other
     * case, including allAirports null with a name present, falls to state. A null result becomes
     * "".
     */
    private fun getDestinationLabel(approveTrip: HotelSegmentDetailsItem): String {
        return when {
            approveTrip.destination?.name != null && approveTrip.destination?.allAirports == false -> approveTrip.destination?.name
            approveTrip.destination?.allAirports == true -> approveTrip.destination?.code
            else -> approveTrip.destination?.state
        } ?: ""
    }

    /**
     * Keeps input order. An entry passing several checks is appended once per check, so an entry
     * carrying more than one segment kind can appear more than once. These checks use
     * SettingsManager switches, while buildReadyToBookList reads ClientConfig.
     */
    fun filterReadyToBook(data: ArrayList<ReadyToBookData>, context: Context): java.util.ArrayList<ReadyToBookData> {

        val filteredReadyList = ArrayList<ReadyToBookData>()

        data.forEach {
            addIfFlightReady(filteredReadyList, it, context)
            addIfHotelReady(filteredReadyList, it, context)
            addIfCarReady(filteredReadyList, it, context)
        }

        return filteredReadyList

    }

    fun buildReadyToBookList(response: BaseResponse): java.util.ArrayList<ReadyToBookData> {
        // A missing client config counts as disabled for both hotels and cars.
        val hotelEnabled = (ModelsHub.getInstance().clientConfigLiveData.value as ClientConfig?)?.isHotelsEnabled ?: false
        val carEnabled = (ModelsHub.getInstance().clientConfigLiveData.value as ClientConfig?)?.isCarEnabled ?: false

        val readyToBookList = ArrayList<ReadyToBookData>()

        response.data?.let {
            val itinerary = it.itinerary
            // Only the first air detail decides. Null flags count as not booked, so an air segment
            // whose detail list is null is still added. An empty detail list makes get(0) throw
            // IndexOutOfBoundsException.
            it.airSegment?.let { airSegment ->
                if (airSegment.segmentDetails?.get(0)?.isBooked != true
                    && airSegment.segmentDetails?.get(0)?.submitted != true
                ) {
                    readyToBookList.add(
                        ReadyToBookData(
                            id = itinerary?.id.toString(),
                            icon = R.drawable.ic_plane_ready,
                            label = R.string.flight_label,
                            airSegment = airSegment,
                            itinerary = itinerary,
                        )
                    )
                }
            }

            it.hotelSegment?.let { hotelSegment ->
                hotelSegment.segmentDetails?.let { segmentDetails ->
                    if (hotelEnabled) {
                        segmentDetails.forEach { segmentDetail ->
                            if (segmentDetail.isBooked == false && segmentDetail.submitted == false) {
                                readyToBookList.add(
                                    ReadyToBookData(
                                        id = itinerary?.id.toString(),
                                        icon = R.drawable.ic_hotel_ready,
                                        label = R.string.hotel_label,
                                        itinerary = itinerary,
                                        hotelSegmentDetailsItem = segmentDetail,
                                    )
                                )
                            }
                        }
                    } else {
                        readyToBookList.add(
                            ReadyToBookData(
                                id = itinerary?.id.toString(),
                                icon = R.drawable.ic_hotel_ready,
                                label = R.string.hotel_label,
                                itinerary = itinerary,
                                hotelSegmentDetails = segmentDetails
                            )
                        )
                    }
                }
            }

            it.carSegment?.let { carSegment ->
                carSegment.segmentDetails?.let { segmentDetails ->
                    if (carEnabled) {
                        segmentDetails.forEach { segmentDetail ->
                            if (segmentDetail?.isBooked == false && segmentDetail.submitted == false) {
                                readyToBookList.add(
                                    ReadyToBookData(
                                        id = itinerary?.id.toString(),
                                        icon = R.drawable.ic_car_ready,
                                        label = R.string.car_label,
                                        itinerary = itinerary,
                                        carSegmentDetail = segmentDetail
                                    )
                                )
                            }
                        }
                    } else {
                        readyToBookList.add(
                            ReadyToBookData(
                                id = itinerary?.id.toString(),
                                icon = R.drawable.ic_car_ready,
                                label = R.string.car_label,
                                itinerary = itinerary,
                                carSegmentDetails = segmentDetails
                            )
                        )
                    }
                }
            }
        }

        return readyToBookList
    }

    /**
     * Writes only when the value differs from the stored one. A null id is written as is.
     */
    fun saveApprovedTripId(approvedTripId: String?, context: Context) {
        if (approvedTripId != getApprovedTripId(context)) {
            getSettingsManager(context).approvedTripId = approvedTripId
        }
    }

    /**
     * The caller must supply at least two items; a shorter list makes data[index] throw
     * IndexOutOfBoundsException. Any items past the second are ignored.
     */
    fun <T> takeFirstTwo(data: List<T>): java.util.ArrayList<T> {
        val list = ArrayList<T>()
        for (index in 0 until 2) {
            list.add(data[index])
        }
        return list
    }

    /**
     * Returns bannerStateOn when the flag is true, otherwise bannerStateOff.
     */
    fun selectByFlag(isFlagEnabled: Boolean, bannerStateOff: Int, bannerStateOn: Int): Int {
        return when (isFlagEnabled) {
            true -> bannerStateOn
            else -> bannerStateOff
        }
    }
}
