/*
 * Opens the viewModel sheet with a PermittedTicket action built from the ticket and isReturn.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Ticket

suspend fun RailBookingActivity.openPermittedTicket(ticket: Ticket, isReturn: Boolean){
    viewModel.openSheet(RailBookingAction.PermittedTicket(ticket, isReturn))
}
