/*
 * Backs an add-flight form whose flight legs, total cost, cabin class and picker bottom sheet are
 * exposed as StateFlows. loadExistingTrip must run first: it fills the leg list from the stored
 * trip, or with one default leg, and addFlight relies on that first leg. Each edit method changes
 * one leg by index and then calls updateFormState, which recomputes the valid and save flags from
 * the last leg only. validateAndSave checks airports and cost, stores the total, and reports Saved
 * or an error through uiState.
 */
package com.welderel.tripapproval.ui.viewmodel

import android.content.Intent
import android.content.res.Resources
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.log.AppLog
import com.welderel.flightmodify.PickerAction
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.usecase.FlightDetailsUseCase
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider
import com.welderel.tripapproval.ui.screens.state.AddFlightUIState
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import dorrovik.pojo.AirportPlaces
import flight.dorrovik.Consts.CabinClass
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TripApprovalAddFlightViewModel(
    private val manageDateTime: TimeFormatter,
    private val manageAddFlight: FlightDetailsUseCase,
    private val manageUserSettings: UserSettingsProvider,
) : ViewModel() {

    /**
     * Legs are changed inside this SnapshotStateList rather than by assigning a new list, so the
     * StateFlow never emits again; Compose sees the changes through snapshot state instead.
     */
    private val flightDetailsList =
        MutableStateFlow<SnapshotStateList<AddFlightDetails>>(mutableStateListOf())

    private val _airportLocations =
        MutableStateFlow<List<CabinClass>>(mutableStateListOf())

    /**
     * updateTotalCost changes this state's fields in place, so this flow also keeps its first
     * value.
     */
    private val flightCost = MutableStateFlow(GenericTextFieldState<BigDecimal>())
    val flightCostState: StateFlow<GenericTextFieldState<BigDecimal>> get() = flightCost

    private val isFormValid = MutableStateFlow(false)
    private val isSaveEnabled = MutableStateFlow(false)
    private val _uiState = MutableStateFlow<AddFlightUIState?>(null)
    val uiState: StateFlow<AddFlightUIState?> get() = _uiState

    private val isLoading = MutableStateFlow<Boolean>(false)
    val loadingState: StateFlow<Boolean> get() = isLoading

    var selectedIndex = 0

    private val cabinClass = MutableStateFlow<String>(CabinClass.coach.toString())
    val cabinClassState: MutableStateFlow<String> get() = cabinClass
    /**
     * Starts hidden at the system display density; isSkipHalfExpanded makes show() open the sheet
     * fully instead of stopping half-way.
     */
    private val _sheetState =
        MutableStateFlow(ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(Resources.getSystem().displayMetrics.density), isSkipHalfExpanded = true))
    val sheetState: StateFlow<ModalBottomSheetState> get() = _sheetState

    private val _sheetContent = MutableStateFlow<PickerAction?>(null)
    val formValidState: StateFlow<Boolean> get() = isFormValid
    val saveEnabled: StateFlow<Boolean> get() = isSaveEnabled
    val flightDetailsState: StateFlow<SnapshotStateList<AddFlightDetails>> get() = flightDetailsList
    val airportLocations: StateFlow<List<CabinClass>> get() = _airportLocations
    val sheetContent: StateFlow<PickerAction?> get() = _sheetContent

    /**
     * A new DefaultCurrency is built on each read, so this is always "USD".
     */
    val defaultCurrencyCode: String
        get() = DefaultCurrency("USD", "$").currencyCode

    /**
     * Stored legs are appended to whatever the list already holds. A missing trip gives no legs
     * and a null cost, shown as empty text.
     */
    fun loadExistingTrip() {
        val tripDetails = manageAddFlight.getFlightDetails()
        val flightDetails = tripDetails?.flightList ?: arrayListOf()
        val totalCost = tripDetails?.flightCost

        flightDetailsList.value.addAll(flightDetails)
        flightCost.value = GenericTextFieldState(totalCost, totalCost?.toString().orEmpty())

        // Airports are fetched only while the list is empty, so later calls reuse the first
        // result.
        if (_airportLocations.value.isEmpty()) {
            _airportLocations.value =
                manageAddFlight.getAirports()
        }

        ensureDefaultItem()
    }

    private fun ensureDefaultItem() {
        if (flightDetailsList.value.isEmpty()) {
            val details = manageAddFlight.getAddFlightDetails()
            // A stored departure airport is enough to start the list from the stored details.
            if (details.flightFrom != null) {
                addItem(details)
            } else {
                // No stored departure airport: load the nearest one and start the list with it
                viewModelScope.launch {
                    // EmptyResult sets the loading flag and ValuedResult clears it; any other
                    // result also clears it without adding a leg.
                    manageAddFlight.loadAirports().collectLatest { result ->
                        when (result) {
                            is DownloadResult.ValuedResult -> {
                                isLoading.value = false

                                // Missing place fields become empty strings or false, so the leg
                                // gets a departure location even when the payload is null.
                                val places = result.payload as AirportPlaces?
                                val savedLocation = AirportLocation(
                                    places?.code ?: "",
                                    places?.name ?: "",
                                    "",
                                    places?.city ?: "",
                                    places?.cityId ?: "",
                                    places?.countryCode ?: "",
                                    places?.country ?: "",
                                    places?.isAllAirports ?: false,
                                )

                                manageAddFlight.setAirportLocation(savedLocation)

                                val flightDetails = AddFlightDetails(
                                    flightFrom = savedLocation,
                                    flightClass = CabinClass.coach.toString()
                                )

                                addItem(flightDetails)
                            }
                            is DownloadResult.EmptyResult -> isLoading.value = true
                            else -> isLoading.value = false
                        }
                    }
                }
            }
        }
        // This can run before the leg is added, because addItem and the download add it later in a
        // coroutine; addItem then recomputes the flags.
        updateFormState()
    }

    // The form is valid once the last leg has both airports and a date; saving also needs a cost
    private fun updateFormState() {
        // An empty list leaves both flags at their previous values. A last leg with both airports
        // but date 0 counts as invalid.
        if (flightDetailsList.value.isNotEmpty()) {
            val item = flightDetailsList.value.last()
            val isValid =
                item.flightFrom != null && item.flightTo != null && item.flightDate > 0
            isFormValid.value = isValid
            isSaveEnabled.value =
                isValid && flightCost.value.data != null
        }
    }

    /**
     * Every leg addition goes through here so the flags are recomputed right after the list grows.
     */
    private fun addItem(details: AddFlightDetails) {
        viewModelScope.launch {
            flightDetailsList.value.add(details)
            updateFormState()
        }
    }

    /**
     * The picker content is published before the 200 ms pause and the show animation; closeSheet
     * waits for the hide animation before clearing the content.
     */
    suspend fun openSheet(picker: PickerAction?) {
        _sheetContent.value = picker
        delay(200)
        _sheetState.value.show()
    }

    suspend fun closeSheet() {
        _sheetState.value.hide()
        _sheetContent.value = null
    }

    fun formatDate(timestamp: Long?): String? =
        manageDateTime.formatTimestamp(timestamp)

    /**
     * first() throws NoSuchElementException if no leg exists yet. The new leg is derived from the
     * first leg, not from the last one.
     */
    fun addFlight() {
        val firstItem = flightDetailsList.value.first()
        val newItem =
            manageAddFlight.updateAddFlightDetails(
                firstItem,
            )
        addItem(newItem)
    }

    /**
     * An empty value falls back to coach. The field is set on the existing leg, so the list itself
     * reports no change; the date and airport setters instead replace the element with a copy.
     */
    fun updateCabinClass(index: Int, value: String) {
        val currentClass = CabinClass.coach.toString()
        val updatedClass = value.ifEmpty { currentClass }
        flightDetailsList.value[index].flightClass = updatedClass
        updateFormState()
        cabinClass.value = updatedClass
    }

    /**
     * A null date leaves the leg as it is, but the flags are still recomputed.
     */
    fun updateFlightDate(index: Int, date: Long?) {
        date?.let {
            val item = flightDetailsList.value[index]
            flightDetailsList.value[index] = item.copy(flightDate = it)
        }
        updateFormState()
    }

    /**
     * Legs without a departure code are skipped. A leg with a departure but no arrival passes,
     * because a code never equals null.
     */
    private fun validateFlights(): AddFlightUIState? {
        for (item in flightDetailsList.value) {
            if (item.flightFrom?.airportCode.isNullOrEmpty()) continue
            if (item.flightFrom?.airportCode ==
                item.flightTo?.airportCode
            ) {
                return AddFlightUIState.AirportError(
                    R.string.flight_booking_search_flights_same_airport_error,
                )
            }
        }

        // A null cost passes here. Zero or a negative value, for example "0", returns CostError.
        val cost = flightCost.value.data
        if (cost != null && cost <= BigDecimal.ZERO) {
            return AddFlightUIState.CostError(
                R.string.trip_required_cost_error,
            )
        }
        return null
    }

    fun validateAndSave() {
        // Clearing first makes a repeated identical error emit again, because StateFlow ignores a
        // value equal to the current one.
        clearUiState()
        validateFlights()?.let {
            _uiState.value = it
            return
        }
        // The total is stored only when a cost exists, but Saved is published either way.
        flightCost.value.data?.let { totalCost ->
            manageAddFlight.updateTotalAmount(
                flightDetailsList.value,
                totalCost,
            )
        }
        _uiState.value = AddFlightUIState.Saved
    }

    fun clearUiState() {
        _uiState.value = null
    }

    fun setDepartureAirport(index: Int, intent: Intent?) {
        // A null result leaves the leg unchanged. The parsed location is logged as JSON at error
        // level when logging is enabled.
        val found = manageAddFlight.parseAirportLocation(intent)
        if (AppLog.isLoggingEnabled())
            AppLog.error(this::class.java.simpleName,"flight departure to airport location: ${Gson().toJson(found)}")
        found?.let {
            val item = flightDetailsList.value[index]
            flightDetailsList.value[index] = item.copy(flightFrom = it)
        }
        updateFormState()
    }

    fun setArrivalAirport(index: Int, intent: Intent?) {
        val found = manageAddFlight.parseAirportLocation(intent)
        if (AppLog.isLoggingEnabled())
            AppLog.error(this::class.java.simpleName,"flight arrival to airport location: ${Gson().toJson(found)}")
        found?.let {
            val item = flightDetailsList.value[index]
            flightDetailsList.value[index] = item.copy(flightTo = it)
        }
        updateFormState()
    }

    fun updateTotalCost(totalCost: String) {
        // Empty input clears the stored cost and disables saving; it does not run the validity
        // check.
        if (totalCost.isEmpty()) {
            flightCost.value.data = null
            isSaveEnabled.value = false
            return
        } else {
            // toBigDecimal throws NumberFormatException on text that is not a number, such as
            // "1,5". For "12.50" the display text becomes "12.50", while for "0" the data is 0 and
            // the text is empty.
            totalCost.toBigDecimal().let { data ->
                flightCost.value.data = data
                flightCost.value.textToDisplay =
                    if (data > BigDecimal.ZERO) data.toString() else ""
            }
            // A cost of zero can enable saving here; validateAndSave then rejects it with
            // CostError.
            updateFormState()
        }
    }
}
