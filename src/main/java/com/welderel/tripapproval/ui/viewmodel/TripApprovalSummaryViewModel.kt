/*
 * Holds the state behind the trip approval summary screen. initializeData copies flight, hotel and
 * car details from the store into state flows, then derives the total cost and the submit flag
 * from them. The purpose and remarks updaters keep the text fields current and recheck the flag.
 * onSubmitTripForApproval reads those same flows to build the request, so it relies on
 * initializeData having finished; before that, the details are null and the total is zero. It
 * turns the use case's download results into request states for the screen.
 */
package com.welderel.tripapproval.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.utils.common.utils.log.AppLog
import com.welderel.tripapproval.data.model.response.TripApprovalResponse
import com.welderel.tripapproval.data.usecase.TripApprovalRequestUseCase
import com.welderel.tripapproval.domain.model.TripApprovalCarDetails
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails
import com.welderel.tripapproval.domain.model.TripApprovalHotelDetails
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripApprovalRequestMapper
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import com.welderel.tripapproval.ui.screens.state.TripApprovalRequestState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import java.math.BigDecimal

class TripApprovalSummaryViewModel(
    private val tripApprovalRepository: TripApprovalStore,
    private val manageDateTime: TimeFormatter,
    private val manageTripCost: TripCostCalculator,
    private val submitTripApprovalRequest: TripApprovalRequestUseCase,
    private val tripApprovalMapper: TripApprovalRequestMapper,
) : ViewModel() {

    private val flightDetails = MutableStateFlow<TripApprovalFlightDetails?>(null)
    private val hotelDetails = MutableStateFlow<TripApprovalHotelDetails?>(null)
    /**
     * Holds the car details from getTripApproval; its carList feeds the total and the submit flag,
     * and its costOfRental feeds getTotalCostText.
     */
    private val tripCostSummary = MutableStateFlow<TripApprovalCarDetails?>(null)
    /**
     * Each text field keeps both data and textToDisplay. The submit flag checks data while the
     * request sends textToDisplay, and both updaters set them to the same string.
     */
    private val tripPurposeState = MutableStateFlow(GenericTextFieldState<String>())
    private val remarksState = MutableStateFlow(GenericTextFieldState<String>())
    private val totalCost = MutableStateFlow(BigDecimal.ZERO)
    private val canSubmit = MutableStateFlow(false)
    private val submitResult = MutableStateFlow<TripApprovalRequestState?>(null)

    /**
     * These three are exposed as mutable flows, but writing to them from outside does not
     * recompute totalCost or canSubmit; only initializeData and the updaters do that.
     */
    val tripCostStateFlow: MutableStateFlow<TripApprovalCarDetails?> get() = tripCostSummary
    val flightDetailsStateFlow: MutableStateFlow<TripApprovalFlightDetails?> get() = flightDetails
    val hotelDetailsStateFlow: MutableStateFlow<TripApprovalHotelDetails?> get() = hotelDetails
    val totalCostFlow: StateFlow<BigDecimal> = totalCost
    val tripPurposeFlow: StateFlow<GenericTextFieldState<String>> get() = tripPurposeState
    val remarksFlow: StateFlow<GenericTextFieldState<String>> get() = remarksState
    val canSubmitFlow: StateFlow<Boolean> get() = canSubmit
    val submitResultFlow: StateFlow<TripApprovalRequestState?> = submitResult
    /**
     * Computed on each read by formatCostLabel(true), the same call that supplies currencyCode on
     * submit.
     */
    val defaultCurrency: String get() = manageTripCost.formatCostLabel(true)

    fun initializeData() {
        viewModelScope.launch {
            flightDetails.value = tripApprovalRepository.getFlightDetails()
            hotelDetails.value = tripApprovalRepository.getHotelDetails()
            tripCostSummary.value = tripApprovalRepository.getTripApproval()

            // Flight cost comes from the whole flight details, and hotel and car costs come from
            // their lists; the fourth cost is passed as null. This runs after all three loads, so
            // it never sees stale inputs.
            totalCost.value = manageTripCost.getTotalTripCost(
                manageTripCost.calculateFlightCost(flightDetails.value),
                manageTripCost.sumHotelCosts(hotelDetails.value?.hotelList),
                manageTripCost.sumFlightCosts(tripCostSummary.value?.carList),
                null
            )
            // Run last, so the flag sees the freshly loaded lists and any purpose typed before
            // loading finished.
            updateSubmitEnabled()
        }
    }

    fun onSubmitTripForApproval(): Flow<TripApprovalRequestState> {
        // Reads the current flow values, so if initializeData has not completed, the details go in
        // as null and the total as 0.0.
        val requestsTripApproval = tripApprovalMapper.createTripApprovalRequest(
            purpose = tripPurposeState.value.textToDisplay,
            remarks = remarksState.value.textToDisplay,
            totalCost = totalCost.value.toDouble(),
            currencyCode = manageTripCost.formatCostLabel(true),
            hotelDetailsUI = hotelDetails.value,
            flightDetailsUI = flightDetails.value,
            carDetailsUI = tripCostSummary.value
        )
        // Gson serializes the request only when logging is on.
        if (AppLog.isLoggingEnabled()) AppLog.error("onSubmitTripForApproval: ", Gson().toJson(requestsTripApproval))
        return submitTripApprovalRequest.submitTripApprovalRequest(requestsTripApproval).mapLatest {

            when (it) {
                is DownloadResult.KeyedResult<*> -> {
                    // A keyed result counts as an error; its tag, or "" when null, serves as both
                    // the message and the descriptor subtitle.
                    TripApprovalRequestState.OnErrorRequest(
                        it.tag.orEmpty(),
                        ErrorDescriptor(
                            screen = "TripApprovalReq",
                            action = "RefreshTrip",
                            subtitle = it.tag.orEmpty()
                        )
                    )
                }


                is DownloadResult.EmptyResult<*> -> {
                    TripApprovalRequestState.OnRequest

                }

                else -> {
                    if (AppLog.isLoggingEnabled()) AppLog.error("DATA Response: ", Gson().toJson(it))
                    // Any other result counts as a success; a null payload, data or tripId gives
                    // an empty transactionGUID rather than a failure.
                    val data = it.payload as TripApprovalResponse?
                    TripApprovalRequestState.OnSuccessRequest(transactionGUID = data?.data?.tripId.orEmpty())
                }

            }
        }
    }

    fun updateTripPurpose(tripPurpose: String) {
        tripPurposeState.value = tripPurposeState.value.copy(
            data = tripPurpose,
            textToDisplay = tripPurpose
        )
        // Rechecked on every change, so clearing the purpose to "" turns canSubmit false even with
        // flights loaded.
        updateSubmitEnabled()
    }

    fun updateRemarks(remarks: String) {
        remarksState.value = remarksState.value.copy(
            data = remarks,
            textToDisplay = remarks
        )
        updateSubmitEnabled()
    }

    fun formatDate(timestamp: Long): String {
        return manageDateTime.formatTimestamp(timestamp)
    }

    // Submitting needs at least one flight, hotel or car and a trip purpose.
    private fun updateSubmitEnabled() {
        // The == true check treats a null container or null list the same as an empty one. For
        // example, one hotel and purpose "Client visit" give true, while one hotel and purpose ""
        // give false.
        val hasFlights = flightDetails.value?.flightList?.isNotEmpty() == true
        val hasHotels = hotelDetails.value?.hotelList?.isNotEmpty() == true
        val hasCars = tripCostSummary.value?.carList?.isNotEmpty() == true
        val hasPurpose = tripPurposeState.value.data?.isNotEmpty() == true
        canSubmit.value = (hasFlights || hasHotels || hasCars) && hasPurpose
    }

    fun getTotalCostText(): String {
        // Null car details, or a cost of zero or below, give "" so the screen shows no figure;
        // 85.50 gives "85.50". The > comparison uses compareTo, so scale does not matter.
        val cost = tripCostSummary.value?.costOfRental ?: BigDecimal(0.0)
        return if (cost > BigDecimal.ZERO) cost.toString() else ""
    }

    fun getTotalHotelCostText(): String {
        // Applies the same rule as getTotalCostText to the hotel total.
        val cost = hotelDetails.value?.totalHotelCost ?: BigDecimal(0.0)
        return if (cost > BigDecimal.ZERO) cost.toString() else ""
    }
}
