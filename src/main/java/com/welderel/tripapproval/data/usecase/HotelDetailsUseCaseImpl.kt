/*
 * Moves hotel data between the hotel entry form and the stored trip approval. collectResults turns
 * form rows into hotel details sorted by check-in, totals their cost through the cost calculator
 * and stores the result. getRecentSearches turns stored details back into form rows with formatted
 * date labels. getHotelTextFieldState prefills a new row from the first stored flight.
 * parseHotelLocation and mergeLocation build HotelLocation values from a place chosen through an
 * Intent or from a JSON location.
 */
package com.welderel.tripapproval.data.usecase

import android.content.Intent
import com.google.gson.Gson
import com.utils.common.request.json.parser.JsonLocation
import com.utils.common.utils.log.AppLog
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.HotelLocation
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.HotelLocationUseCase
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import kotlinx.coroutines.flow.MutableStateFlow

class HotelDetailsUseCaseImpl(
    private val tripApprovalRepository: TripApprovalStore,
    private val manageDateTime: TimeFormatter,
    private val manageTripCost: TripCostCalculator,
    private val placeDetailsDatasource: PlaceDetailsDataSource,
    private val locationResultMapper: SelectedPlaceExtractor,
) : HotelLocationUseCase {
    override fun collectResults(_hotelList: MutableStateFlow<List<HotelTextFieldState>>) {
        // The whole stored hotel list is rebuilt from the flow's current value on each call. A
        // missing name becomes empty, missing dates become 0, and cost and location stay null.
        val hotelDetailsList = _hotelList.value.map { hotelState ->
            val hotelName =
                hotelState.hotelName.data ?: ""
            val checkIn =
                hotelState.checkInDate.data ?: 0L
            val checkout =
                hotelState.checkOutDate.data ?: 0L
            val totalRate =
                hotelState.costPerNight.data
            val flightDest =
                hotelState.hotelLocation?.data

            AddHotelDetails(
                flightDest,
                checkIn,
                checkout,
                hotelName,
                totalRate)
        }.sortedWith(HotelCheckInComparator())
        // The sum is the nightly rate times whole days for each hotel. For example, 100 per night
        // from one check-in to a checkout 2 days later adds 200.
        val hotelCost = manageTripCost.sumHotelCosts(hotelDetailsList)
        val tripApprovalHotelDetails = TripApprovalHotelDetails(hotelDetailsList.toMutableList(), hotelCost)
        // This replaces any hotel details stored earlier rather than appending to them.
        tripApprovalRepository.setHotelDetails(tripApprovalHotelDetails)
    }

    /**
     * Automatically prepopulate some fields
     */
    override fun getHotelTextFieldState(): HotelTextFieldState {
        // Only the first entry of the stored flight list is used. With no flights, a default empty
        // state is returned.
        val firstFlight = getFirstFlight()
        val flightArrivalLabel = firstFlight?.let {
            manageDateTime.formatTimestamp(it.flightDate)
        }
        val hotelLocationState = HotelTextFieldState()
        firstFlight?.let {flight ->
            hotelLocationState.run {
                checkInDate = GenericTextFieldState(flight.flightDate, flightArrivalLabel.orEmpty())
                flight.flightTo?.let {
                    // The displayed text for the location field is the mapped location's location
                    // property.
                    val hotelLocation = mapAirportToHotelLocation(it)
                    this.hotelLocation = GenericTextFieldState(hotelLocation, hotelLocation.location)
                }
            }
        }
        return hotelLocationState
    }

    /**
     * Returns null when there are no flight details, no list, or an empty list.
     */
    fun getFirstFlight(): AddFlightDetails? =
        tripApprovalRepository.getFlightDetails()?.flightList?.firstOrNull()

    override fun searchLocations(query: String, locationType: String) =
        placeDetailsDatasource.getLocationDetailsFromAddress(query, locationType)

    /**
     * When no place can be extracted from the intent, a default HotelLocation is returned and
     * logged.
     */
    override fun parseHotelLocation(intent: Intent): HotelLocation {
        val destination = locationResultMapper.extractLocation(intent)
        val hotelLocation = HotelLocation()
        return destination?.let { dest ->
            val airportCode: String? = if (dest.nearestAirport != null) {
                dest.nearestAirport.code ?: ""
            } else if (dest.type == "airports") {
                dest.placeId
            } else ""
            val country = dest.country
            val state = dest.state
            val city = dest.city
            // A missing or empty city code becomes "".
            val cityCode = if (city?.code != null && !city.code.equals("", true)) city.code else ""
            // The city code fills both the second and the third field
            hotelLocation.copy(
                if (city != null) { city.name } else { "" },
                cityCode,
                cityCode,
                if (country != null) { country.code } else { "" },
                if (country != null) { country.name } else { "" },
                dest.name,
                dest.itemType,
                dest.type,
                dest.placeId ?: "",
                airportCode,
                if (state != null) state.code else "",
                if (state != null) state.name else ""
            )
        } ?: hotelLocation.also {
            // The location is serialized with Gson only when logging is on.
            if (AppLog.isLoggingEnabled()) {
                AppLog.error("hotelLocation new: ", Gson().toJson(it))
            }
        }
    }


    /**
     * With no stored hotel details this returns an empty collection. Each row gets the location
     * text, formatted check-in and checkout labels, and the cost as its string form.
     */
    override fun getRecentSearches(): Collection<HotelTextFieldState> {
        val tripDetails = tripApprovalRepository.getHotelDetails()
        val hotelDetails = tripDetails?.hotelList ?: arrayListOf()

        return hotelDetails.map {
            HotelTextFieldState(
                GenericTextFieldState(it.hotelLocation, it.hotelLocation?.location.orEmpty()),
                GenericTextFieldState(it.hotelName),
                GenericTextFieldState(it.checkInDate, manageDateTime.formatTimestamp(it.checkInDate)),
                GenericTextFieldState(it.checkOutDate, manageDateTime.formatTimestamp(it.checkOutDate)),
                GenericTextFieldState(it.costPerNight, "${it.costPerNight}")
                )
        }
    }

    /**
     * Copies the city, country and airport code from the flight destination, and fixes itemType to
     * 0 and type to "airport". An all-airports destination leaves locationName empty; otherwise
     * the airport name is used.
     */
    fun mapAirportToHotelLocation(flightDestination: AirportLocation): HotelLocation {
        val location = if (flightDestination.isAllAirport) "" else flightDestination.airportName
        val cityCode = flightDestination.cityCode
        val cityName = flightDestination.cityName
        val countryCode = flightDestination.countryCode
        val countryName = flightDestination.countryName
        val airportCode = flightDestination.airportCode
        val hotelLocation =
            HotelLocation(
                cityCode = cityCode,
                cityName = cityName,
                countryCode = countryCode,
                countryName = countryName,
                airportCode = airportCode,
                itemType = 0,
                type = "airport",
                locationName = location)
        if (AppLog.isLoggingEnabled()) {
            AppLog.error(HotelDetailsUseCaseImpl::class.java.simpleName, "hotelLocation: ${Gson().toJson(hotelLocation)}")
        }
        return hotelLocation
    }

    /**
     * A null JSON location returns the old value unchanged. Otherwise the city, country, name,
     * airport code, item type and state fields are overwritten, while the other fields, such as
     * placeId and type, keep their old values. Unlike parseHotelLocation, a city code is copied as
     * is even when it is blank.
     */
    override fun mergeLocation(oldHotelLocation: HotelLocation, jsonLocation: JsonLocation?): HotelLocation {
        if (AppLog.isLoggingEnabled()) {
            AppLog.error("mapToHotelLocation new: ", Gson().toJson(jsonLocation))
        }
        return if (jsonLocation == null) {
            oldHotelLocation
        } else {
            val hotelCityCode: String? =
                if (jsonLocation.city != null) jsonLocation.city.code else ""
            // Uses the same airport code order as parseHotelLocation.
            val nearestAirport: String? = if (jsonLocation.nearestAirport != null) {
                jsonLocation.nearestAirport.code ?: ""
            } else if (jsonLocation.type == "airports") {
                jsonLocation.placeId
            } else {
                ""
            }
            val state = jsonLocation.state
            oldHotelLocation.copy(
                cityCode = hotelCityCode,
                cityName = if (jsonLocation.city != null) jsonLocation.city.name else "",
                countryCode = if (jsonLocation.country != null) jsonLocation.country.code else "",
                countryName = if (jsonLocation.country != null) jsonLocation.country.name else "",
                locationName = jsonLocation.name,
                airportCode = nearestAirport,
                itemType = jsonLocation.itemType,
                stateCode = if (state != null) state.code else "",
                stateName = if (state != null) state.name else ""
            )
        }
    }
}
