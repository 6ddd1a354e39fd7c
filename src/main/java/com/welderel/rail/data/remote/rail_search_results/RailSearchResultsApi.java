/*
 * Declares three calls keyed by a transaction id: outward results from a RailSearchResultRequest,
 * inward results from a RailSearchInwardRequest, and details for one itinerary id. Each returns a
 * Flow of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_search_results;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest;
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailSearchResultsApi {
    Flow<DownloadResult> fetchSearchResults(String transactionId, RailSearchResultRequest request);
    Flow<DownloadResult> fetchInwardSearchResults(String transactionId, RailSearchInwardRequest request);
    Flow<DownloadResult> fetchSearchResultDetails(String transactionId, String itineraryId);
}
