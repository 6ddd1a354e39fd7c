/*
 * Adapts a ticket callback into a coroutine launch of openPermittedTicket in the supplied scope.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Ticket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isReturn is fixed per instance, so each direction needs its own instance, while the ticket
 * changes with each call.
 */
class PermittedTicketClickedLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity, private val isReturn: Boolean) : (Ticket) -> Unit{
    override fun invoke(ticket: Ticket) {
        scope.launch {
            activity.openPermittedTicket(ticket, isReturn)
        }
    }
}
