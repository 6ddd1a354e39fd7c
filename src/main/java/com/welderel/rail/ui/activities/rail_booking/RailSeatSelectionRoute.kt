/*
 * Composable route body for the seating options step. It marks the step, tracks the options as
 * shown and gets a Hilt view model from the local ViewModelStoreOwner. Editing opens a seat
 * preferences sheet whose save callback writes the seats back for that leg, and the call to action
 * navigates to checkout.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.SeatPreferencesViewModel
import com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.railSeatSelectionScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RailSeatSelectionRoute(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager,
    private val scope: CoroutineScope,
    private val nav: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // These calls run on each recomposition, not just on first entry.
        activity.viewModel.updateForStep("SeatingOptionsScreen")
        RailBookingActivity.trackSeatingOptionsShown(activity, railManager)
        // Fails fast with an error when no owner is provided, instead of passing null to
        // hiltViewModel.
        val localOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        val railSeatSelectionViewModel: SeatPreferencesViewModel =
            hiltViewModel(localOwner)

        railSeatSelectionScreen(
            viewModel = railSeatSelectionViewModel,
            onEditPreferencesClicked = { pair ->
                scope.launch {
                    activity.viewModel.openSheet(
                        RailBookingAction.SeatPreferences(
                            seatOptions = pair,
                            onSave = { list ->
                                railSeatSelectionViewModel.updateLegSeats(pair.first, list)
                                RailBookingActivity.trackSeatSelectionSaved(activity, railManager, list)
                            },
                        ),
                    )
                }
            },
            onCtaClicked = {
                nav.navigate("RailCheckOutScreen")
            }
        )
    }
}
