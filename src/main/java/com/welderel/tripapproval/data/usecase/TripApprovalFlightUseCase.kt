/*
 * Backs the flight step of trip approval: it builds and prefills flight entries, reads airport
 * picks from an Intent, lists cabin classes and saves data to TripApprovalStore. Flight lists are
 * stored sorted by date. The default origin airport saved by setAirportLocation becomes the origin
 * of each new entry from getAddFlightDetails.
 */
package com.welderel.tripapproval.data.usecase

import android.content.Intent
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.FlightDetailsUseCase
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor
import flight.dorrovik.Consts.CabinClass
import java.math.BigDecimal

class TripApprovalFlightUseCase(
    private val tripApprovalRepository: TripApprovalStore,
    private val placeDetailsDatasource: PlaceDetailsDataSource,
    private val locationResultMapper: SelectedPlaceExtractor
) : FlightDetailsUseCase {

    /**
     * The new leg also heads back to the given leg's origin and keeps its class. Null details give
     * no endpoints and coach class.
     */
    override fun updateAddFlightDetails(details: AddFlightDetails?): AddFlightDetails {
        // The next leg starts where the given one ends.
        return AddFlightDetails(
            flightFrom = details?.flightTo,
            flightTo = details?.flightFrom,
            flightClass = details?.flightClass ?: CabinClass.coach.toString(),
        )
    }

    override fun getFlightDetails(): TripApprovalFlightDetails? {
        return tripApprovalRepository.getFlightDetails()
    }

    override fun parseAirportLocation(intent: Intent): AirportLocation {
        val airportPlace = locationResultMapper.extractAirport(intent)
        val airportLocation = airportPlace.let {
            // An "all airports" pick keeps its code only in airportCode, while cityCode stays
            // empty. A missing pick gives empty fields and isAllAirport false.
            val code = if (it?.isAllAirports != true) {
                it?.code ?: ""
            } else {
               ""
            }
            AirportLocation(
                airportName = it?.name ?: "",
                cityId = it?.cityId ?: "",
                airportCode = it?.code ?: "",
                cityName = it?.city ?: "",
                isAllAirport = it?.isAllAirports ?: false,
                countryCode = it?.countryCode ?: "",
                countryName = it?.country ?: "",
                cityCode = code,
            )
        }

        return airportLocation
    }

    /**
     * The total is stored as given, not recomputed, next to a date-sorted copy of the list.
     */
    override fun updateTotalAmount(
        flightList: SnapshotStateList<AddFlightDetails>,
        totalCost: BigDecimal
    ) {
        val details = TripApprovalFlightDetails(
            flightList = flightList.sortedWith(FlightDateComparator()).toMutableList(),
            flightCost = totalCost
        )

        tripApprovalRepository.setFlightDetails(details)
    }

    /**
     * Lists the cabin classes in a fixed order, with coach first; coach is also the default class.
     */
    override fun getAirports(): List<CabinClass> {
        return mutableListOf(
            CabinClass.coach,
            CabinClass.premiumEconomy,
            CabinClass.business,
            CabinClass.first
        )
    }

    /**
     * Missing settings or a missing home location send an empty city id to the lookup.
     */
    override fun loadAirports() =
        tripApprovalRepository.getUserSettings().let { userSettings ->
            placeDetailsDatasource.getNearestAirportFromHomeLocation(userSettings?.homeLocation?.homeCityID
                ?: "")
        }

    /**
     * Changes the stored settings object and then saves it back. When no settings exist, nothing
     * is saved.
     */
    override fun setAirportLocation(airportLocation: AirportLocation) {
        val settings = tripApprovalRepository.getUserSettings()
        settings?.defaultAirportLocation = airportLocation
        settings?.let { tripApprovalRepository.setUserSettings(it) }
    }

    override fun getAddFlightDetails(): AddFlightDetails {
        val defaultUserSettings = tripApprovalRepository.getUserSettings()
        return AddFlightDetails(
            flightClass = CabinClass.coach.toString(),
            flightFrom = defaultUserSettings?.defaultAirportLocation
        )
    }
}
