/*
 * Backs a form for entering one or more hotel stays for trip approval, with each entry held as a
 * HotelTextFieldState in one Compose list inside a StateFlow. Construction fills the list from
 * recent searches, or adds one default entry if there are none. Most setters replace the entry at
 * an index with a modified copy and then recompute save-enabled from the last entry. submit clears
 * old errors, validates dates and costs, and passes the list to the use case only when nothing
 * failed. Picking a location of type "addresses" starts a coroutine lookup that merges the result
 * before storing it.
 */
package com.welderel.tripapproval.ui.viewmodel

import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galletix.cwttogo.R
import com.utils.common.request.json.parser.JsonLocation
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.model.HotelLocation
import com.welderel.tripapproval.domain.usecase.HotelLocationUseCase
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider
import com.welderel.tripapproval.ui.screens.state.AddHotelUIState
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TripApprovalAddHotelViewModel(
    private val manageDateTime: TimeFormatter, private val manageAddHotel: HotelLocationUseCase, private val manageUserSettings: UserSettingsProvider
) : ViewModel() {
    /**
     * The flow's value is one SnapshotStateList that is changed in place and never reassigned, so
     * the StateFlow itself does not emit on edits; Compose picks up changes from the list's own
     * snapshot state.
     */
    private val hotelStates = MutableStateFlow(mutableStateListOf<HotelTextFieldState>())
    private val saveEnabled = MutableStateFlow(false)
    private val loading = MutableStateFlow(false)
    private val uiState = MutableStateFlow<AddHotelUIState?>(null)

    init {
        // Recent searches go in first, so the default entry is only added when there were none.
        hotelStates.value.addAll(manageAddHotel.getRecentSearches())
        ensureDefaultHotel()
    }

    private fun ensureDefaultHotel() {
        if (hotelStates.value.isEmpty()) {
            addHotel(manageAddHotel.getHotelTextFieldState())
        }
        updateSaveEnabled()
    }

    fun setDates(index: Int, start: Long?, end: Long?) {
        // Index must be within the list or this throws; a null start or end still gets formatted
        // into textToDisplay.
        val checkIn = hotelStates.value[index].checkInDate.copy(data = start, textToDisplay = manageDateTime.formatTimestamp(start))
        val checkOut = hotelStates.value[index].checkOutDate.copy(data = end, textToDisplay = manageDateTime.formatTimestamp(end))
        hotelStates.value[index] = hotelStates.value[index].copy(checkInDate = checkIn, checkOutDate = checkOut)
        updateSaveEnabled()
    }

    /**
     * Returns true when any entry fails. Errors are written onto the existing field objects, not
     * through copies.
     */
    private fun validateInputs(): Boolean {
        var hasError = false
        hotelStates.value.forEach { hs ->
            val cost = hs.costPerNight.data
            // A missing date counts as 0, so check-in 1700 with no check-out gives 1700 > 0 and
            // flags the check-out field, while a missing check-in never fails.
            val checkIn: Long = hs.checkInDate.data ?: 0
            val checkOut: Long = hs.checkOutDate.data ?: 0

            if (checkIn > checkOut) {
                hs.checkOutDate.errorResourceID = R.string.hotel_booking_error_checkin_after_checkout
                hasError = true
            }
            // A null cost is skipped here; "0" or "-5" is flagged.
            if (cost!=null && cost <= BigDecimal.ZERO) {
                hs.costPerNight.errorResourceID = R.string.trip_required_cost_error
                hasError = true
            }
        }
        return hasError
    }

    fun submit() {
        // Clearing first drops errors from an earlier attempt and resets uiState to null, so a
        // later success sets Empty again.
        clearErrors()
        val hasError = validateInputs()
        if (!hasError){
            // The same flow object is handed over, not a copy of its list.
            manageAddHotel.collectResults(hotelStates as MutableStateFlow<List<HotelTextFieldState>>)
            uiState.value = AddHotelUIState.Empty
        }
    }

    fun clearErrors() {
        hotelStates.value.forEach {
            it.checkOutDate.errorResourceID = null
            it.costPerNight.errorResourceID = null
            it.checkInDate.errorResourceID = null
            it.hotelName.errorResourceID = null
            it.hotelLocation?.errorResourceID = null
        }
        uiState.value = null
    }

    // Save is enabled only when the last hotel entry is complete.
    private fun updateSaveEnabled() {
        // With an empty list, saveEnabled keeps its previous value.
        if (hotelStates.value.isNotEmpty()) {
            val hs = hotelStates.value.last()
            // The hotel name is not part of this check.
            saveEnabled.value = hs.hotelLocation != null && hs.checkInDate.data != null && hs.checkOutDate.data != null && hs.costPerNight.data !=null
        }
    }

    fun setCostPerNight(index: Int, costPerNight: String) {
        // Empty input disables save and clears the previous cost in state. A non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException.
        if (costPerNight.isEmpty()) {
            // This clears the field on the existing entry instead of replacing the entry with a
            // copy.
            hotelStates.value[index].costPerNight.data = null
            // Save is turned off directly, even when the edited index is not the last entry.
            saveEnabled.value = false
            return
        }
        hotelStates.value[index] =
            hotelStates.value[index].copy(costPerNight = GenericTextFieldState(BigDecimal(costPerNight), costPerNight))
        updateSaveEnabled()
    }

    fun updateHotelLocation(index: Int, data: Intent?) {
        var destination = manageAddHotel.parseHotelLocation(data)
        // Only "addresses" needs a remote lookup; any other type is stored straight away.
        if (destination.type == "addresses") {
            viewModelScope.launch {
                // EmptyResult sets loading to true, ValuedResult turns it off and stores the
                // merged location, and any other result only turns loading off.
                manageAddHotel.searchLocations(destination.placeID, destination.type).collect {
                    when (it) {
                        is DownloadResult.ValuedResult -> {
                            loading.value = false
                            val jsl: JsonLocation = it.payload as JsonLocation
                            // The merged location is written to the index captured when the lookup
                            // started.
                            destination = manageAddHotel.mergeLocation(destination, jsl)
                            setHotelLocation(index, destination)
                        }

                        is DownloadResult.EmptyResult -> {
                            loading.value = true
                        }

                        else -> {
                            loading.value = false
                        }
                    }
                }
            }
        } else {
            setHotelLocation(index, destination)
        }
    }

    private fun setHotelLocation(index: Int, destination: HotelLocation) {
        // The display text comes from the location's location field.
        hotelStates.value[index] = hotelStates.value[index].copy(
            hotelLocation = GenericTextFieldState(
                data = destination, textToDisplay = destination.location
            )
        )
        updateSaveEnabled()
    }

    fun setHotelName(index: Int, hotelName: String) {
        hotelStates.value[index] =
            hotelStates.value[index].copy(hotelName = GenericTextFieldState(hotelName))
        // Recomputed even though the name does not affect the save rule.
        updateSaveEnabled()
    }

    fun addHotel(hotelTextField: HotelTextFieldState) {
        // The appended entry becomes the last one, so save-enabled now depends on it alone.
        hotelStates.value.add(hotelTextField)
        updateSaveEnabled()
    }

    fun getSaveEnabled(): StateFlow<Boolean> = saveEnabled
    /**
     * Always returns the code of a fixed USD currency.
     */
    fun getDefaultCurrencyCode() = DefaultCurrency("USD", "$").currencyCode
    fun getHotelStates(): StateFlow<SnapshotStateList<HotelTextFieldState>> = hotelStates
    fun getUiState(): StateFlow<AddHotelUIState?> = uiState
    fun getLoading(): StateFlow<Boolean> = loading
}
