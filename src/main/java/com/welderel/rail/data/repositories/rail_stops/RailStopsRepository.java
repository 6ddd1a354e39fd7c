/*
 * Declares fetchStops over a transaction id and a list of search-result Leg objects, returning a
 * Flow of DownloadResult. RailStopsApi instead takes a token and a SearchStopsRequest.
 */
package com.welderel.rail.data.repositories.rail_stops;

import com.welderel.rail.data.entities.search_results.response.Leg;
import com.utils.common.utils.download.happydownload.base.DownloadResult;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface RailStopsRepository {
    Flow<DownloadResult> fetchStops(String transactionId, List<Leg> request);
}
