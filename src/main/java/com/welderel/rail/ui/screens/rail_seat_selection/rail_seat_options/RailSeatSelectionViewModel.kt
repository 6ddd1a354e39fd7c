/*
 * Backs a rail seat selection screen with seats and paid extras for each leg. It snapshots
 * tickets, journeys, seat choices and extras from the settings manager into flows and Compose
 * state. Edits to seats and extra quantities replace those flows, and each quantity change
 * recomputes the price text. applySeatPreferenceStatus writes a seat status, the extras and the
 * seat group selections back to the manager.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.booking.request.SeatGroupSelection
import com.welderel.rail.data.entities.booking.request.SelectedSeatLocation
import com.welderel.rail.data.entities.booking.request.SelectedSeatPreference
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.EuSeatPreferencesStatus
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.Journey
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RailSeatSelectionViewModel(
    private val railManager: RailSettingsManager
) : ViewModel() {

    // --- STATE/FLOW ---
    private val ticketPairState = mutableStateOf<Pair<Ticket?, Ticket?>>(
        Pair(
            railManager.outwardTicket,
            railManager.inwardTicket
        )
    )

    /**
     * Extras total for display, null while nothing is selected; only formatTotalPrice writes it.
     */
    private val extrasPrice = MutableStateFlow<Double?>(null)

    /**
     * Journeys and the leg maps below are read from the itinerary once, at construction, and are
     * null when there is no itinerary.
     */
    private val journeys =
        MutableStateFlow<List<Journey>?>(
            railManager.getItinerary()?.journeys
        )
    private val legSeats =
        MutableStateFlow<Map<String, List<SeatSelectionItem>>?>(
            railManager.getItinerary()?.legSeats
        )
    private val legFreeExtras =
        MutableStateFlow<Map<String, List<Extra>>?>(
            railManager.getItinerary()?.legFreeExtras
        )
    private val legExtras =
        MutableStateFlow<Map<String, List<Extra>?>?>(
            railManager.getItinerary()?.legExtras
        )
    /**
     * Must stay declared after legExtras and extrasPrice, because formatTotalPrice reads the
     * former and writes the latter during initialisation.
     */
    private val priceText = MutableStateFlow(formatTotalPrice())

    // --- PUBLIC GETTERS ---
    fun getTicketPair(): MutableState<Pair<Ticket?, Ticket?>> = ticketPairState
    fun getJourneys(): StateFlow<List<Journey>?> = journeys
    fun getLegSeats() = legSeats
    fun getLegFreeExtras() = legFreeExtras
    fun getLegExtras() = legExtras
    fun getPriceText(): StateFlow<String> = priceText
    fun getExtrasPrice(): StateFlow<Double?> = extrasPrice
    /**
     * Read live from the manager on each call, unlike the snapshotted flows.
     */
    fun getDiscountAmount(): Double = railManager.getDiscountAmount()
    fun getServiceFee(): Double = railManager.getServiceFee()

    private fun formatTotalPrice(): String {
        val ticket = ticketPairState.value.first
        // The fare comes from the second ticket of the pair and falls back to 0.0 when that ticket
        // or its price is missing.
        val farePrice = ticketPairState.value?.second?.price ?: 0.0
        var totalExtras = 0.0
        // sum extras
        legExtras.value?.entries?.flatMap { it.value?.filter { extra -> extra.selectedQuantity > 0 } ?: emptyList() }
            ?.forEach { totalExtras += it.priceTimesSelectedQuantity }
        extrasPrice.value = if (totalExtras > 0.0) totalExtras else null
        // Discount and service fee are added to the fare and extras and passed to the first
        // ticket's getPrice; the result is empty when there is no first ticket.
        return ticket?.getPrice(farePrice + totalExtras + getDiscountAmount() + getServiceFee()) .orEmpty()
    }

    // --- HELPER: build seats selection ---
    private fun buildSeatGroupSelections(): List<SeatGroupSelection>? {
        val itinerary = railManager.getItinerary() ?: return null
        // Only the first journey's legs yield groups.
        val journey = itinerary.journeys?.firstOrNull() ?: return null
        val legs = journey.legs ?: return null

        return legs.mapNotNull { leg ->
            val seatList = legSeats.value?.get(leg.id) ?: return@mapNotNull null

            // Each preference field takes the first item with that title whose selection is set,
            // otherwise null.
            val carriageType = seatList.firstOrNull { it.title == "carriageType" && it.selected != null }?.selected?.id
            val deck = seatList.firstOrNull { it.title == "deck" && it.selected != null }?.selected?.id
            val direction = seatList.firstOrNull { it.title == "direction" && it.selected != null }?.selected?.id
            val facilities = seatList.firstOrNull { it.title == "facilities" && it.selectedList.isNotEmpty() }?.selectedList?.mapNotNull { it.id }
            val position = seatList.firstOrNull { it.title == "position" && it.selected != null }?.selected?.id
            val seatType = seatList.firstOrNull { it.title == "seatType" && it.selected != null }?.selected?.id

            val preference = SelectedSeatPreference(
                carriageType, deck, direction, facilities, position, seatType
            )

            // The location uses the first item carrying both a seat and a carriage, with the first
            // multi-selection id or blank as its third value.
            val location = seatList.firstOrNull { it.seat != null && it.carriage != null }?.let {
                SelectedSeatLocation(it.carriage.orEmpty(), it.seat.orEmpty(), it.selectedList.firstOrNull()?.id ?: "")
            }

            // A leg with no selected item gives no group, so the result can be shorter than the
            // leg list.
            seatList.firstOrNull { it.selected != null || it.selectedList.isNotEmpty() }?.let {
                SeatGroupSelection(
                    it.sectionId ?: "",
                    preference,
                    location
                )
            }
        }
    }

    // --- LOGIC METHODS ---
    fun applySeatPreferenceStatus() {
        val leftMandatory = (railManager.getItinerary()?.reservationOptions?.reservability == "mandatory")
        val leftNone = (railManager.getItinerary()?.reservationOptions?.reservability == "none")
        var legs = 0
        var selectedLegs = 0
        // The outward legs always count, and the last journey's legs are added only when an inward
        // ticket exists. A leg counts as selected once any of its items has a selection.
        railManager.getItinerary()?.journeys?.first()?.legs?.forEach { leg ->
            legs++
            if(legSeats.value?.get(leg.id)?.find { it.selected != null || it.selectedList.isNotEmpty() } != null)
                selectedLegs++
        }
        if(railManager.inwardTicket != null) {
            railManager.getItinerary()?.journeys?.last()?.legs?.forEach { leg ->
                legs++
                if(legSeats.value?.get(leg.id)?.find { it.selected != null || it.selectedList.isNotEmpty() } != null)
                    selectedLegs++
            }
        }

        // Seat preferences are available if either counted journey offers them.
        var availability = railManager.getItinerary()?.journeys?.first()?.hasSeatPreferences() ?: false
        if(railManager.inwardTicket != null) {
            availability = availability || (railManager.getItinerary()?.journeys?.last()?.hasSeatPreferences() ?: false)
        }

        // Example: mandatory reservation, availability true, 3 legs and 1 selected gives
        // MANDATORY_SOME_LEGS_SELECTED. When the reservation is not mandatory, "none" takes
        // priority over the selection counts.
        val seatStatus = when (leftMandatory) {
            true -> when {
                !availability -> {
                    EuSeatPreferencesStatus.MANDATORY_NOT_AVAILABLE
                }
                selectedLegs == 0 -> {
                    EuSeatPreferencesStatus.MANDATORY_NO_LEGS_SELECTED
                }
                selectedLegs == legs -> {
                    EuSeatPreferencesStatus.MANDATORY_ALL_LEGS_SELECTED
                }
                else -> EuSeatPreferencesStatus.MANDATORY_SOME_LEGS_SELECTED
            }
            else -> when {
                leftNone -> {
                    EuSeatPreferencesStatus.NOT_AVAILABLE
                }
                selectedLegs == 0 -> {
                    EuSeatPreferencesStatus.OPTIONAL_NO_LEGS_SELECTED
                }
                selectedLegs == legs -> {
                    EuSeatPreferencesStatus.OPTIONAL_ALL_LEGS_SELECTED
                }
                else -> {
                    EuSeatPreferencesStatus.OPTIONAL_SOME_LEGS_SELECTED}
            }
        }
        // Status, extras and seat groups are all pushed to the manager in one call.
        railManager.euSeatPreferencesStatus = seatStatus
        railManager.setLegExtras(legExtras.value)
        railManager.setSeatGroupSelections(buildSeatGroupSelections())
    }

    fun updateLegSeats(legId: String, listUpdate: List<SeatSelectionItem>) {
        // A copied map is assigned so the flow gets a new value rather than a mutated one; if the
        // map is null it stays null.
        val map = legSeats.value?.toMutableMap()
        map?.set(legId, listUpdate)
        legSeats.value = map
    }

    fun updateExtraQuantity(legId: String, id: String, toAdd: Boolean) {
        val map = legExtras.value?.toMutableMap()
        val list = map?.get(legId)?.toMutableList()
        var newQuantity: Int
        list?.forEachIndexed { index, it ->
            if (it.id == id) {
                // Steps by one and keeps the change only within 0..availableQuantity, e.g. 2 of 2
                // plus one stays 2.
                newQuantity = it.selectedQuantity + if (toAdd) 1 else -1
                if(newQuantity in 0..it.availableQuantity) {
                    list[index] = it.copy(
                        selectedQuantity = newQuantity
                    )
                }
            }
        }
        // An unknown legId stores a null list under that key.
        map?.set(legId, list)
        legExtras.value = map
        // The price text is recomputed, and extrasPrice with it, after every quantity change.
        priceText.value = formatTotalPrice()
    }
}
