/*
 * Collects analytics attributes for one car booking event into a fresh map and sends it under the
 * event's string name through the main variant's third-party reporting manager. Search parameters
 * are always added. Error, offer, caller map, result statistics and extras are added only when
 * given. Later writes replace earlier ones with the same key. For example, the offer sets "Screen
 * name" to "Car results", but addScreenName then replaces it for every event except
 * CAR_DEFAULT_ERROR. The caller's hashMap and extras can overwrite any attribute.
 */
package com.welderel.car.logic.report

import android.content.Context
import com.utils.FormatUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.car.model.CarSearchParams
import com.welderel.car.model.search_response.CarOffer
import com.welderel.car.model.search_response.CarSearchRs
import java.util.Date

class CarBookingReportManager {
    /**
     * Each value is the event name passed to trackMap.
     */
    enum class CarBookingEvents(val value: String) {
        CAR_SEARCH_CLICK("Car Search click"),
        CAR_SEARCH_FAILURE_DISPLAYED("Car Search Failure displayed"),
        CAR_RESULTS_CAR_SELECTED("Car Results - Car selected"),
        CAR_CHECKOUT_FAILURE_DISPLAYED("Car Checkout Failure displayed"),
        CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED("Car checkout Finalize Booking button clicked"),
        CAR_BOOKING_FAILURE_DISPLAYED("Car Booking Failure displayed"),
        CAR_CONFIRMATION_SCREEN_DISPLAYED("Car Confirmation Screen Displayed"),
        CAR_DEFAULT_ERROR("default error - no match");
    }

    fun trackEvent(
        context: Context,
        eventName: CarBookingEvents,
        searchParams: CarSearchParams,
        carOffer: CarOffer? = null,
        error: HappyBaseError? = null,
        hashMap: HashMap<String, Any?>? = null,
        searchRs: CarSearchRs? = null,
        extras: HashMap<String, Any?>? = null
    ) {
        val hashMapTrack = HashMap<String, Any?>()
        addSearchParams(hashMapTrack, searchParams)
        error?.let { addErrorParams(hashMapTrack, it) }
        carOffer?.let { addOfferParams(hashMapTrack, it) }
        addScreenName(hashMapTrack, eventName)
        hashMap?.let { hashMapTrack.putAll(it) }
        searchRs?.let { addResultStats(hashMapTrack, it) }
        extras?.let { hashMapTrack.putAll(it) }
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context)
            .trackMap(eventName.value, hashMapTrack)
    }


    private fun addSearchParams(
        hashMap: HashMap<String, Any?>,
        params: CarSearchParams
    ): HashMap<String, Any?> {
        // Each day is read as epoch milliseconds and written as an ISO date. A null result becomes
        // an empty string.
        val date1 = FormatUtils.formatDateWithPattern(
            Date(params.selectedDay1),
            ResourceDatePattern.ISO_DATE
        ) ?: ""
        val date2 = FormatUtils.formatDateWithPattern(
            Date(params.selectedDay2),
            ResourceDatePattern.ISO_DATE
        ) ?: ""

        hashMap["Pickup date"] = date1
        hashMap["Pickup time"] = params.selectedTime1
        // Written as "city , country". With no location both names are empty and the value is " ,
        // ".
        hashMap["Pickup location"] =
            (params.selectedLocation1?.city?.name ?: "") + " , " + (params.selectedLocation1?.country?.name
                ?: "")
        hashMap["Pickup location id"] = params.selectedLocation1?.placeId ?: ""
        hashMap["Dropoff date"] = date2
        hashMap["Dropoff time"] = params.selectedTime2
        hashMap["Dropoff location"] =
            (params.selectedLocation2?.city?.name ?: "") + " , " + (params.selectedLocation2?.country?.name
                ?: "")
        hashMap["Dropoff location id"] = params.selectedLocation2?.placeId ?: ""

        return hashMap
    }

    private fun addOfferParams(hashMap: HashMap<String, Any?>, carOffer: CarOffer?) {
        hashMap["Screen name"] = "Car results"
        // A null offer field is written as an empty string.
        hashMap["ACRISS code"] = carOffer?.rentalRate?.vehicle?.acrissCode ?: ""
        hashMap["Car vendor"] = carOffer?.vendorCode ?: ""
        hashMap["Izmo recognized"] = carOffer?.modelExampleImgFound?.toString() ?: ""
        hashMap["Model name"] = carOffer?.modelExample ?: ""
    }

    private fun addErrorParams(hashMap: HashMap<String, Any?>, error: HappyBaseError) {
        // Prefers the description over the numeric code when one is present.
        hashMap["Error code"] = error.description ?: error.errorCode
        hashMap["Error message"] = error.errorMessage ?: ""
    }
    private fun addScreenName(hashMap: HashMap<String, Any?>, event: CarBookingEvents) {
        // CAR_DEFAULT_ERROR falls through to the empty branch, so any screen name set earlier
        // stays.
        when (event) {
            CarBookingEvents.CAR_SEARCH_CLICK,
            CarBookingEvents.CAR_SEARCH_FAILURE_DISPLAYED ->
                hashMap["Screen name"] = "Car search"

            CarBookingEvents.CAR_RESULTS_CAR_SELECTED ->
                hashMap["Screen name"] = "Car results"

            CarBookingEvents.CAR_CHECKOUT_FAILURE_DISPLAYED,
            CarBookingEvents.CAR_CHECKOUT_FINALIZE_BOOKING_CLICKED,
            CarBookingEvents.CAR_BOOKING_FAILURE_DISPLAYED ->
                hashMap["Screen name"] = "Car checkout"


            CarBookingEvents.CAR_CONFIRMATION_SCREEN_DISPLAYED ->
                hashMap["Screen name"] = "Car confirmation"

            else -> {}
        }
    }

    private fun addResultStats(hashMap: HashMap<String, Any?>, searchRs: CarSearchRs) {
        // A null or empty offer list adds no statistics, which also keeps the percentage from
        // dividing by zero.
        searchRs.carOffers?.takeIf { it.isNotEmpty()}?.let { it ->
            hashMap.put("Total results", it.size)
            var currPostion = 0
            if (it.isNotEmpty()) it.forEach {
                if (it.modelExampleImgFound == true) {
                    currPostion++
                }
            }
            // Three recognized images out of 8 offers gives 37.5, and toInt truncates it to 37.
            val percentage = ((currPostion / it.size.toDouble()) * 100).toInt()
            hashMap.put("Izmo recognized images percentage", percentage)
        }
    }
}
