/*
 * Turns the trip-approval form's hotel, flight and car entries into a TripApprovalRequest.
 * createTripApprovalRequest is the entry point. It builds the authorization info from the overall
 * cost, then calls one builder per segment kind. Each builder returns null when its details are
 * null or its list is empty, so the request carries only the kinds that hold entries. The detail
 * builders map each form entry into a request detail, turning missing locations into empty strings
 * and missing costs into zero. They format every date through the injected date use case and apply
 * the one currency code to every cost.
 */
package com.welderel.tripapproval.domain.usecase

import com.welderel.tripapproval.data.model.request.DorroVikSegment
import com.welderel.tripapproval.data.model.request.AuthorizationInfo
import com.welderel.tripapproval.data.model.request.CarBookingSegment
import com.welderel.tripapproval.data.model.request.CarSegmentDetails
import com.welderel.tripapproval.data.model.request.FlightSegmentDetails
import com.welderel.tripapproval.data.model.request.HotelBookingSegment
import com.welderel.tripapproval.data.model.request.HotelSegmentDetail
import com.welderel.tripapproval.data.model.request.TotalTripCost
import com.welderel.tripapproval.data.model.request.TripApprovalRequest
import com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl
import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import flight.dorrovik.Consts.CabinClass

/**
 * The mapper's only state is the date formatter, so one instance can map any number of requests in
 * turn.
 */
class TripApprovalRequestMapper(private val manageDateTime: DateTimeUseCaseImpl) {

    private fun buildAirSegment(
        currency: String,
        flightDetailsUI: TripApprovalFlightDetails?
    ): DorroVikSegment? {
        // Stays null unless the details exist and hold at least one flight.
        var dorroVikSegment: DorroVikSegment? = null
        if (flightDetailsUI != null) {
            if (flightDetailsUI.flightList.isNotEmpty()) {
                // The flight cost is carried only at segment level, because individual flight
                // details get no cost, unlike car and hotel entries.
                val totalCost = TotalTripCost(flightDetailsUI.flightCost.toDouble(), currency)
                val flightSegmentDetailList =
                    buildFlightSegmentDetails(flightDetailsUI.flightList)
                dorroVikSegment =
                    DorroVikSegment(flightSegmentDetailList, "AIR", totalCost)
            }
        }
        return dorroVikSegment
    }

    private fun buildCarSegment(
        currency: String,
        carDetailsUI: TripApprovalCarDetails?
    ): CarBookingSegment? {
        var carBookingSegment: CarBookingSegment? = null
        if (carDetailsUI != null) {
            if (carDetailsUI.carList.isNotEmpty()) {
                val carSegmentDetailList =
                    buildCarSegmentDetails(currency, carDetailsUI.carList)
                // The car segment carries no total of its own; each rental brings its own cost in
                // the details.
                carBookingSegment =
                    CarBookingSegment(carSegmentDetailList, "CAR")
            }
        }
        return carBookingSegment
    }

    private fun buildCarSegmentDetails(
        currency: String,
        carList: List<AddCarDetails>
    ): MutableList<CarSegmentDetails> {
        return carList.map {
            // Dates go through formatIsoDate one by one, so every detail gets the same date format
            // as the flight and hotel details.
            val pickUpDate = manageDateTime.formatIsoDate(it.pickUpDate)
            // A missing pick-up or drop-off location yields empty codes rather than failing, so
            // partly filled entries still map.
            val pickupCountryCode = it.pickUpLocation?.countryCode ?: ""
            val pickupCityId = it.pickUpLocation?.cityId ?: ""
            val pickupAirportCode = it.pickUpLocation?.airportCode ?: ""

            val dropOffDate = manageDateTime.formatIsoDate(it.dropOffDate)
            val dropOffCountryCode = it.dropOffLocation?.countryCode ?: ""
            val dropOffCityId = it.dropOffLocation?.cityId ?: ""
            val dropOffAirportCode = it.dropOffLocation?.airportCode ?: ""

            val carType = it.carType

            // A null rental cost is sent as zero in the request currency, for example
            // TotalTripCost(0.0, currencyCode) rather than an absent cost.
            val totalCar = TotalTripCost(it.costOfRental?.toDouble() ?: 0.0, currency)

            CarSegmentDetails(
                pickupAirportCode,
                pickupCityId,
                pickupCountryCode,
                pickUpDate,
                dropOffAirportCode,
                dropOffCityId,
                dropOffCountryCode,
                dropOffDate,
                carType,
                pickupAirportCode,
                dropOffAirportCode,
                totalCar
            )
        }.toMutableList()
    }

