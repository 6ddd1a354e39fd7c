/*
 * Keeps per-leg seat choices and paid extras for the itinerary held by railManager, and turns them
 * into a formatted total price and a seat-preference status. Each per-leg map sits in a
 * MutableStateFlow keyed by leg id. updateLegSeats and changeExtraQuantity replace whole maps so
 * that collectors see a new value. changeExtraQuantity also recomputes the total price and the
 * extras price. updateSeatPreferencesStatus reads the current maps, writes the status, the extras
 * map and the built seat selections back to railManager, and so must run after the last edit.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.booking.request.SeatGroupSelection
import com.welderel.rail.data.entities.booking.request.SelectedSeatLocation
import com.welderel.rail.data.entities.booking.request.SelectedSeatPreference
import com.welderel.rail.data.entities.seat_preferences.EuSeatPreferencesStatus
import com.welderel.rail.data.entities.seat_preferences.response.Extra
import com.welderel.rail.data.entities.seat_preferences.response.Journey
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The flows copy railManager's values once, at construction. serviceFeeAmount and taxAmount are
 * the only members that read railManager again on each call.
 */
class SeatPreferencesViewModel(
    private val railManager: RailSettingsManager
) : ViewModel() {

    val ticketState = mutableStateOf(railManager.outwardTicket to railManager.inwardTicket)
    private val journeysFlow = MutableStateFlow(railManager.itineraryResponse?.journeys)
    private val legSeatsFlow = MutableStateFlow(railManager.itineraryResponse?.getLegSeats())
    private val legFreeExtrasFlow = MutableStateFlow(railManager.itineraryResponse?.getLegFreeExtras())
    private val legExtrasFlow = MutableStateFlow<Map<String, List<Extra>?>?>(railManager.itineraryResponse?.getLegExtras())
    private val extrasPriceFlow = MutableStateFlow<Double?>(null)
    val extrasPrice: StateFlow<Double?> = extrasPriceFlow

    /**
     * This must be declared after ticketState, legExtrasFlow and extrasPriceFlow, because property
     * initializers run in order and computeTotalPrice reads all three.
     */
    private val totalPriceFlow = MutableStateFlow(computeTotalPrice())

    // Second ticket's price plus the selected paid extras and fees, formatted by the first ticket.
    private fun computeTotalPrice(): String {
        val (ticket1, ticket2) = ticketState.value
        val total2 = ticket2?.price ?: 0.0

        // Only extras with selectedQuantity above zero are kept, and null per-leg lists count as
        // empty.
        val extras: List<Extra> = legExtrasFlow.value
            ?.values
            ?.flatMap { it?.filter { extra -> extra.selectedQuantity > 0 } ?: emptyList() }
            ?: emptyList()
        val extrasPrice = extras.sumOf { it.priceTimesSelectedQuantity }
        // A zero sum is published as null, not 0.0.
        extrasPriceFlow.value = if (extrasPrice > 0.0) extrasPrice else null

        // For example, a ticket2 price of 40.0, one selected extra summing to 5.0, and getters
        // returning 2.0 and 3.0 give getPrice(50.0). If ticket1 is null the result is "".
        return ticket1?.getPrice(total2 + extrasPrice + serviceFeeAmount + taxAmount) ?: ""
    }

    /**
     * Covers only the first journey's legs. A leg with no item carrying a selection is dropped by
     * mapNotNull, so the list can be shorter than the leg count. Returns null when the itinerary,
     * journeys or legs are missing.
     */
    private fun buildSeatSelections(): MutableList<SeatGroupSelection>? {
        val selection = railManager.itineraryResponse?.journeys
            ?.firstOrNull()?.legs?.mapNotNull { leg ->
                val seatItems = legSeatsFlow.value?.get(leg.id)
                val preference = SelectedSeatPreference(
                    carriageTypeId = seatItems?.firstOrNull { it.title == "carriageType" && it.selected != null }?.selected?.id,
                    deckId = seatItems?.firstOrNull { it.title == "deck" && it.selected != null }?.selected?.id,
                    directionId = seatItems?.firstOrNull { it.title == "direction" && it.selected != null }?.selected?.id,
                    facilitiesIdList = seatItems?.firstOrNull { it.title == "facilities" && it.selectedList.isNotEmpty() }?.selectedList?.mapNotNull { it.id },
                    positionId = seatItems?.firstOrNull { it.title == "position" && it.selected != null }?.selected?.id,
                    seatTypeId = seatItems?.firstOrNull { it.title == "seatType" && it.selected != null }?.selected?.id
                )
                // The location is null when no item has both seat and carriage. The following
                // non-safe let still runs, so a group can carry a null location.
                seatItems?.firstOrNull { it.seat != null && it.carriage != null }
                    ?.let {
                        SelectedSeatLocation(
                            coachNumber = it.carriage ?: "",
                            seatNumber = it.seat ?: "",
                            seatSelectionId = it.selectedList.firstOrNull()?.id ?: ""
                        )
                    }.let { location ->
                        seatItems?.firstOrNull { it.selected != null || it.selectedList.isNotEmpty() }
                            ?.let {
                                // The group id comes from the first item with any selection, which
                                // need not be the item that supplied the location.
                                SeatGroupSelection(
                                    selectedGroupId = it.sectionId ?: "",
                                    selectedSeatPreference = preference,
                                    selectedSeatLocation = location
                                )
                            }
                    }
            }

        return selection?.toMutableList()
    }

    fun updateSeatPreferencesStatus() {
        // Only the exact strings "mandatory" and "none" are special. Any other value, including
        // null, is handled as optional.
        val reservability = railManager.itineraryResponse?.reservationOptions?.reservability
        val isMandatory = reservability == "mandatory"
        val isNotReservable = reservability == "none"

        var totalLegs = 0
        var selectedLegs = 0

        // first() and last() throw on an empty journeys list. A leg counts as selected when any of
        // its items has a single or multi selection.
        railManager.itineraryResponse?.journeys?.first()?.legs?.forEach { leg ->
            totalLegs++
            val seatItems = legSeatsFlow.value?.get(leg.id)
            val hasSelection = seatItems?.any { it.selected != null || it.selectedList.isNotEmpty() } == true
            if (hasSelection) selectedLegs++
        }

        // Inward legs are counted only when an inward ticket exists.
        if (railManager.inwardTicket != null) {
            railManager.itineraryResponse?.journeys?.last()?.legs?.forEach { leg ->
                totalLegs++
                val seatItems = legSeatsFlow.value?.get(leg.id)
                val hasSelection = seatItems?.any { it.selected != null || it.selectedList.isNotEmpty() } == true
                if (hasSelection) selectedLegs++
            }
        }

        railManager.euSeatPreferencesStatus = when {
            isMandatory -> {
                // For a mandatory itinerary, the last journey is checked only if there is an
                // inward ticket and the first journey has no seat preferences.
                var seatSelectionsAvailable = railManager.itineraryResponse?.journeys?.first()?.hasSeatPreferences() ?: false
                if (railManager.inwardTicket != null && !seatSelectionsAvailable) {
                    seatSelectionsAvailable = railManager.itineraryResponse?.journeys?.last()?.hasSeatPreferences() ?: false
                }

                when {
                    !seatSelectionsAvailable -> EuSeatPreferencesStatus.MANDATORY_NOT_AVAILABLE
                    // The zero check comes before the equality check, so with 0 of 0 legs the
                    // result is NO_LEGS_SELECTED. For example, 2 of 3 legs selected gives
                    // SOME_LEGS_SELECTED.
                    selectedLegs == 0 -> EuSeatPreferencesStatus.MANDATORY_NO_LEGS_SELECTED
                    selectedLegs == totalLegs -> EuSeatPreferencesStatus.MANDATORY_ALL_LEGS_SELECTED
                    else -> EuSeatPreferencesStatus.MANDATORY_SOME_LEGS_SELECTED
                }
            }
            isNotReservable -> EuSeatPreferencesStatus.NOT_AVAILABLE
            else -> {
                when {
                    selectedLegs == 0 -> EuSeatPreferencesStatus.OPTIONAL_NO_LEGS_SELECTED
                    selectedLegs == totalLegs -> EuSeatPreferencesStatus.OPTIONAL_ALL_LEGS_SELECTED
                    else -> EuSeatPreferencesStatus.OPTIONAL_SOME_LEGS_SELECTED
                }
            }
        }

        // railManager receives the extras map with the current selected quantities.
        railManager.fareMap = legExtras.value
        railManager.journeyAlternatives = buildSeatSelections()
    }

    val totalPrice: StateFlow<String> = totalPriceFlow

    val journeys: StateFlow<List<Journey>?> = journeysFlow
    val legSeats = legSeatsFlow
    fun updateLegSeats(legId: String, listUpdate: List<SeatSelectionItem>) {
        // Copying into a new map makes the StateFlow emit, since assigning an equal value would be
        // ignored. If the flow holds null, the update is dropped. The total price is not
        // recomputed here.
        val mutableMap = legSeatsFlow.value?.toMutableMap()

        mutableMap?.put(legId, listUpdate)
        legSeatsFlow.value = mutableMap
    }

    /**
     * These getters call railManager each time, so the total reflects its current values.
     */
    val serviceFeeAmount: Double
        get() = railManager.getOutwardTotalPrice()
    val taxAmount: Double
        get() = railManager.getInwardTotalPrice()
    val legFreeExtras = legFreeExtrasFlow
    val legExtras = legExtrasFlow
    fun changeExtraQuantity(legId: String, id: String, increase: Boolean) {
        val mutableMap = legExtras.value?.toMutableMap()

        val item = mutableMap?.get(legId)?.toMutableList()
        // Only quantities within 0..availableQuantity are accepted.
        item?.forEachIndexed { index, extra ->
            if (extra.id == id) {
                // With selectedQuantity 2 and availableQuantity 2, an increase gives 3 and is
                // rejected. A decrease from 0 gives -1 and is also rejected.
                val quantity = extra.selectedQuantity + if (increase) 1 else -1
                if (quantity >= 0 && quantity <= extra.availableQuantity) {
                    item[index] = extra.copy(selectedQuantity = quantity)
                }
            }
        }
        // If legId is absent, a null list is stored under that key.
        mutableMap?.put(legId, item)
        legExtras.value = mutableMap
        totalPriceFlow.value = computeTotalPrice()
    }
}
