/*
 * Composable route body for the seat preferences step. It marks the step on the activity's view
 * model, takes a view model scoped to the activity and renders the screen with two tracking
 * callbacks.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_seat_preferences.RailSeatPreferencesViewModel
import com.welderel.rail.ui.screens.rail_seat_preferences.RailSeatPreferencesScreen

class RailSeatPreferencesRoute(
    private val activity: RailBookingActivity,
    private val nav: NavHostController,
    private val railManager: RailSettingsManager,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // This runs during composition, so it is called again each time this body recomposes.
        activity.viewModel.updateForStep("RailSeatPreferencesScreen")

        // Because activity.viewModels() ties this view model to the activity, its state outlives
        // this back stack entry.
        val seatViewModel: RailSeatPreferencesViewModel by activity.viewModels()

        // The screen moves on to checkout itself; the callbacks only track the choice.
        RailSeatPreferencesScreen(
            navController = nav,
            viewModel = seatViewModel,
            onPreferencesSelectedClick = {
                RailBookingActivity.trackSeatPreferencesSaved(activity, railManager)
            },
            onPreferencesNotAvailableClick = SeatPreferencesSaveAction(activity, railManager),
        )
    }
}
