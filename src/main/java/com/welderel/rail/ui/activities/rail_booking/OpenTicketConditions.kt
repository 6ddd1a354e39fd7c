/*
 * Opens the viewModel sheet with a TicketConditionsScreen action that carries both tickets and the
 * forceFirstTab flag unchanged.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Ticket

suspend fun RailBookingActivity.openTicketConditions(tickets: Pair<Ticket, Ticket>, forceFirstTab: Boolean){
    viewModel.openSheet(RailBookingAction.TicketConditionsScreen(tickets, forceFirstTab))
}
