/*
 * Drives the in-trip modify-flight screen. It launches penalties requests through the repository
 * and folds their emissions into one mutable view state via ModifyFlowCollector, exposed as
 * LiveData. The state has no value until clearViewState seeds it, and getModifyData and updateStep
 * only change and post again whatever object is already there. Helper methods judge a response
 * (missing ticket number, which error popup to show) and turn forecast items into journey rows for
 * the list.
 */
package com.welderel.flightmodify.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.galletix.schemas.itinerary.Flight
import com.galletix.utils.AppContext
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.time.SystemTimeSource
import com.welderel.flightmodify.data.ModifyFlightRepository
import com.welderel.flightmodify.data.entities.ModifyFlightRequest
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.ui.ForecastItemState
import com.welderel.ui.itembase.FlightTimes
import kotlinx.coroutines.launch

class ModifyInTripViewModel(modifyRepository: ModifyFlightRepository) : ViewModel() {

    private val repository = modifyRepository

    /**
     * Created without a value, so getModifyData and updateStep show nothing until the value posted
     * by clearViewState has been delivered on the main thread.
     */
    val viewState = MutableLiveData<ModifyFlightFareRulesView>()

    /**
     * Replaced as a whole by buildJourneyViews; it stays null until that runs, or when it is given
     * a null list.
     */
    var journeyViews: MutableList<ExistingFlightInsideJourneyDataView>? = null
        private set

    fun getModifyData(currentItemFlight: Flight)  = viewModelScope.launch {
        // The state object is captured once, and the collector later changes this same instance,
        // so if it is null here every emission does nothing.
        val state = viewState.value
        state?.currentItemFlight = currentItemFlight
        val observeModifyFlow = repository.getPenalties(ModifyFlightRequest(currentItemFlight.pnr), "2")

        // Collection runs in viewModelScope and is cancelled when the ViewModel is cleared.
        observeModifyFlow.collect(ModifyFlowCollector(state,this@ModifyInTripViewModel))
    }

    /**
     * Unlike getModifyData, this hands the raw flow back to the caller to collect, and a null pnr
     * is sent as an empty string.
     */
    fun observeModifyFlow(it: String?) =
            repository.getPenalties(ModifyFlightRequest(it ?: ""), "1")

    // Only the first penalty entry is checked; no penalties means no missing ticket number.
    fun hasEmptyTicketNumber(modifyResponse: ModifyResponse?): Boolean {
        val key = modifyResponse?.penalty?.keys?.firstOrNull() ?: return false
        val fareRule = modifyResponse?.penalty?.get(key)
        // A ticketNumber that is null and one that is empty both count as missing, so "" returns
        // true.
        return fareRule?.ticketNumber.orEmpty().isEmpty()
    }

    fun clearViewState() {
        // Posts a new default instance (TRIP_DETAILS step, noTicketNumbers false). Later
        // getModifyData and updateStep calls work on it once it is delivered.
        viewState.postValue(ModifyFlightFareRulesView())
    }

    fun sendConversationMessage(pnr: String) {
        viewModelScope.launch {
            // DiscardingCollector ignores every emission; collecting only makes the request run.
            repository.sendConversationMessageRequest(pnr)
                .collect(DiscardingCollector)
        }
    }

    fun buildJourneyViews(forecastItemsList: List<ForecastItemState>?) {
        // A null list leaves journeyViews null. Otherwise there is one row per item in input
        // order, with the ArrayList presized to the list's length.
        journeyViews = forecastItemsList?.mapTo(ArrayList(forecastItemsList.size)) {
            val item = it.itineraryItem
            // hasETicket uses the item's own eticket and falls back to the first leg's only when
            // that is null; the chosen value must be non-empty.
            val existingFlight = if (item is Flight) {
                // FlightTimes.arrivalTime reads the flight's departure end; getSpecificLocation(true) is its DestinationLocation.
                ModifiedFlight(
                        pnr = item.pnr,
                        mostOriginalDate = FlightTimes.arrivalTime(item),
                        originalDateTime = item.firstLeg?.legDepartureDate,
                        mostDestinationDate = FlightTimes.departureTime(item),
                        destinationLocationCity = item.getSpecificLocation(true)?.city,
                        originLocationCity = item.getSpecificLocation(false)?.city,
                        destinationLocationCityId = item.getSpecificLocation(true)?.cityId,
                        originLocationCityId = item.getSpecificLocation(false)?.cityId,
                        airlineCode = item.firstLeg?.legAirlineCode,
                        number = item.firstLeg?.flightNumber?.toString(),
                        originAirportCode = item.firstLeg?.legOriginAirport,
                        destinationAirportCode = item.firstLeg?.legArrivalAirport,
                        originAirportName = item.getSpecificLocation(false)?.name,
                        destinationAirportName = item.getSpecificLocation(true)?.name,
                        hasETicket = !(item.eticket ?: item.firstLeg?.legEticket).isNullOrEmpty()

                )
            } else {
                // Items that are not flights still get a row, but it carries no flight details.
                null
            }
            // The past flag is true only for Flight items whose isInPast check against the system
            // clock passes.
            ExistingFlightInsideJourneyDataView(existingFlight, it.itemType, item is Flight && item.isInPast(SystemTimeSource()))
        }
    }

    fun updateStep(step: ModifyStep) {
        // Changes the current instance in place and posts it again; if no state has been seeded,
        // the step is dropped without notice.
        val state = viewState.value
        state?.step = step
        state?.let {
            viewState.postValue(it)
        }
    }

    fun buildErrorPopup(it: ModifyResponse?, failure: ReactiveResponseWrapper.ErrorInfo?): ErrorPopup? =
            if(!failure?.error?.errorMessage.isNullOrEmpty() && !failure?.error?.errorTitle.isNullOrEmpty()){
                // The !! operators rely on the condition above having found both strings
                // non-empty.
                ErrorPopup(failure?.error?.errorMessage!!, failure.error?.errorTitle!!)
            } else if (it?.shoppingValidity?.isValidForShopping == false && it.shoppingValidity.reasonCode == "SIV12"){
                ErrorPopup(AppContext.getString(R.string.modify_select_error_message_popup_ticket),
                        AppContext.getString(R.string.modify_select_error_title))
            } else if ( !(it?.shoppingValidity?.isValidForShopping == true )){
                ErrorPopup(AppContext.getString(R.string.modify_select_error_message_popup),
                        AppContext.getString(R.string.modify_select_error_title))
            } else null
}
