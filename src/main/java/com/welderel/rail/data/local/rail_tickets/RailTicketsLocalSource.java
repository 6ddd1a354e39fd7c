/*
 * Declares the tickets store: a suspending insert that takes its Continuation last and returns
 * Object, and a Flow of the ticket for one record locator.
 */
package com.welderel.rail.data.local.rail_tickets;

import com.welderel.rail.data.entities.tickets.RailTicketsResponse;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface RailTicketsLocalSource {

    Object insert(RailTicketsResponse railTicketsResponse, Continuation continuation);

    Flow<RailTicketsResponse> getByRecordLocator(String recordLocator);
}
