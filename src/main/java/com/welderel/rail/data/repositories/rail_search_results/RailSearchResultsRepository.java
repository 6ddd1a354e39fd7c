/*
 * Declares the three search-result calls of RailSearchResultsApi with matching types, each keyed
 * by a transaction id and returning a Flow of DownloadResult. The last call names its String
 * parameter details, where the API names it itineraryId.
 */
package com.welderel.rail.data.repositories.rail_search_results;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest;
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest;

import kotlinx.coroutines.flow.Flow;

public interface RailSearchResultsRepository {
    Flow<DownloadResult> fetchSearchResults(String transactionId, RailSearchResultRequest request);
    Flow<DownloadResult> fetchInwardSearchResults(String transactionId, RailSearchInwardRequest request);
    Flow<DownloadResult> fetchSearchResultDetails(String transactionId, String details);
}
