/*
 * Drives the add-flight view model through its setters and validateAndSave, with real use cases
 * over a repository the test keeps as store, so whatever a save writes can be read back from it.
 * Each test starts a logged-in session, stores default settings whose airport is LHR, builds the
 * view model and calls loadExistingTrip, which puts that airport at the first leg's origin. The
 * tests then change leg 0's arrival, date and cost, and check saveEnabled and uiState after each
 * step.
 */
package com.welderel.tripapproval.ui.viewmodel

import android.content.Intent
import com.galletix.cwttogo.LoggedInSession
import com.utils.common.app.SettingsManager
import com.utils.common.utils.ExtrasHelper
import com.welderel.tripapproval.data.manager.TripApprovalDataStore
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl
import com.welderel.tripapproval.data.usecase.TripApprovalFlightUseCase
import com.welderel.tripapproval.data.usecase.TripApprovalRepositoryImpl
import com.welderel.tripapproval.data.usecase.UserSettingsUseCaseImpl
import com.welderel.tripapproval.domain.model.AirportLocation
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.model.DefaultUserSettings
import com.welderel.tripapproval.domain.model.HomeLocation
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor
import com.welderel.tripapproval.ui.screens.state.AddFlightUIState
import dorrovik.pojo.AirportPlaces
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Saving the flights of a request: the same airport at both ends and a cost of zero are refused;
 * a valid leg is stored with its total.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TripApprovalAddFlightViewModelTest {

    /**
     * JUnit builds a new instance of the test class for each test, so each test gets its own
     * repository, and the view model's flight use case writes into this same object.
     */
    private val store = TripApprovalRepositoryImpl(TripApprovalDataStore())

    /**
     * Builds the Intent an airport pick returns: an AirportPlaces under KEY_SELECTED_AIRPORT with
     * only its code and name set, the name derived from the code, e.g. "JFK airport".
     */
    private fun picked(code: String) = Intent().apply {
        ExtrasHelper.putExternalizable(this, "KEY_SELECTED_AIRPORT", AirportPlaces().apply {
            this.code = code
            name = "$code airport"
        })
    }

    @Test
    fun saveRefusesSameAirportAndZeroCost() {
        LoggedInSession.start()
        val context = RuntimeEnvironment.getApplication()
        val home = AirportLocation("LHR", "Heathrow", "LON", "London", "", "GB", "United Kingdom", false)
        store.setUserSettings(DefaultUserSettings(HomeLocation("", "", "London", "GB", "United Kingdom"), DefaultCurrency("USD", "$"), home))
        val vm = TripApprovalAddFlightViewModel(
            DateTimeUseCaseImpl(context),
            TripApprovalFlightUseCase(store, PlaceDetailsDataSource(context), SelectedPlaceExtractor()),
            UserSettingsUseCaseImpl(SettingsManager.getInstance(context))
        )
        // Runs before the leg-0 setters below; the next line reads index 0 of the list it fills,
        // which would throw if that list were empty.
        vm.loadExistingTrip()
        assertEquals("LHR", vm.flightDetailsState.value[0].flightFrom?.airportCode)

        // Arrival LHR equals the origin LHR, so the save is refused with AirportError even though
        // a date and a cost of 450 are set.
        vm.setArrivalAirport(0, picked("LHR"))
        vm.updateFlightDate(0, 1_900_000_000_000L)
        vm.updateTotalCost("450")
        vm.validateAndSave()
        assertTrue(vm.uiState.value is AddFlightUIState.AirportError)

        vm.setArrivalAirport(0, picked("JFK"))
        vm.updateTotalCost("0")
        // A cost of "0" still leaves saving enabled; the zero is refused only when validateAndSave
        // runs, giving CostError.
        assertTrue(vm.saveEnabled.value)
        vm.validateAndSave()
        assertTrue(vm.uiState.value is AddFlightUIState.CostError)

        vm.updateTotalCost("450")
        vm.validateAndSave()
        assertEquals(AddFlightUIState.Saved, vm.uiState.value)
        // BigDecimal equality counts scale, so the stored total must be exactly 450, not 450.00.
        assertEquals(BigDecimal("450"), store.getFlightDetails()?.flightCost)
        assertEquals("JFK", store.getFlightDetails()?.flightList?.get(0)?.flightTo?.airportCode)
    }

    /** A cost the user deleted is not kept: editing the date afterwards leaves saving off. */
    @Test
    fun clearedCostKeepsSaveOff() {
        LoggedInSession.start()
        val context = RuntimeEnvironment.getApplication()
        val home = AirportLocation("LHR", "Heathrow", "LON", "London", "", "GB", "United Kingdom", false)
        store.setUserSettings(DefaultUserSettings(HomeLocation("", "", "London", "GB", "United Kingdom"), DefaultCurrency("USD", "$"), home))
        val vm = TripApprovalAddFlightViewModel(
            DateTimeUseCaseImpl(context),
            TripApprovalFlightUseCase(store, PlaceDetailsDataSource(context), SelectedPlaceExtractor()),
            UserSettingsUseCaseImpl(SettingsManager.getInstance(context))
        )
        vm.loadExistingTrip()
        vm.setArrivalAirport(0, picked("JFK"))
        vm.updateTotalCost("450")
        vm.updateFlightDate(0, 1_900_000_000_000L)
        assertTrue(vm.saveEnabled.value)

        vm.updateTotalCost("")
        // This date is 86,400,000 greater than the first, so it is a real edit made after the cost
        // was cleared; saving staying off shows the earlier 450 was not brought back.
        vm.updateFlightDate(0, 1_900_086_400_000L)
        assertFalse(vm.saveEnabled.value)
    }
}
