/*
 * Backs the car-rental step of trip approval: it turns picked places into CarLocation values,
 * prefills entry forms and saves the car list. A place arrives either as an Intent, read through
 * SelectedPlaceExtractor, or as a JsonLocation, and is mapped field by field into a CarLocation.
 * Saved cars live in TripApprovalStore. getRecentSearches turns them back into form states with
 * formatted dates, and collectResults does the reverse: it sorts the forms by pick-up date and
 * stores them with a total from TripCostCalculator. A new form takes its pick-up date and place
 * from the first stored flight.
 */
package com.welderel.tripapproval.data.usecase

import android.app.Application
import android.content.Intent
import com.google.gson.Gson
import com.galletix.cwttogo.R
import com.utils.common.request.json.parser.JsonLocation
import com.utils.common.utils.log.AppLog
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.CarLocation
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.CarLocationUseCase
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import java.math.BigDecimal

class TripApprovalCarUseCase(
    private val application: Application,
    private val tripApprovalRepository: TripApprovalStore,
    private val manageDateTime: TimeFormatter,
    private val locationResultMapper: SelectedPlaceExtractor,
    private val manageTripCost: TripCostCalculator,
    private val placeDetailsDatasource: PlaceDetailsDataSource
) : CarLocationUseCase {

    /**
     * Returns an empty CarLocation when the Intent holds no place; otherwise it maps the place's
     * city, country, state, name and ids.
     */
    override fun parseCarLocation(intent: Intent): CarLocation {
        val location = locationResultMapper.extractLocation(intent)
        val carLocation = CarLocation()
        location?.let { hotelDetails ->
            // A nearest airport wins; an airport result uses its own place id.
            val locationId =
                if (hotelDetails.nearestAirport != null) {
                    hotelDetails.nearestAirport.code ?: ""
                } else if (hotelDetails.type == "airports") {
                    hotelDetails.placeId
                } else {
                    ""
                }
            val stateJson = hotelDetails.state
            val cityJson = hotelDetails.city
            val countryJson = hotelDetails.country
            // Both cityId and cityCode get this value, which is empty when the city is missing or
            // its code is null or empty.
            val cityCode = if (cityJson?.code.isNullOrEmpty()) "" else cityJson.code
            // This return leaves the method from inside let, so only an empty location reaches the
            // log below.
            return carLocation.copy(
                cityName = cityJson?.name ?: "",
                cityId = cityCode,
                cityCode = cityCode,
                countryCode = countryJson?.code ?: "",
                countryName = countryJson?.name ?: "",
                locationName = hotelDetails.name,
                itemType = hotelDetails.itemType,
                type = hotelDetails.type,
                placeID = hotelDetails.placeId ?: "",
                airportCode = locationId,
                stateCode = stateJson?.code ?: "",
                stateName = stateJson?.name ?: ""
            )
        }

        if (AppLog.isLoggingEnabled()) {
            AppLog.error("hotelLocation new: ", Gson().toJson(carLocation))
        }
        return carLocation
    }

    /**
     * Hands the address and locale straight to the place data source; results come back in
     * whatever form that source returns.
     */
    override fun searchLocations(address: String, locale: String) =
        placeDetailsDatasource.getLocationDetailsFromAddress(address, locale)

    /**
     * Rebuilds one form state per saved car, keeping each raw value next to its display text. With
     * no saved approval or car list, the result is an empty list.
     */
    override fun getRecentSearches(): Collection<CarTextFieldState> {
        return tripApprovalRepository.getTripApproval()?.carList?.map { carList ->
            CarTextFieldState(
                pickUpLocation = GenericTextFieldState(
                    data = carList.pickUpLocation,
                    textToDisplay = carList.pickUpLocation?.location ?: ""
                ),
                costOfRental = GenericTextFieldState(
                    data = carList.costOfRental,
                    textToDisplay = (carList.costOfRental ?: "").toString()
                ),
                dropOffLocation = GenericTextFieldState(
                    data = carList.dropOffLocation,
                    textToDisplay = carList.dropOffLocation?.location ?: ""
                ),
                dropOffDate = GenericTextFieldState(
                    data = carList.dropOffDate,
                    textToDisplay = manageDateTime.formatTimestamp(carList.dropOffDate)
                ),
                pickupDate = GenericTextFieldState(
                    data = carList.pickUpDate,
                    textToDisplay = manageDateTime.formatTimestamp(carList.pickUpDate)
                ),
                carType = GenericTextFieldState(
                    data = carList.carType,
                    textToDisplay = carList.carType
                )
            )
        } ?: listOf()
    }

    /**
     * Prefills only from the first stored flight: its date becomes the pick-up date and its
     * destination airport the pick-up place. With no stored flight, the blank default state is
     * returned.
     */
    override fun getCarTextFieldState(): CarTextFieldState {
        val carTextFieldState = CarTextFieldState()
        val flightDetails = getFirstFlightDetails()
        val hotelDetails = getFirstHotelDetails()

        if (flightDetails != null) {
            val formattedDate = manageDateTime.formatTimestamp(flightDetails.flightDate)
            carTextFieldState.pickupDate.data = flightDetails.flightDate
            carTextFieldState.pickupDate.textToDisplay = formattedDate

            flightDetails.flightTo?.let {
                val carLocation = toCarLocation(it)
                carTextFieldState.pickUpLocation.data = carLocation
                carTextFieldState.pickUpLocation.textToDisplay = carLocation.location
            }
        }
        return carTextFieldState
    }

    /**
     * Overlays the new place's city, country, state, name, item type and airport code on the old
     * location. Fields it does not set, such as placeID, cityId and type, keep their old values. A
     * null jsonLocation returns the old location unchanged.
     */
    override fun mergeLocation(
        oldCarLocation: CarLocation,
        jsonLocation: JsonLocation?
    ): CarLocation {
        var mergedData: CarLocation = oldCarLocation
        jsonLocation?.let { hotelDetails ->
            val cityCode = if (hotelDetails.city != null) hotelDetails.city.code else ""
            val airportCode = if (hotelDetails.nearestAirport != null) {
                hotelDetails.nearestAirport.code ?: ""
            } else if (hotelDetails.type == "airports") {
                hotelDetails.placeId
            } else {
                ""
            }
            val stateJson = hotelDetails.state
            val cityJson = hotelDetails.city
            val countryJson = hotelDetails.country
            val carDetails = oldCarLocation
            // The place must carry a city and a country, since the !! casts throw when either is
            // null.
            mergedData = carDetails.copy(
                cityName = cityJson!!.name,
                cityCode = cityCode,
                countryCode = countryJson!!.code,
                countryName = countryJson.name,
                locationName = hotelDetails.name,
                itemType = hotelDetails.itemType,
                airportCode = airportCode,
                stateCode = if (stateJson != null) stateJson.code else "",
                stateName = if (stateJson != null) stateJson.name else ""
            )
        }
        return mergedData
    }

    /**
     * Returns the car class labels from the string-array resource, in resource order.
     */
    override fun getLocations(): List<String> {
        return application.resources.getStringArray(R.array.car_classes).toList()
    }

    /**
     * Missing dates become 0L and a missing car type becomes "", so dateless entries sort first.
     * For example, pick-up dates 200, missing and 100 are stored in the order 0, 100, 200. The
     * stored details replace the previous car details in the store.
     */
    override fun collectResults(_carList: MutableStateFlow<List<CarTextFieldState>>) {
        val carList = _carList.value.map { carTextFieldState ->
            val carType: String = carTextFieldState.carType.data ?: ""
            val pickUpDateTimeStamp =
                carTextFieldState.pickupDate.data ?: 0L
            val dropOffDateTimeStamp =
                carTextFieldState.dropOffDate.data ?: 0L
            val costOfRental = carTextFieldState.costOfRental.data
            AddCarDetails(
                pickUpLocation = carTextFieldState.pickUpLocation.data,
                dropOffLocation = carTextFieldState.dropOffLocation.data,
                pickUpDate = pickUpDateTimeStamp,
                dropOffDate = dropOffDateTimeStamp,
                carType = carType,
                costOfRental = costOfRental
            )
        }.sortedWith(CarDateComparator())
        val tripApprovalCarDetails: TripApprovalCarDetails =
            TripApprovalCarDetails(
                carList = carList,
                costOfRental = manageTripCost.sumFlightCosts(carList)
            )
        tripApprovalRepository.setTripApproval(tripApprovalCarDetails)
    }

    /**
     * Flight lists saved through updateTotalAmount are sorted by date, so this is the earliest
     * saved flight. Returns null when nothing is stored or the list is empty.
     */
    fun getFirstFlightDetails(): AddFlightDetails? {
        return tripApprovalRepository.getFlightDetails()?.flightList?.firstOrNull()
    }

    fun getFirstHotelDetails(): AddHotelDetails? {
        return tripApprovalRepository.getHotelDetails()?.hotelList?.firstOrNull()
    }

    /**
     * An "all airports" choice leaves the location name blank. The item type is fixed at 0 and the
     * type at "airport", unlike places parsed from an Intent, which keep their own values.
     */
    fun toCarLocation(airportLocation: AirportLocation): CarLocation {
        val carLocation = CarLocation(
            cityName = airportLocation.cityName,
            cityId = airportLocation.cityId,
            cityCode = airportLocation.cityCode,
            countryCode = airportLocation.countryCode,
            countryName = airportLocation.countryName,
            locationName = if (!airportLocation.isAllAirport) airportLocation.airportName else "",
            itemType = 0,
            type = "airport",
            airportCode = airportLocation.airportCode,
        )
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(
                TripApprovalCarUseCase::class.java.simpleName,
                "carLocation: ${Gson().toJson(airportLocation)}"
            )
        }
        return carLocation
    }
}
