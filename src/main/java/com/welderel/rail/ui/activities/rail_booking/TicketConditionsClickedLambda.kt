package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Ticket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adapts a two-argument callback into a coroutine launch of openTicketConditions, so callers that
 * cannot suspend can open the conditions sheet.
 */
class TicketConditionsClickedLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity) : (Pair<Ticket, Ticket>, Boolean) -> Unit{
    /**
     * Both the ticket pair and forceFirstTab pass through as received.
     */
    override fun invoke(tickets: Pair<Ticket, Ticket>, forceFirstTab: Boolean) {
        scope.launch {
            activity.openTicketConditions(tickets, forceFirstTab)
        }
    }
}
