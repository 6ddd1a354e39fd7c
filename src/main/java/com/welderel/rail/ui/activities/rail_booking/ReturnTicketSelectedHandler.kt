/*
 * Handles a return ticket pick: it tracks the ticket first, then moves on through this screen's
 * step handler only when the sheet cannot be dismissed.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.navigation.NavHostController
import com.welderel.RailSettingsManager
import com.welderel.rail.data.entities.search_results.response.Ticket

/**
 * Handles the selection of a return ticket and moves on to the next step.
 */
internal class ReturnTicketSelectedHandler(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
    private val nav: NavHostController,
) : (Ticket) -> Unit {
    override fun invoke(ticket: Ticket) {
        activity.callTrackReturnTicket(railManager, ticket)
        if (!activity.viewModel.canDismissSheet()) {
            // The step key matches the one this destination records, and navigation goes through a
            // route handler.
            activity.viewModel.createNextStepHandler("RailTicketReturnScreen", NavigateRouteHandler(nav))(ticket)
        }
    }
}
