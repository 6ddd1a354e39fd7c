/*
 * No-argument callback that passes its captured ticket to selectTicket, gated on both the
 * available flag and a non-null view model.
 */
package com.welderel.rail.ui.screens.rail_ticket

import com.welderel.rail.data.entities.search_results.response.Ticket

internal class TicketCardAvailableSelectAction(
    private val available: Boolean,
    private val viewModel: RailTicketViewModel?,
    private val ticket: Ticket
) : () -> Unit {

    override fun invoke() {
        // If available is false or viewModel is null, invoking this does nothing.
        if (available) {
            val railTicketViewModel = viewModel
            if (railTicketViewModel != null) {
                railTicketViewModel.selectTicket(ticket)
            }
        }
    }
}
