package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager

/**
 * Navigates to the seat preferences or the seating options screen.
 */
internal class SeatPreferenceRouteAction(
    private val nav: NavHostController,
    private val railManager: RailSettingsManager?,
) : () -> Unit {
    override fun invoke() {
        // A null manager counts as no price update and leads to the seating options screen.
        nav.navigate(
            if (railManager?.priceUpdated == true) "RailSeatPreferencesScreen" else "SeatingOptionsScreen",
        )
    }
}
