/*
 * No-argument callback that hands its captured ticket to selectTicket; unlike
 * TicketCardAvailableSelectAction, it has no availability gate.
 */
package com.welderel.rail.ui.screens.rail_ticket

import com.welderel.rail.data.entities.search_results.response.Ticket

internal class TicketCardSelectAction(
    private val viewModel: RailTicketViewModel?,
    private val ticket: Ticket
) : () -> Unit {

    override fun invoke() {
        val railTicketViewModel = viewModel
        // A null viewModel turns the call into a no-op.
        if (railTicketViewModel != null) {
            railTicketViewModel.selectTicket(ticket)
        }
    }
}
