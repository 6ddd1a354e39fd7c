package com.welderel.rail.data.repositories.rail_search_results;

import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest;
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest;

import kotlinx.coroutines.flow.Flow;

/**
 * Same three search calls as the remote results source, each keyed by a transaction id.
 */
public interface RailSearchResultsRepository {
    Flow fetchSearchResults(String transactionId, RailSearchResultRequest request);
    Flow fetchInwardSearchResults(String transactionId, RailSearchInwardRequest request);
    Flow fetchSearchResultDetails(String transactionId, String details);
}
