package com.welderel.rail.data.remote.rail_tickets;

import com.welderel.rail.data.entities.tickets.RailTicketsRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailTicketsApi {
    /**
     * Fetches tickets described by the request; the result is delivered as a Flow.
     */
    Flow fetchTickets(RailTicketsRequest tripIds);
}
