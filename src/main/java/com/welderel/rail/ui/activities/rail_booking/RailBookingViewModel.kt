/*
 * The view model drives a step-by-step rail booking flow whose steps are named by plain strings.
 * createNextStepHandler returns the callback a step calls with its chosen value. That callback
 * stores the value in settingsManager and picks the next step through moveTo. updateForStep then
 * sets the title, outbound mode, top bar and navigation for the step now shown, held in Compose
 * state and read through the getters. The bottom sheet is a pair of flows (state and content)
 * changed only by openSheet and closeSheet. Every write through the nullable settingsManager does
 * nothing when it is null.
 */
package com.welderel.rail.ui.activities.rail_booking

import android.app.Application
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.AndroidViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailSearchData
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RailBookingViewModel(val settingsManager: RailSettingsManager?, private val app: Application) :
    AndroidViewModel(app) {
    private val timestamp: MutableState<Long> = mutableStateOf(System.currentTimeMillis())

    /**
     * This is false when settingsManager or lastSearchedStation is null, so such a search is
     * treated as one-way.
     */
    private fun isReturnTrip(): Boolean {
        return settingsManager?.lastSearchedStation?.state == RailSearchData.RailWayState.Return
    }

    val loading = MutableStateFlow(false)
    val navigationVisible = MutableStateFlow(true)
    /**
     * confirmValueChange returns false for every proposed target value. Together with
     * canDismissSheet, this means the sheet's visibility is meant to change only through openSheet
     * and closeSheet.
     */
    private val bottomSheetStateTemp =
        MutableStateFlow(
            ModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                Density(AppContext.getContext()),
                isSkipHalfExpanded = true,
                confirmValueChange = { false },
            ),
        )
    /**
     * Null means no content; closeSheet resets it to null after hiding.
     */
    private val sheetContentFlow = MutableStateFlow<RailBookingAction?>(null)

    val bottomSheetState: StateFlow<ModalBottomSheetState> get() = bottomSheetStateTemp
    val sheetContent: StateFlow<RailBookingAction?> get() = sheetContentFlow

    /**
     * This resets only the data derived after ticket choice (itinerary, seat preferences, booking
     * response). The journey items and tickets are kept.
     */
    private fun clearStationSelections() {
        settingsManager?.apply {
            itineraryResponse = null
            seatPreferencesRequest = null
            seatPreferences = null
            bookingResponse = null
        }
    }

    val travelerDetails get() = settingsManager?.settingsModel

    /**
     * An incomplete profile yields the traveler tab key with 777. A complete profile, or a null
     * travelerDetails, falls to the default key with 1.
     */
    val initialTab: Pair<String, Int>
        get() =
            if (travelerDetails?.isProfileIncomplete() == true) {
                "open_with_traveler_tab_key" to 777
            } else {
                "open_with_default_tab_key" to 1
            }

    private val outboundMode = mutableStateOf(true)
    private val showTopBar = mutableStateOf(true)
    private val currentStepName = mutableStateOf("")
    private val screenTitle = mutableStateOf("")

    /**
     * This returns an empty string when settingsManager, the chosen journey item or its formatted
     * duration is null. For example, isReturn = true with no inwardJourneyItem gives "".
     */
    fun getDurationText(isReturn: Boolean): String {
        val i = if (!isReturn) {
            settingsManager?.outwardJourneyItem ?: return ""
        } else {
            settingsManager?.inwardJourneyItem ?: return ""
        }
        return i.totalDurationFormatted() ?: ""
    }

    /**
     * True while the origin station has no ticket machine (its tickets have not been reviewed for
     * collection there); the ticket collection sheet reads it.
     */
    val ticketCollection: Boolean get() = hasValidSettings()

    /**
     * Touches the timestamp state, so readers of it recompose with the current time.
     */
    fun refreshAll() {
        timestamp.value = System.currentTimeMillis()
    }

    fun updateCurrency(currency: String) {
        settingsManager?.currencyCode = currency
    }

    fun getScreenTitle() = screenTitle.value
    fun getShowTopBar() = showTopBar.value
    fun getOutboundMode() = outboundMode.value
    fun getCurrentStepName() = currentStepName.value

    fun createNextStepHandler(
        currentStep: String,
        moveTo: (String) -> Unit,
    ): (Any?) -> Unit {
        // Any step other than the four from itinerary onward first clears derived selections.
        // Picking a journey or ticket again therefore discards an itinerary or booking built from
        // the earlier choice.
        return { payload ->
            val isFromItineraryScreen = currentStep == "RailItineraryCreationScreen"
            val isFromSeatPrefScreen = currentStep == "RailSeatPreferencesScreen"
            val isFromCheckoutScreen = currentStep == "RailCheckOutScreen"
            val isFromConfirmScreen = currentStep == "RailConfirmationScreen"
            if (!isFromItineraryScreen && !isFromSeatPrefScreen && !isFromCheckoutScreen && !isFromConfirmScreen) {
                clearStationSelections()
            }
            when (currentStep) {
                "RailSearchResultScreen" -> {
                    // The payload must be an Item here, and a Ticket in the ticket steps;
                    // otherwise the cast throws.
                    settingsManager?.outwardJourneyItem = (payload as Item)
                    moveTo("RailTicketScreen")
                }
                "RailTicketScreen" -> {
                    settingsManager?.outwardTicket = (payload as Ticket)
                    if (isReturnTrip()) {
                        moveTo("RailSearchResultScreenReturn")
                    } else {
                        moveTo("RailItineraryCreationScreen")
                    }
                }
                "RailSearchResultScreenReturn" -> {
                    settingsManager?.inwardJourneyItem = (payload as Item)
                    // A bundled outward ticket skips the separate return-ticket choice. For
                    // example, a return search then runs SearchResult → Ticket →
                    // SearchResultReturn → ItineraryCreation.
                    if (settingsManager?.outwardTicket?.bundle == true) {
                        moveTo("RailItineraryCreationScreen")
                    } else {
                        moveTo("RailTicketReturnScreen")
                    }
                }
                "RailTicketReturnScreen" -> {
                    settingsManager?.inwardTicket = (payload as Ticket)
                    moveTo("RailItineraryCreationScreen")
                }
                "RailItineraryCreationScreen" -> {
                    // priceUpdated decides whether the itinerary leads to seat preferences or to
                    // seating options.
                    if (settingsManager?.priceUpdated == true) {
                        moveTo("RailSeatPreferencesScreen")
                    } else {
                        moveTo("SeatingOptionsScreen")
                    }
                }
                "RailSeatPreferencesScreen" -> moveTo("RailCheckOutScreen")
                "RailCheckOutScreen" -> moveTo("RailConfirmationScreen")
                "RailConfirmationScreen" -> moveTo("RailConfirmationScreen")
            }
        }
    }

    /**
     * This is true only when isReviewed is false. A null settingsManager or a null isReviewed
     * gives false.
     */
    fun hasValidSettings(): Boolean = settingsManager?.isReviewed?.not() ?: false

    /**
     * Content is set before the sheet is shown, with a 200 ms pause between, so the sheet has
     * something to render as it appears. The call suspends until show() returns.
     */
    suspend fun openSheet(arg: RailBookingAction) {
        sheetContentFlow.value = arg
        delay(200L)
        bottomSheetStateTemp.value.show()
    }

    /**
     * The sheet is hidden before the content is cleared, so the content stays on screen during the
     * hide. If hide() is cancelled, the content is not cleared.
     */
    suspend fun closeSheet() {
        bottomSheetStateTemp.value.hide()
        sheetContentFlow.value = null
    }

    /**
     * Update UI states(title, bars, etc.) based on the current screen
     */
    fun updateForStep(currentStep: String) {
        // Only the confirmation step hides the top bar and navigation. Steps with no branch below,
        // such as RailItineraryCreationScreen, keep the previous title and outbound mode.
        setShowTopBar(currentStep != "RailConfirmationScreen")
        navigationVisible.value = currentStep != "RailConfirmationScreen"
        when (currentStep) {
            "RailSearchResultScreen" -> {
                setScreenTitle(app.getString(R.string.rail_select_outbound))
                // Outbound mode is true only on the two search-result steps, both outward and
                // return.
                setOutboundMode(true)
            }

            "RailTicketScreen" -> {
                setScreenTitle(app.getString(R.string.rail_outbound_ticket_options))
                setOutboundMode(false)
            }

            "SeatingOptionsScreen" -> {
                setScreenTitle(
                    app.getString(R.string.rail_seating_options_preferences)
                )
                setOutboundMode(false)
            }

            "RailConfirmationScreen" -> {
                setScreenTitle(
                    app.getString(R.string.rail_confirmation)
                )
                setOutboundMode(false)
            }

            "RailSearchResultScreenReturn" -> {
                setScreenTitle(app.getString(R.string.rail_select_return))
                setOutboundMode(true)
            }

            "RailTicketReturnScreen" -> {
                setScreenTitle(app.getString(R.string.rail_return_ticket_options))
                setOutboundMode(false)
            }

            "RailCheckOutScreen" -> {
                setScreenTitle(app.getString(R.string.rail_checkout))
                setOutboundMode(false)
            }

            "RailSeatPreferencesScreen" -> {
                setScreenTitle(app.getString(R.string.rail_seat_preferences))
                setOutboundMode(false)
            }
        }
    }

    /**
     * This is an alias of setShowTopBar. Its value holds until the next updateForStep call
     * overwrites it.
     */
    fun setTopBarVisible(visible: Boolean) {
        setShowTopBar(visible)
    }

    fun setShowTopBar(value: Boolean) {
        this.showTopBar.value = value
    }

    fun setOutboundMode(value: Boolean) {
        this.outboundMode.value = value
    }

    fun setCurrentStepName(screenName: String) {
        this.currentStepName.value = screenName
    }

    fun setScreenTitle(value: String) {
        this.screenTitle.value = value
    }

    /**
     * This is constant, matching the sheet state's confirmValueChange that rejects every change.
     */
    fun canDismissSheet(): Boolean = false
}
