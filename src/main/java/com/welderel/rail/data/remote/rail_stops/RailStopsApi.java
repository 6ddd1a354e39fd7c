/*
 * Declares fetchStops, which takes a token string and a SearchStopsRequest and returns a Flow of
 * DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_stops;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.search_stops_results.request.SearchStopsRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailStopsApi {
    Flow<DownloadResult> fetchStops(String token, SearchStopsRequest request);
}
