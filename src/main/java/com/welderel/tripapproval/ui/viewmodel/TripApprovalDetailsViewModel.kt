/*
 * Holds the flight, hotel and car-rental details of a trip approval as state flows for a screen to
 * observe. initializeData loads all three from the store and stores default user settings when the
 * store has none. Each remove method drops one item from its list and writes the updated object
 * back to the store. It then recomputes the hasDetails flag, so the flag follows the latest lists
 * after every change made here.
 */
package com.welderel.tripapproval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welderel.tripapproval.domain.model.AddCarDetails
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AddHotelDetails
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TripApprovalDetailsViewModel(
    private val tripApprovalRepository: TripApprovalStore,
    private val manageDateTime: TimeFormatter,
    private val manageUserSettings: UserSettingsProvider,
    private val manageTripCost: TripCostCalculator
) : ViewModel() {
    private val flightDetails = MutableStateFlow<TripApprovalFlightDetails?>(null)
    val getFlightDetailsFlow = flightDetails
    private val hotelDetails = MutableStateFlow<TripApprovalHotelDetails?>(null)
    val getHotelDetailsFlow = hotelDetails
    private val tripCost = MutableStateFlow<TripApprovalCarDetails?>(null)
    val getTripCostFlow = tripCost
    /**
     * Starts false and only changes through computeHasDetails, which runs after loading and after
     * each removal.
     */
    private var hasDetails = MutableStateFlow (false)
    val getHasDetailsFlow: StateFlow<Boolean> = hasDetails

    /**
     * Read again from the calculator on every access rather than cached.
     */
    val currencyLabel: String
        get() = manageTripCost.formatCostLabel(true)

    /**
     * True when at least one of the three lists has an item, with a null holder or null list
     * counting as empty; for example, no flights, null hotels and one car gives true.
     */
    private fun computeHasDetails() {
        hasDetails.value = (!flightDetails.value?.flightList.isNullOrEmpty() ||
                            !hotelDetails.value?.hotelList.isNullOrEmpty() ||
                            !tripCost.value?.carList.isNullOrEmpty())
    }

    /**
     * Yields an empty string when there are no car details or no rental cost, instead of the text
     * "null".
     */
    val tripCostText: String get() = tripCost.value?.costOfRental?.toString() ?: ""
    val hotelCostText: String get() = hotelDetails.value?.totalHotelCost?.toString() ?: ""



    fun initializeData(){
        viewModelScope.launch{

            // Get initialList from repository:
            flightDetails.value = tripApprovalRepository.getFlightDetails()
            hotelDetails.value = tripApprovalRepository.getHotelDetails()
            tripCost.value = tripApprovalRepository.getTripApproval()

            // User settings are written only when the store returns none, so settings that are
            // already stored are not overwritten.
            if (tripApprovalRepository.getUserSettings() == null) {
                tripApprovalRepository.setUserSettings(manageUserSettings.getUserSettings())
            }

            // Runs after all three flows are set, so the flag reflects the freshly loaded data.
            computeHasDetails()
        }
    }



    fun removeCar(item: AddCarDetails) {
        // remove drops only the first element equal to item, and a missing item leaves the list
        // unchanged.
        val updatedList = tripCost.value?.carList?.toMutableList()?.apply { remove(item) }
        // When there are no car details or no list, the state stays null instead of gaining an
        // empty holder.
        tripCost.value = if (updatedList != null) {
            tripCost.value?.copy(carList = updatedList)
        } else {
            null
        }
        // Persists the new state, which may be null, so the store matches what the screen shows.
        tripApprovalRepository.setTripApproval(tripCost.value)
        computeHasDetails()
    }

    fun removeFlight(item: AddFlightDetails) {
        val updatedList = flightDetails.value?.flightList?.toMutableList()?.apply { remove(item) }
        // A missing flight cost becomes zero in the copied object, so a removal never leaves
        // flightCost null on a non-null holder.
        val cost = flightDetails.value?.flightCost ?: BigDecimal(0.0)
        flightDetails.value = if (updatedList != null) {
             flightDetails.value?.copy(flightList = updatedList, flightCost = cost)
        } else {
            null
        }
        tripApprovalRepository.setFlightDetails(flightDetails.value)
        computeHasDetails()
    }

    fun removeHotel(item: AddHotelDetails) {
        val updatedList = hotelDetails.value?.hotelList?.toMutableList()?.apply { remove(item) }
        hotelDetails.value = if (updatedList != null) {
            hotelDetails.value?.copy(hotelList = updatedList)
        } else {
            null
        }
        tripApprovalRepository.setHotelDetails(hotelDetails.value)
        computeHasDetails()
    }

    fun formatDate(timestamp: Long): String = manageDateTime.formatTimestamp(timestamp)

}
