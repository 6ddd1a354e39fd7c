/*
 * Backs a form for entering one or more car rentals. Each car's fields are held as a
 * CarTextFieldState entry in a Compose snapshot list wrapped in a StateFlow, and loading, error,
 * validity and location flows are exposed as read-only views. Every setter replaces the car at an
 * index with a modified copy, then recomputes validity from the first car only, so
 * saveEnabledState and formValidState always hold the same value. The location setters first run
 * an asynchronous search when the parsed location's type is "addresses", merging the result before
 * storing it.
 */
package com.welderel.tripapproval.ui.viewmodel

import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.utils.common.request.json.parser.JsonLocation
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.tripapproval.domain.model.CarLocation
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.usecase.CarLocationUseCase
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider
import com.welderel.tripapproval.ui.screens.state.AddCarUIState
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.screens.state.GenericTextFieldState
import com.welderel.utils.CarBookingValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.math.BigDecimal

class TripApprovalAddCarViewModel(
    private val manageDateTime: TimeFormatter,
    private val manageAddCar: CarLocationUseCase,
    private val manageUserSettings: UserSettingsProvider,
) : ViewModel() {

    /**
     * The list inside this flow is mutated in place and never reassigned, so changes reach
     * observers through the snapshot list rather than through new flow emissions.
     */
    private val cars =
        MutableStateFlow<SnapshotStateList<CarTextFieldState>>(mutableStateListOf())
    private val isFormValid = MutableStateFlow(false)
    private val _isLoading = MutableStateFlow(false)
    private val _errorState = MutableStateFlow<AddCarUIState?>(null)
    /**
     * Starts empty, so the check in init is always true on construction and locations are loaded
     * from the use case.
     */
    private val locations = MutableStateFlow<List<String>>(mutableStateListOf())
    private val isSaveEnabled = MutableStateFlow(false)

    /**
     * Runs after the flows above exist because Kotlin initializes properties and init blocks in
     * declaration order. Recent searches are added first so ensureInitialCar adds a blank car only
     * when there are none.
     */
    init {
        cars.value.addAll(manageAddCar.getRecentSearches())
        if (locations.value.isEmpty()) {
            locations.value = manageAddCar.getLocations()
        }
        ensureInitialCar()
    }

    val errorState: StateFlow<AddCarUIState?> get() = _errorState
    val loadingStateFlow: StateFlow<Boolean> get() = _isLoading
    val saveEnabledState: StateFlow<Boolean> get() = isSaveEnabled
    val formValidState: StateFlow<Boolean> get() = isFormValid
    val locationsState: StateFlow<List<String>> get() = locations
    val carsState: StateFlow<SnapshotStateList<CarTextFieldState>> get() = cars
    /**
     * Built from fixed arguments on each access, so it returns the same code every time.
     */
    val defaultCurrencyCode: String
        get() = DefaultCurrency("USD", "$").currencyCode

    /**
     * Stores the location with its display text in a new field state on a copied car. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    private fun setDropOffLocation(index: Int, carLocation: CarLocation) {
        val newCar = cars.value[index].copy(
            dropOffLocation = GenericTextFieldState(
                carLocation, carLocation.location
            )
        )
        cars.value[index] = newCar
        validateForm()
    }

    private fun setPickUpLocation(index: Int, carLocation: CarLocation) {
        val newCar = cars.value[index].copy(
            pickUpLocation = GenericTextFieldState(
                carLocation, carLocation.location
            )
        )
        cars.value[index] = newCar
        validateForm()
    }

    /**
     * Only the first car decides validity: with cars [A complete, B missing dates], both flags
     * become true. Locations are not checked. On an empty list neither flag changes.
     */
    private fun validateForm() {
        if (!cars.value.isEmpty()) {
            val car = cars.value.first()
            val isValid = car.pickupDate.data != null
                    && car.dropOffDate.data != null
                    && car.costOfRental.data != null
                    && car.carType.data != null
            isSaveEnabled.value = isValid
            isFormValid.value = isValid
        }
    }

    private fun ensureInitialCar() {
        // If there are no existing car fields, add the initial one
        if (cars.value.isEmpty()) {
            addCarField(manageAddCar.getCarTextFieldState())
        }
        // Called even when recent searches filled the list, so the flags reflect the loaded first
        // car.
        validateForm()
    }

    /**
     * Passes every car to CarBookingValidator, unlike validateForm, which looks only at the first.
     */
    fun isCarsValid() = CarBookingValidator.validateCarBookings(cars as MutableStateFlow<List<CarTextFieldState>>)

    /**
     * Errors are cleared first, so a passing submission leaves no earlier messages behind. On
     * failure the list goes to collectResults and errorState becomes Empty. A valid list triggers
     * nothing further here.
     */
    fun submit() {
        clearErrors()
        if (!isCarsValid()) {
            manageAddCar.collectResults(cars as MutableStateFlow<List<CarTextFieldState>>)
            _errorState.value = AddCarUIState.Empty
        }
    }

    /**
     * Error IDs are reset in place on the existing field state objects rather than on copies, then
     * the screen-level error is cleared.
     */
    fun clearErrors() {
        cars.value.forEach { car ->
            car.pickUpLocation.errorResourceID = null
            car.dropOffLocation.errorResourceID = null
            car.pickupDate.errorResourceID = null
            car.dropOffDate.errorResourceID = null
            car.carType.errorResourceID = null
            car.costOfRental.errorResourceID = null
            car.carType.errorResourceID = null
        }
        _errorState.value = null
    }

    fun setCarType(index: Int, value: String) {
        val newCar = cars.value[index].copy(carType = GenericTextFieldState(value))
        cars.value[index] = newCar
        validateForm()
    }

    /**
     * Either timestamp may be null; each is formatted by the injected formatter. Both fields are
     * replaced in one copy, so the car never pairs a new pickup with an old drop-off.
     */
    fun setPickupAndDropOffDates(
        index: Int,
        startDateTimeStamp: Long?,
        endDateTimeStamp: Long?,
    ) {
        val newPickupDate = cars.value[index].pickupDate.copy(
            startDateTimeStamp,
            manageDateTime.formatTimestamp(startDateTimeStamp),
        )
        val newDropOffDate = cars.value[index].dropOffDate.copy(
            endDateTimeStamp,
            manageDateTime.formatTimestamp(endDateTimeStamp),
        )
        val newCar = cars.value[index].copy(
            pickupDate = newPickupDate,
            dropOffDate = newDropOffDate
        )
        cars.value[index] = newCar
        validateForm()
    }

    fun setCostOfRental(index: Int, costPerRental: String) {
        // Empty text clears the stored cost, form validity and isSaveEnabled.
        if (costPerRental.isEmpty()) {
            // This path changes the field in place and skips validateForm, forcing both flags
            // false directly.
            cars.value[index].costOfRental.data = null
            isFormValid.value = false
            isSaveEnabled.value = false
            return
        }
        // Text such as "12.50" is stored as BigDecimal 12.50 with the raw text kept for display.
        // Non-numeric text such as "12a" makes the BigDecimal constructor throw
        // NumberFormatException.
        val newCostOfRental = cars.value[index].copy(
            costOfRental = GenericTextFieldState(
                BigDecimal(costPerRental), costPerRental
            )
        )
        cars.value[index] = newCostOfRental
        validateForm()
    }

    fun updateDropOffLocation(index: Int, data: Intent?) {
        // Only type "addresses" triggers a search by placeID. That search runs in viewModelScope,
        // so it is cancelled with the ViewModel. Any other type is stored immediately.
        var carLocation = manageAddCar.parseCarLocation(data)
        if (carLocation.type == "addresses") {
            viewModelScope.launch {
                manageAddCar.searchLocations(
                    carLocation.placeID,
                    carLocation.type
                ).collect { result ->
                    when (result) {
                        is DownloadResult.ValuedResult -> {
                            // A valued result ends loading and merges the fetched JsonLocation
                            // into the parsed location. The index is used when the result arrives,
                            // so it targets whichever car holds that slot then.
                            _isLoading.value = false
                            val getLocations = result.payload as JsonLocation
                            carLocation =
                                manageAddCar.mergeLocation(carLocation, getLocations)
                            setDropOffLocation(index, carLocation)
                        }
                        is DownloadResult.EmptyResult -> {
                            // An empty result counts as still loading. Any other result ends
                            // loading without changing the car.
                            _isLoading.value = true
                        }
                        else -> {
                            _isLoading.value = false
                        }
                    }
                }
            }
        } else {
            setDropOffLocation(index, carLocation)
        }
    }

    /**
     * Uses the same search and loading rules as updateDropOffLocation but writes the pick-up
     * field.
     */
    fun updatePickUpLocation(index: Int, data: Intent?) {
        var carLocation = manageAddCar.parseCarLocation(data)
        if (carLocation.type == "addresses") {
            viewModelScope.launch {
                manageAddCar.searchLocations(
                    carLocation.placeID,
                    carLocation.type
                ).collect { result ->
                    when (result) {
                        is DownloadResult.ValuedResult -> {
                            _isLoading.value = false
                            val getLocations = result.payload as JsonLocation
                            carLocation =
                                manageAddCar.mergeLocation(carLocation, getLocations)
                            setPickUpLocation(index, carLocation)
                        }
                        is DownloadResult.EmptyResult -> {
                            _isLoading.value = true
                        }
                        else -> {
                            _isLoading.value = false
                        }
                    }
                }
            }
        } else {
            setPickUpLocation(index, carLocation)
        }
    }

    /**
     * Appends to the live list and revalidates. Adding a second car leaves validity unchanged,
     * since only the first car is checked.
     */
    fun addCarField(carTextField: CarTextFieldState) {
        cars.value.add(carTextField)
        validateForm()
    }

}
