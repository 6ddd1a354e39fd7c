/*
 * Loads the flight, hotel and rental details of a trip approval from the store and exposes them,
 * plus a combined total cost, as state flows for a summary screen. The cost text getters turn
 * missing or non-positive amounts into blank strings. Until initializeData is called, the flows
 * hold only their initial null or zero values.
 */
package com.welderel.tripapproval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TripApprovalSuccessViewModel(
    private val tripApprovalRepository: TripApprovalStore,
    private val manageTripCost: TripCostCalculator,
    private val manageDateTime: TimeFormatter
) : ViewModel() {
    private val flightDetails = MutableStateFlow<TripApprovalFlightDetails?>(null)
    val flightCostFlow: StateFlow<TripApprovalFlightDetails?> = flightDetails
    private val hotelDetails = MutableStateFlow<TripApprovalHotelDetails?>(null)
    val hotelCostFlow: StateFlow<TripApprovalHotelDetails?> = hotelDetails
    private val tripCost = MutableStateFlow<TripApprovalCarDetails?>(null)
    val tripCostFlow = tripCost
    private var totalCost = MutableStateFlow(BigDecimal.ZERO)
    val totalCostFlow: StateFlow<BigDecimal> = totalCost

    val currencyLabel: String get() = manageTripCost.formatCostLabel(true)
    /**
     * Blank unless the rental cost is strictly positive; for example, a cost of 0.00 gives "" and
     * a cost of 120.50 gives "120.50".
     */
    val tripCostText: String get() {
        val rental = tripCost.value?.costOfRental ?: BigDecimal.ZERO
        return if (rental > BigDecimal.ZERO) rental.toString() else ""
    }
    /**
     * Follows the same rule as tripCostText, so a missing or zero hotel total is shown as blank.
     */
    val hotelCostText: String get() {
        val hotelCost = hotelDetails.value?.totalHotelCost ?: BigDecimal.ZERO
        return if (hotelCost > BigDecimal.ZERO) hotelCost.toString() else ""
    }

    fun initializeData(){
        viewModelScope.launch {
            // Get initialList from repository:
            flightDetails.value = tripApprovalRepository.getFlightDetails()
            hotelDetails.value  = tripApprovalRepository.getHotelDetails()
            tripCost.value      = tripApprovalRepository.getTripApproval()
        }
        // The total comes from the flight, hotel and rental costs the flows hold at this point,
        // with each missing one passed as null and null given as the fourth argument.
        totalCost.value = manageTripCost.getTotalTripCost(
            flightDetails.value?.flightCost,
            hotelDetails.value?.totalHotelCost,
            tripCost.value?.costOfRental,
            null
        )
    }

    fun formatDate(timestamp: Long): String = manageDateTime.formatTimestamp(timestamp)
}