    private fun buildFlightSegmentDetails(flightList: MutableList<AddFlightDetails>): MutableList<FlightSegmentDetails> {
        return flightList.map {
            val to = it.flightTo?.countryCode ?: ""
            val toCityCode = it.flightTo?.cityCode ?: ""
            val toAirportCode = it.flightTo?.airportCode ?: ""

            val from = it.flightFrom?.cityCode ?: ""
            val fromCountryCode = it.flightFrom?.countryCode ?: ""
            val fromAirportCode = it.flightFrom?.airportCode ?: ""

            // The class is sent by its name, as the flight search sends it (FlightRequest.withCabin);
            // the form holds its label.
            val segmentClassType = (CabinClass.fromString(it.flightClass) ?: CabinClass.coach).name

            val date = manageDateTime.formatIsoDate(it.flightDate)

            // City ids are read separately from the city codes above, so a location can supply one
            // without the other.
            val fromCityId = it.flightFrom?.cityId ?: ""
            val toCityId = it.flightTo?.cityId ?: ""

            FlightSegmentDetails(
                toCityCode,
                to,
                toAirportCode,
                from,
                fromCountryCode,
                fromAirportCode,
                segmentClassType,
                date,
                fromCityId,
                toCityId
            )
        }.toMutableList()
    }

    private fun buildHotelSegment(
        currency: String,
        hotelDetailsUI: TripApprovalHotelDetails?
    ): HotelBookingSegment? {
        var hotelBookingSegment: HotelBookingSegment? = null
        // Same rule as the air and car builders: null details or an empty hotel list give no hotel
        // segment.
        if (hotelDetailsUI != null && hotelDetailsUI.hotelList.isNotEmpty()) {
            val itemList = buildHotelSegmentDetails(currency, hotelDetailsUI.hotelList)
            hotelBookingSegment = HotelBookingSegment(itemList, "HOTEL")
        }
        return hotelBookingSegment
    }

    private fun buildHotelSegmentDetails(
        currency: String,
        hotelList: MutableList<AddHotelDetails>
    ): MutableList<HotelSegmentDetail> {
        return hotelList.map {
            val countryCode = it.hotelLocation?.countryCode ?: ""
            val cityCode = it.hotelLocation?.cityCode ?: ""
            val airportCode = it.hotelLocation?.airportCode ?: ""

            // The cost is the per-night figure from the form, with a null cost sent as zero;
            // nothing here multiplies it by the number of nights.
            val cost = TotalTripCost(it.costPerNight?.toDouble() ?: 0.0, currency)
            val hotelName = it.hotelName
            val checkInDate = manageDateTime.formatIsoDate(it.checkInDate)
            val checkoutDate = manageDateTime.formatIsoDate(it.checkOutDate)
            // The destination id comes from the location's city id, with empty string when the
            // location is missing.
            val destId = it.hotelLocation?.cityId ?: ""

            HotelSegmentDetail(cost, checkInDate, checkoutDate, cityCode, countryCode, airportCode, hotelName, destId)
        }.toMutableList()
    }

    fun createTripApprovalRequest(
        purpose: String,
        remarks: String,
        totalCost: Double,
        currencyCode: String,
        hotelDetailsUI: TripApprovalHotelDetails?,
        flightDetailsUI: TripApprovalFlightDetails?,
        carDetailsUI: TripApprovalCarDetails?
    ): TripApprovalRequest {
        // The authorization total is the caller's overall cost, taken as given; it is not computed
        // from or checked against the segment costs.
        val authorizationInfo = AuthorizationInfo(remarks, TotalTripCost(totalCost, currencyCode), purpose)
        val carSegment = buildCarSegment(currencyCode, carDetailsUI)
        val airSegment = buildAirSegment(currencyCode, flightDetailsUI)
        val hotelSegment = buildHotelSegment(currencyCode, hotelDetailsUI)
        // Any of the three segments may be null here, and the request is still built with just the
        // authorization info.
        return TripApprovalRequest(airSegment, authorizationInfo, carSegment, hotelSegment)
    }

}
