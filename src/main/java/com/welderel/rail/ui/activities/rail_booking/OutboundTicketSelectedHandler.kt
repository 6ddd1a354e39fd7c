/*
 * Handles an outbound ticket pick: it tracks the ticket first, then moves on only when the
 * activity's view model reports that the sheet cannot be dismissed.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Ticket

/**
 * Handles the selection of an outbound ticket and moves on to the next step.
 */
internal class OutboundTicketSelectedHandler(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
    private val nav: NavHostController,
) : (Ticket) -> Unit {
    override fun invoke(ticket: Ticket) {
        activity.callTrackOutboundTicket(railManager, ticket)
        if (!activity.viewModel.canDismissSheet()) {
            // Builds the step handler for this screen and applies it to the ticket straight away.
            activity.viewModel.createNextStepHandler("RailTicketScreen", NavigateRouteHandler(nav))(ticket)
        }
    }
}
