/*
 * Declares fetchTickets with the same RailTicketsRequest parameter and Flow of DownloadResult
 * return type as RailTicketsApi.
 */
package com.welderel.rail.data.repositories.rail_tickets;

import com.welderel.rail.data.entities.tickets.RailTicketsRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailTicketsRepository {
    Flow<DownloadResult> fetchTickets(RailTicketsRequest tripIds);
}
