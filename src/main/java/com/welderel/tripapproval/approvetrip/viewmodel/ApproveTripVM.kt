package com.welderel.tripapproval.approvetrip.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galletix.cwttogo.R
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
 * Turns an ApproveTripResponse into the observable fields and the per-segment car, flight and
 * hotel models the approval screen binds to. It also records the approve or reject choice.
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
    val repositoryResult = MutableLiveData<Any>()
    /**
     * The repository is given repositoryResult at construction, so both refer to the same
     * instance.
     */
    private val repository = ApproveTripRepository(repositoryResult)
    private val buttonClicks = MutableLiveData<ButtonClicked>()
    enum class ButtonClicked { APPROVE, REJECT, CLOSE }
    var thankYouMessage = ObservableField(AppContext.getString(R.string.thank_you_for_requesting))
        private set
    private var approved = false

    fun getTripDetails(id: String): LiveData<Any> {
        return repository.loadTrip(id)
    }
    private fun parseAmount(value: String?): BigDecimal {
        // Null becomes zero. Otherwise the value is rounded to two places, half up ("12.345"
        // becomes 12.35, "7" becomes 7.00). A non-numeric string throws NumberFormatException.
        val amount= value?.let { BigDecimal(it).setScale(2, RoundingMode.HALF_UP) }
        return amount ?: BigDecimal.ZERO
    }

    /**
     * A null details yields the text "null", since toString() is called on a nullable value.
     */
    fun formatHotelTotal(details: TripApprovalHotelDetails?) =
        details?.totalHotelCost.toString()


    /**
     * A null details yields the text "null", since toString() is called on a nullable value.
     */
    fun formatCarTotal(details: TripApprovalCarDetails?) =
        details?.costOfRental.toString()


        fun postButtonClick(button: ButtonClicked) {
        buttonClicks.postValue(button)
    }

    fun submitApproval(remarks: String, chosenOption: Boolean, transactionGuid: String) {
        // The choice is stored before the request is sent, so isApproved() reports it whatever the
        // request's outcome.
        approved = chosenOption
        repository.submitApproval(remarks, chosenOption, transactionGuid)
    }

    fun bindResponse(response: ApproveTripResponse?) {
        travelerEmail.set(response?.data?.authorizationInfo?.traveler?.email ?: "")
        // A missing first or last name leaves a lone space, e.g. only "Smith" gives " Smith" and
        // neither gives " ".
        travelerName.set(
            (response?.data?.authorizationInfo?.traveler?.name?.first ?: "") +
                " ${response?.data?.authorizationInfo?.traveler?.name?.last ?: ""}")
        requesterEmail.set(response?.data?.authorizationInfo?.traveler?.email ?: "")
        tripPurpose.set(response?.data?.authorizationInfo?.tripPurpose ?: "")
        remarks.set(response?.data?.authorizationInfo?.remarks ?: "")
        // With no total trip cost this becomes "0"; otherwise it has two decimals, e.g. 150
        // becomes "150.00".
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

    fun observeTripDetails(): LiveData<Any> = repository.approvalResult

    val buttonClicked: MutableLiveData<ButtonClicked> get() = buttonClicks
    fun buildCarDetails(response: ApproveTripResponse?): TripApprovalCarDetails {
        val carDetails = mutableListOf<AddCarDetails>()

        // Pickup and drop-off are converted to epoch milliseconds. Each location's key reuses its
        // code, and displayName and carOfficeId stay empty.
        response?.data?.carBookingSegment?.segmentDetails?.forEach { details ->
            carDetails.add(
                AddCarDetails(
                    CarLocation(
                        city = details.origin.city,
                        cityId = details.origin.cityId,
                        code = details.origin.code,
                        countryCode = details.origin.countryCode,
                        country = details.origin.country,
                        name = details.origin.name,
                        error = 0,
                        metropolitan = details.origin.metropolitan,
                        displayName = "",
                        key = details.origin.code,
                        stateCode = details.origin.stateCode,
                        searchableName = details.origin.stateCode,
                        carOfficeId = "",
                    ),
                    CarLocation(
                        city = details.destination.city,
                        cityId = details.destination.cityId,
                        code = details.destination.code,
                        countryCode = details.destination.countryCode,
                        country = details.destination.country,
                        name = details.destination.name,
                        error = 0,
                        metropolitan = details.destination.metropolitan,
                        displayName = "",
                        key = details.destination.code,
                        stateCode = details.destination.stateCode,
                        searchableName = details.destination.stateCode,
                        carOfficeId = ""
                    ),
                    DateUtils.parseDate(details.pickupDate).time,
                    DateUtils.parseDate(details.dropOffDate).time,
                    details.carType.name,
                    parseAmount(details.rentalRate.amount.toString())
                )
            )
        }

        val cost = tripCostManager.sumFlightCosts(carDetails)

        // Currency is left empty here, unlike the flight model, which carries the fare's currency
        // code.
        return TripApprovalCarDetails(
            segmentDetails = carDetails,
            costOfRental = cost,
            currency = "",
            loading = false
        )
    }

    fun getTotalCost(): ObservableField<String> {
        return totalCost
    }

    fun getCurrencySymbol(currencyCode: String?): String {
        return CurrencyUtils.getCurrencySign(currencyCode, true)
    }

    fun buildFlightDetails(response: ApproveTripResponse?): TripApprovalFlightDetails {
        val flightsDetails = mutableListOf<AddFlightDetails>()
        // With no air segment or segment list, the result has no segments and a zero total.
        response?.data?.dorroVikSegment?.segmentDetails?.forEach { segmentDetail ->
            // metropolitan is left at its default value
            val origin = AirportLocation(
                code = segmentDetail?.origin?.code ?: "",
                name = segmentDetail?.origin?.name ?: "",
                cityId = segmentDetail?.origin?.cityId ?: "",
                city = segmentDetail?.origin?.city ?: "",
                countryCode = segmentDetail?.origin?.countryCode ?: "",
                country = segmentDetail?.origin?.name ?: "",
                allAirports = segmentDetail?.origin?.allAirports ?: false
            )

            val destination = AirportLocation(
                code = segmentDetail?.destination?.code ?: "",
                name = segmentDetail?.destination?.name ?: "",
                cityId = segmentDetail?.destination?.cityId ?: "",
                city = segmentDetail?.destination?.city ?: "",
                metropolitan = segmentDetail?.destination?.cityId ?: "",
                countryCode = segmentDetail?.destination?.countryCode ?: "",
                country = segmentDetail?.destination?.name ?: "",
                allAirports = segmentDetail?.destination?.allAirports ?: false
            )

            flightsDetails.add(
                AddFlightDetails(
                    origin = origin,
                    destination = destination,
                    takeOffTime = DateUtils.parseDate(segmentDetail?.travelDate)?.time
                        ?: 0,
                    cabinClass = segmentDetail?.travelClass?.name
                        ?: Consts.CabinClass.coach.toString()
                )
            )
        }

        // A missing fare or amount yields a null string here, which parseAmount turns into zero.
        val formattedTotalCost = parseAmount(
            response?.data?.dorroVikSegment?.totalFare?.amount?.toString()
        )
        return TripApprovalFlightDetails(
            segmentDetails = flightsDetails,
            totalCost = formattedTotalCost,
            currencyCode = response?.data?.dorroVikSegment?.totalFare?.currencyCode ?: "",
            loading = false
        )
    }

    fun buildHotelDetails(response: ApproveTripResponse?): TripApprovalHotelDetails {
        var hotelDetails = mutableListOf<AddHotelDetails>()
        response?.data?.hotelBookingSegment?.segmentDetails?.forEach { segmentDetail ->
            val destination = segmentDetail.destination
            // displayName is left at its default value
            val location = HotelLocation(
                city = destination?.city ?: "",
                cityId = destination?.cityId ?: "",
                code = if (destination != null && destination.allAirports) destination.code else "",
                countryCode = destination?.countryCode ?: "",
                country = destination?.country ?: "",
                name = if (destination?.allAirports == true) "" else destination?.name ?: "",
                error = 0,
                metropolitan = destination?.metropolitan ?: "",
                key = if (destination?.allAirports == true) "" else destination?.code ?: "",
                stateCode = destination?.stateCode ?: "",
                searchableName = destination?.stateCode ?: ""
            )
            // The nightly rate is rounded to two places before summing, so the total is built from
            // rounded values.
            val hotelsCost = parseAmount(segmentDetail.averageNightlyRate.amount.toString())

            hotelDetails.add(
                AddHotelDetails(
                    destination = location,
                    checkInTime = DateUtils.parseDate(segmentDetail.checkinDate).time,
                    checkOutTime = DateUtils.parseDate(segmentDetail.checkoutDate).time,
                    name = segmentDetail.hotelName,
                    costPerNight = hotelsCost
                )
            )
        }
        // The sum is taken over the rounded per-night rates collected above. An empty segment list
        // passes an empty list.
        val totalCost = tripCostManager.sumHotelCosts(hotelDetails)
        return TripApprovalHotelDetails(
            segmentDetails = hotelDetails,
            totalHotelCost = totalCost,
            currencyCode = "",
            loading = false
        )
    }


    fun getTravelerName() : ObservableField<String> {
        return travelerName
    }
}
