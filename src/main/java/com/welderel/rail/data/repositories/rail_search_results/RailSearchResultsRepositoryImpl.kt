/*
 * Forwards rail search-result requests to the remote API without changing the inputs or the
 * outputs. Outward results, inward results and the details of one result page each map to one API
 * call, keyed by the nullable search id. The raw DownloadResult flow goes back to the caller to
 * unwrap.
 */
package com.welderel.rail.data.repositories.rail_search_results

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.remote.rail_search_results.RailSearchResultsApi
import kotlinx.coroutines.flow.Flow

class RailSearchResultsRepositoryImpl(
    private val remoteDataSource: RailSearchResultsApi
) : RailSearchResultsRepository {

    /**
     * The inward request body is passed on exactly as the caller built it, and no defaults are
     * added here.
     */
    override fun fetchInwardSearchResults(searchId: String?,
                                          requestBody: RailSearchInwardRequest
    ): Flow<DownloadResult<*>> {
        return remoteDataSource.fetchInwardSearchResults(searchId,requestBody)
    }

    override fun fetchSearchResults(
        searchId: String?,
        requestBody: RailSearchResultRequest
    ): Flow<DownloadResult<*>> {
        return remoteDataSource.fetchSearchResults(searchId, requestBody)
    }

    override fun fetchSearchResultDetails(
        searchId: String?,
        pageUrl: String
    ): Flow<DownloadResult<*>> {
        return remoteDataSource.fetchSearchResultDetails(searchId, pageUrl)
    }
}
