/*
 * Backs a trip-approval screen. It loads a trip through ApproveTripRepository and copies the
 * traveler, purpose, remarks and total cost into observable fields for data binding. It turns the
 * car, flight and hotel segments into detail models with epoch-millisecond dates and two-decimal
 * amounts, and sends the approve or reject decision back through the same repository. The
 * observable fields stay empty until bindResponse is called with the loaded response. Button
 * presses go to the UI through a LiveData of ButtonClicked.
 */
package com.welderel.tripapproval.approvetrip.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galletix.cwttogo.R
import com.common.BaseResponse
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.date.DateUtils
import com.welderel.tripapproval.approvetrip.model.ApproveTripResponse
import com.welderel.tripapproval.approvetrip.repository.ApproveTripRepository
import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.CarLocation
import com.welderel.tripapproval.domain.model.HotelLocation
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator

import flight.dorrovik.Consts

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Both constructor collaborators are kept as private fields: the formatter for timestamps and the
 * calculator for segment cost totals.
 */
class ApproveTripVM(
    manageDateTime: TimeFormatter,
    manageTotalTripCost: TripCostCalculator
) : ViewModel() {

    private val dateTimeManager = manageDateTime
    private val tripCostManager = manageTotalTripCost
    var loading = ObservableField(false)
    private var travelerName = ObservableField<String>()
    var travelerEmail = ObservableField<String>()
    var requesterEmail = ObservableField<String>()
    var tripPurpose = ObservableField<String>()
    var remarks = ObservableField<String>()
    private var totalCost = ObservableField<String>()
    val repositoryResult = MutableLiveData<Boolean>()
    /**
     * The repository is given repositoryResult, the loading flag the fragment observes, at
     * construction, so both refer to the same instance.
     */
    private val repository = ApproveTripRepository(repositoryResult)
    /**
     * Kept private and exposed read-only through buttonClicked; postButtonClick is the only writer
     * inside this class.
     */
    private val buttonClicks = MutableLiveData<ButtonClicked>()
    enum class ButtonClicked { APPROVE, REJECT, CLOSE }
    var thankYouMessage = ObservableField(AppContext.getString(R.string.thank_you_for_requesting))
        private set
    /**
     * Holds the last option passed to submitApproval and starts false, so isApproved reports false
     * until a decision is submitted.
     */
    private var approved = false
    val showThankYou = ObservableField(false)

    fun getTripDetails(id: String): LiveData<ApproveTripResponse> {
        return repository.loadTrip(id)
    }
    /**
     * A null input gives zero; otherwise the text is parsed and rounded half-up to two places, so
     * "12.345" becomes 12.35 and "7" becomes 7.00. Text that is not a number makes BigDecimal
     * throw NumberFormatException.
     */
    private fun parseAmount(value: String?): BigDecimal {
        val amount= value?.let { BigDecimal(it).setScale(2, RoundingMode.HALF_UP) }
        return amount ?: BigDecimal.ZERO
    }

    /**
     * Calling toString on the nullable result means null details give the text "null", not an
     * empty string.
     */
    fun formatHotelTotal(details: TripApprovalHotelDetails?) =
        details?.totalHotelCost.toString()


    fun formatCarTotal(details: TripApprovalCarDetails?) =
        details?.costOfRental.toString()


        /**
         * postValue lets this be called off the main thread; if several posts arrive before the
         * main thread runs, observers see only the last one.
         */
        fun postButtonClick(button: ButtonClicked) {
        buttonClicks.postValue(button)
    }

    /**
     * The choice is stored before the repository call, so isApproved already reflects it while the
     * request is under way.
     */
    fun submitApproval(remarks: String, chosenOption: Boolean, transactionGuid: String) {
        approved = chosenOption
        repository.submitApproval(remarks, chosenOption, transactionGuid)
    }

    /**
     * Every missing part of the response becomes an empty string rather than null, so bound views
     * never receive null text.
     */
    fun bindResponse(response: ApproveTripResponse?) {
        travelerEmail.set(response?.data?.authorizationInfo?.traveler?.email ?: "")
        // With no first or last name this yields a single space, because the separator is always
        // added.
        travelerName.set(
            (response?.data?.authorizationInfo?.traveler?.name?.first ?: "") +
                " ${response?.data?.authorizationInfo?.traveler?.name?.last ?: ""}")
        requesterEmail.set(response?.data?.authorizationInfo?.traveler?.email ?: "")
        tripPurpose.set(response?.data?.authorizationInfo?.tripPurpose ?: "")
        remarks.set(response?.data?.authorizationInfo?.remarks ?: "")
        // A present amount is rounded to two places ("150" shows as "150.00"), while a missing
        // total falls back to BigDecimal(0), which shows as "0".
        val totalCostAmount = response?.data?.authorizationInfo?.totalTripCost?.let {
            parseAmount(it.amount.toString())
        } ?: BigDecimal(0)
        totalCost.set(totalCostAmount.toString())
    }

    fun reload() {
        repository.clear()
    }

    fun isApproved() = approved

    fun formatDateTime(timeStamp: Long): String = dateTimeManager.formatTimestamp(timeStamp)

    fun observeTripDetails(): LiveData<BaseResponse> = repository.getApprovalResult()

    /**
     * Returns the same mutable instance as the private field, so observers and postButtonClick
     * share one stream.
     */
    val buttonClicked: MutableLiveData<ButtonClicked> get() = buttonClicks
    /**
     * Builds one AddCarDetails per car segment, in response order. A missing response or segment
     * list yields an empty list.
     */
    fun buildCarDetails(response: ApproveTripResponse?): TripApprovalCarDetails {
        val carDetails = mutableListOf<AddCarDetails>()

        // Pickup and drop-off are converted to epoch milliseconds; a date that does not parse
        // gives 0.
        response?.data?.carBookingSegment?.segmentDetails?.forEach { details ->
            carDetails.add(
                AddCarDetails(
                    CarLocation(
                        cityName = details.origin.city,
                        cityId = details.origin.cityId,
                        cityCode = details.origin.code,
                        countryCode = details.origin.countryCode,
                        countryName = details.origin.country,
                        locationName = details.origin.name,
                        stateCode = details.origin.stateCode,
                    ),
                    CarLocation(
                        cityName = details.destination.city,
                        cityId = details.destination.cityId,
                        cityCode = details.destination.code,
                        countryCode = details.destination.countryCode,
                        countryName = details.destination.country,
                        locationName = details.destination.name,
                        stateCode = details.destination.stateCode
                    ),
                    DateUtils.parseDate(details.pickupDate)?.time ?: 0,
                    DateUtils.parseDate(details.dropOffDate)?.time ?: 0,
                    details.carType.name,
                    parseAmount(details.rentalRate.amount.toString())
                )
            )
        }

        // The rental total is computed by the cost calculator's sumFlightCosts over the car
        // entries, not read from the response. The currency code is left empty.
        val cost = tripCostManager.sumFlightCosts(carDetails)

        return TripApprovalCarDetails(
            carList = carDetails,
            costOfRental = cost,
            currencyCode = ""
        )
    }

    fun getTotalCost(): ObservableField<String> {
        return totalCost
    }

    fun getCurrencySymbol(currencyCode: String?): String {
        return CurrencyUtils.getSymbol(currencyCode, true)
    }

    /**
     * Each missing string field in a flight segment becomes "" and allAirports becomes false, so a
     * null segment still adds an entry with empty locations and a flight date of 0.
     */
    fun buildFlightDetails(response: ApproveTripResponse?): TripApprovalFlightDetails {
        val flightsDetails = mutableListOf<AddFlightDetails>()
        response?.data?.dorroVikSegment?.segmentDetails?.forEach { segmentDetail ->
            // The origin's city code is left empty
            val origin = AirportLocation(
                airportCode = segmentDetail?.origin?.code ?: "",
                airportName = segmentDetail?.origin?.name ?: "",
                cityId = segmentDetail?.origin?.cityId ?: "",
                cityName = segmentDetail?.origin?.city ?: "",
                cityCode = "",
                countryCode = segmentDetail?.origin?.countryCode ?: "",
                countryName = segmentDetail?.origin?.country ?: "",
                isAllAirport = segmentDetail?.origin?.allAirports ?: false
            )

            // Here cityCode is filled from the destination's cityId, while the origin above gets
            // an empty cityCode.
            val destination = AirportLocation(
                airportCode = segmentDetail?.destination?.code ?: "",
                airportName = segmentDetail?.destination?.name ?: "",
                cityId = segmentDetail?.destination?.cityId ?: "",
                cityName = segmentDetail?.destination?.city ?: "",
                cityCode = segmentDetail?.destination?.cityId ?: "",
                countryCode = segmentDetail?.destination?.countryCode ?: "",
                countryName = segmentDetail?.destination?.country ?: "",
                isAllAirport = segmentDetail?.destination?.allAirports ?: false
            )

            // When the segment has no travel class, the cabin class name falls back to
            // Consts.CabinClass.coach.
            flightsDetails.add(
                AddFlightDetails(
                    flightFrom = origin,
                    flightTo = destination,
                    flightDate = DateUtils.parseDate(segmentDetail?.travelDate)?.time
                        ?: 0,
                    flightClass = segmentDetail?.travelClass?.name
                        ?: Consts.CabinClass.coach.toString()
                )
            )
        }

        // The flight cost is the response's totalFare rounded to two places, not a sum over the
        // segments; if there is no fare it is 0.00. The currency code also comes from totalFare,
        // or "" when missing.
        val formattedTotalCost = parseAmount(
            response?.data?.dorroVikSegment?.totalFare?.amount?.toString()
        )
        return TripApprovalFlightDetails(
            flightList = flightsDetails,
            flightCost = formattedTotalCost,
            currencyCode = response?.data?.dorroVikSegment?.totalFare?.currencyCode ?: ""
        )
    }

    /**
     * Builds one AddHotelDetails per hotel segment in response order, with check-in and check-out
     * parsed to epoch milliseconds (0 when a date does not parse).
     */
    fun buildHotelDetails(response: ApproveTripResponse?): TripApprovalHotelDetails {
        var hotelDetails = mutableListOf<AddHotelDetails>()
        response?.data?.hotelBookingSegment?.segmentDetails?.forEach { segmentDetail ->
            val destination = segmentDetail.destination
            // The allAirports flag picks which field is filled. When it is true, cityCode takes
            // the destination code and locationName is empty. When it is false, cityCode is empty
            // and locationName takes the destination name.
            val location = HotelLocation(
                cityName = destination?.city ?: "",
                cityId = destination?.cityId ?: "",
                cityCode = if (destination != null && destination.allAirports) destination.code else "",
                countryCode = destination?.countryCode ?: "",
                countryName = destination?.country ?: "",
                locationName = if (destination?.allAirports == true) "" else destination?.name ?: "",
                stateCode = destination?.stateCode ?: ""
            )
            // costPerNight is the segment's average nightly rate rounded to two places; the stay
            // length is not applied here.
            val hotelsCost = parseAmount(segmentDetail.averageNightlyRate.amount.toString())

            hotelDetails.add(
                AddHotelDetails(
                    hotelLocation = location,
                    checkInDate = DateUtils.parseDate(segmentDetail.checkinDate)?.time ?: 0,
                    checkOutDate = DateUtils.parseDate(segmentDetail.checkoutDate)?.time ?: 0,
                    hotelName = segmentDetail.hotelName,
                    costPerNight = hotelsCost
                )
            )
        }
        // The hotel total is whatever sumHotelCosts derives from these entries, and the currency
        // code is left empty, as for cars.
        val totalCost = tripCostManager.sumHotelCosts(hotelDetails)
        return TripApprovalHotelDetails(
            hotelList = hotelDetails,
            totalHotelCost = totalCost,
            currencyCode = ""
        )
    }


    fun getTravelerName() : ObservableField<String> {
        return travelerName
    }
}
