/*
 * Holds the editable state of a rail seat-preference screen as state flows: the seat item list,
 * the carriage and seat text, and an error message for each field. loadSeatSelections runs first;
 * it clears everything and seeds the list and both fields. Toggle and select calls then rebuild
 * the list through replaceSeatItem, and the update methods filter typed text. submitSelection
 * checks the fields only when an item titled seatSelection has selections, then passes the list to
 * a callback.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_pref

import androidx.lifecycle.ViewModel
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelection
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelectionItem
import kotlinx.coroutines.flow.MutableStateFlow

class RailSeatPrefViewModel : ViewModel() {
  var seatItems = MutableStateFlow(emptyList<SeatSelectionItem>())
    private set

  var carriage = MutableStateFlow("")
    private set
  var seat  = MutableStateFlow("")
    private set
  var carriageError = MutableStateFlow<String?>(null)
    private set
  var seatError = MutableStateFlow<String?>(null)
    private set

  fun loadSeatSelections(list: List<SeatSelectionItem>) {
    // reset() clears every flow back to its initial value before the new items are loaded.
    reset()
    // Items with no options are dropped; for example, three items where one has an empty options
    // list leave two.
    seatItems.value = list.filter { it.options.isNotEmpty() }
    // The first item with a non-empty seat seeds both fields, even if it was filtered out above;
    // with no such item, both fields become empty.
    val selected = list.firstOrNull { !it.seat.isNullOrEmpty() }
    seat.value = selected?.seat.orEmpty()
    carriage.value = selected?.carriage.orEmpty()
  }

  fun toggleSeatPreference(
    seatItem: SeatSelectionItem,
    seatPrefItem: SeatSelection
  ) {
    // The preference is toggled on a copy, so the original item still equals the list entry that
    // replaceSeatItem must find.
    val updatedSelection = seatItem.selectedList.toMutableList().apply {
      if (contains(seatPrefItem)) {
        remove(seatPrefItem)
      } else {
        add(seatPrefItem)
      }
    }
    replaceSeatItem(seatItem, seatItem.copy(selectedList = updatedSelection))
  }

  fun selectSeatPreference(
    seatItem: SeatSelectionItem,
    seatPrefItem: SeatSelection
  ) {
    // Replaces the single selected value outright instead of toggling membership.
    replaceSeatItem(seatItem, seatItem.copy(selected = seatPrefItem))
  }

  fun updateCarriage(s: String) {
    carriageError.value = null

    fun isAlphanumeric(input: String) = input.all { it.isLetterOrDigit() }

    // Rejected input is ignored and the old value kept, so typing a third character into "12"
    // leaves "12"; the error is cleared either way.
    if (isAlphanumeric(s) && s.length in 0..2) {  // Condition to allow empty string initially
      carriage.value = s
    }
  }

  fun updateSeat(s: String) {
    seatError.value = null

    fun isAlphanumeric(input: String) = input.all { it.isLetterOrDigit() }

    // isLetterOrDigit also accepts non-ASCII letters and digits, and "A1!" is rejected because of
    // the '!'.
    if (isAlphanumeric(s) && s.length in 0..3) {  // Condition to allow empty string initially
      seat.value = s
    }
  }


  // Submit logic
  fun submitSelection(done: (List<SeatSelectionItem>) -> Unit) {
    // Fields are validated only when a "seatSelection" item has selections. Otherwise the carriage
    // and seat are cleared on "seatSelection" items and done runs at once.
    val targetItem = seatItems.value.firstOrNull {
      // Only the first matching item receives the carriage and seat.
      it.title == "seatSelection" && it.selectedList.isNotEmpty()
    }
    if (targetItem == null) {
      // Clears carriage and seat on every seatSelection item, so the callback gets no stale
      // values.
      seatItems.value = seatItems.value.map { if (it.title == "seatSelection") it.copy(carriage = null, seat = null) else it }
      done(seatItems.value)
      return
    }

    // Validate carriage and seat fields
    if (!carriage.value.all{ it.isLetterOrDigit() } || carriage.value.length !in 1..2) {
      carriageError.value = AppContext.context.getString(R.string.rail_error_1_character_minimum)
      return
    }

    if (!seat.value.all{ it.isLetterOrDigit() } || seat.value.length !in 1..3) {
      seatError.value = AppContext.context.getString(R.string.rail_error_1_character_minimum)
      return
    }

    // Store carriage and seat on the selected item
    replaceSeatItem(
      targetItem,
      targetItem.copy(
        carriage = carriage.value,
        seat = seat.value
      )
    )
    // Errors are cleared only after both checks pass; done receives the list with the updated
    // item.
    carriageError.value = null
    seatError.value = null
    done(seatItems.value)
  }

  private fun replaceSeatItem(
    item: SeatSelectionItem,
    updatedItem: SeatSelectionItem
  ) {
    // Every entry equal to item is replaced, so duplicates all change; if nothing matches, the
    // list keeps its content but is still reassigned.
    val updatedSeatItems = seatItems.value.toMutableList().apply {
      seatItems.value.forEachIndexed { index, current ->
        if (current == item) {
          this[index] = updatedItem
        }
      }
    }
    seatItems.value = updatedSeatItems
  }

  /**
   * Lets loadSeatSelections start from empty, so no value from an earlier load survives.
   */
  private fun reset() {
    seatItems.value = emptyList()
    carriage.value = ""
    seat.value = ""
    carriageError.value = null
    seatError.value = null
  }

}
