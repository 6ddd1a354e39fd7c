/*
 * Declares fetchTickets, which maps a RailTicketsRequest to a Flow of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_tickets;

import com.welderel.rail.data.entities.tickets.RailTicketsRequest;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailTicketsApi {
    Flow<DownloadResult> fetchTickets(RailTicketsRequest tripIds);
}
