/*
 * Renders the return leg of ticket selection. It records the return step, fetches a ticket view
 * model, sets the trip type to false, and shows the ticket screen with return-specific handlers.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_ticket.RailTicketScreen
import com.welderel.rail.ui.screens.rail_ticket.RailTicketViewModel

/**
 * Content of the return ticket destination.
 */
internal class ReturnTicketScreen(
    private val activity: RailBookingActivity,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val railManager: RailSettingsManager?,
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        activity.viewModel.updateForStep("RailTicketReturnScreen")
        val viewModel: RailTicketViewModel = hiltViewModel()
        // The outbound destination passes true; unlike that screen, this one leaves the round-trip
        // flag alone.
        viewModel.updateTripType(false)
        // Permitted-ticket lookups are marked as return tickets here.
        RailTicketScreen(
            viewModel = viewModel,
            onTicketSelected = ReturnTicketSelectedHandler(activity, railManager, nav),
            onTicketConditionsSelected = activity.callTicketConditions(scope),
            onPermittedTicket = activity.callPermittedTicket(scope, isReturnTicket = true),
        )
    }
}
