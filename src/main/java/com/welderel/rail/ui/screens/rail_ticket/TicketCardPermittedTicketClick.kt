/*
 * Wraps a nullable ticket callback as a non-null one: each ticket is forwarded when a callback
 * exists and ignored otherwise.
 */
package com.welderel.rail.ui.screens.rail_ticket

import com.welderel.rail.data.entities.search_results.response.Ticket

internal class TicketCardPermittedTicketClick(
    private val clickOnPermittedTicket: ((Ticket) -> Unit)?
) : (Ticket) -> Unit {

    override fun invoke(ticket: Ticket) {
        val onClick = clickOnPermittedTicket
        if (onClick != null) {
            onClick.invoke(ticket)
        }
    }
}
