/*
 * Renders the outbound leg of ticket selection. It records the activity's current step, sets the
 * round-trip flag from the last search, and shows the ticket screen with outbound handlers. This
 * runs on every recomposition, so these side effects run again each time.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search.RailSearchData
import com.welderel.rail.ui.screens.rail_ticket.RailTicketScreen
import com.welderel.rail.ui.screens.rail_ticket.RailTicketViewModel

/**
 * Content of the outbound ticket destination.
 */
internal class OutboundTicketScreen(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        activity.viewModel.updateForStep("RailTicketScreen")
        // This is true only when a manager exists and its last searched station's state is Return;
        // with a null manager the assignment is skipped.
        railManager?.roundTrip = railManager?.lastSearchedStation?.state == RailSearchData.RailWayState.Return
        val viewModel: RailTicketViewModel = hiltViewModel()
        // The return destination passes false here, and this one passes true.
        viewModel.updateTripType(true)
        RailTicketScreen(
            viewModel = viewModel,
            onTicketSelected = OutboundTicketSelectedHandler(activity, railManager, nav),
            onTicketConditionsSelected = activity.callTicketConditions(scope),
            onPermittedTicket = activity.callPermittedTicket(scope, isReturnTicket = false),
        )
    }
}
