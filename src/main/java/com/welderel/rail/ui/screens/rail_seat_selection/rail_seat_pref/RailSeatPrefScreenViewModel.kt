/*
 * Holds the seat-preference screen state: a list of seat-selection items, plus carriage and seat
 * text fields that each have an error flow. loadSeatItems resets this state and seeds the fields
 * from the incoming list. The preference and field setters then rebuild the list through
 * replaceItem or update the fields. confirmSelection checks the fields only when a "seatSelection"
 * item has choices, then passes the list to its callback.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref

import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelection
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import kotlinx.coroutines.flow.MutableStateFlow

class RailSeatPrefScreenViewModel : ViewModel() {
    private var seatItems = MutableStateFlow<List<SeatSelectionItem>>(emptyList())

    /**
     * Builds a new list in which every element equal to before is swapped for after, then
     * publishes it as a new value; if nothing matches, the contents stay the same.
     */
    private fun replaceItem(before: SeatSelectionItem, after: SeatSelectionItem) {
        val copy = seatItems.value.toMutableList()
        seatItems.value.forEachIndexed { index, item ->
            if (item == before) {
                copy[index] = after
            }
        }
        seatItems.value = copy
    }

    /**
     * Replaces the flow instances themselves, so flows taken from the getters before loadSeatItems
     * stop receiving updates and must be fetched again.
     */
    private fun resetState() {
        seatItems = MutableStateFlow(emptyList())
        carriage = MutableStateFlow("")
        seat = MutableStateFlow("")
        carriageError = MutableStateFlow(null)
        seatError = MutableStateFlow(null)
    }

    /**
     * An empty string passes, because all is true when there are no characters; the length limits
     * are checked separately.
     */
    private fun isAlphanumeric(s: String) =
        s.all { it.isLetterOrDigit() }

    private var carriage = MutableStateFlow("")
    private var carriageError = MutableStateFlow<String?>(null)
    private var seat = MutableStateFlow("")
    private var seatError = MutableStateFlow<String?>(null)

    /** Validates carriage and seat for a filled seat-selection item before passing the items on. */
    fun confirmSelection(done: (List<SeatSelectionItem>) -> Unit) {
        // Carriage and seat are validated only when a seat-selection item has at least one choice.
        // Otherwise the carriage and seat are cleared on seat-selection items before done.
        val selected = seatItems.value.find { it.title == "seatSelection" && it.selectedList.isNotEmpty() }
        if (selected != null) {
            when {
                !isAlphanumeric(carriage.value) -> {
                    carriageError.value =
                        AppContext.getContext().getString(R.string.rail_error_1_character_minimum)
                    return
                }

                // An empty carriage passes the alphanumeric check, so this range is what rejects
                // it; "A12" is also rejected here for having three characters.
                carriage.value.length !in (1..2) -> {
                    carriageError.value =
                        AppContext.getContext().getString(R.string.rail_error_1_character_minimum)
                    return
                }
            }
            when {
                !isAlphanumeric(seat.value) -> {
                    seatError.value =
                        AppContext.getContext().getString(R.string.rail_error_1_character_minimum)
                    return
                }

                seat.value.length !in (1..3) -> {
                    seatError.value =
                        AppContext.getContext().getString(R.string.rail_error_1_character_minimum)
                    return
                }
            }
            // Stores the typed values on the first matching item, and clears both errors only
            // after every check has passed.
            replaceItem(selected, selected.copy(carriage = carriage.value, seat = seat.value))
            carriageError.value = null
            seatError.value = null
        } else {
            // With no filled selection, every seatSelection item loses any carriage and seat set
            // earlier.
            seatItems.value.filter { it.title == "seatSelection" }.forEach {
                replaceItem(it, it.copy(carriage = null, seat = null))
            }
        }

        done(seatItems.value)
    }

    fun getCarriage() = carriage

    fun getCarriageError() = carriageError


    fun getSeat() = seat

    fun getSeatError() = seatError

    fun getSeatItems() = seatItems

    fun loadSeatItems(value: List<SeatSelectionItem>) {
        resetState()
        // Items without options are dropped from the shown list.
        seatItems.value = value.filter { it.options.isNotEmpty() }

        // Seat and carriage both come from the first item in the unfiltered input whose seat is
        // set, so they stay paired; with no such item, both become empty.
        val savedSeat = value.firstOrNull { !it.seat.isNullOrEmpty() }?.seat.orEmpty()
        val savedCarriage = value.firstOrNull { !it.seat.isNullOrEmpty() }?.carriage.orEmpty()
        seat.value = savedSeat
        carriage.value = savedCarriage
    }

    fun selectSeatPreference(seatItem: SeatSelectionItem, seatPrefItem: SeatSelection) {
        replaceItem(seatItem, seatItem.copy(selected = seatPrefItem))
    }

    fun setCarriage(value: String) {
        carriageError.value = null
        // Input that is too long or has other characters is ignored and the previous value stays;
        // length 0 is allowed so the field can be cleared.
        if (isAlphanumeric(value) && value.length in (0..2)) {
            carriage.value = value
        }
    }

    fun setSeat(value: String) {
        seatError.value = null
        // Same rule, with a three-character limit.
        if (isAlphanumeric(value) && value.length in (0..3)) {
            seat.value = value
        }
    }

    /**
     * Adds the preference if it is absent and removes it if it is present.
     */
    fun toggleSeatPreference(seatItem: SeatSelectionItem, seatPrefItem: SeatSelection) {
        val selected = seatItem.selectedList.toMutableList()
        if (selected.contains(seatPrefItem)) {
            selected.remove(seatPrefItem)
        } else {
            selected.add(seatPrefItem)
        }
        replaceItem(seatItem, seatItem.copy(selectedList = selected))
    }
}
