/*
 * Sends POST requests for rail search results and turns each callback-driven response into a Flow
 * of DownloadResult. The three fetch methods follow one path: build an OkBodyRequest, add the flow
 * id header when given, log the URL and JSON body, emit an EmptyResult, then register a response
 * callback bound to this producer. That callback pushes a KeyedResult on error or a ValuedResult
 * on success, and awaitClose keeps the producer alive until the collector cancels. Each flow is
 * conflated, so a slow collector sees only the most recent result.
 */
package com.welderel.rail.data.remote.rail_search_results

import com.google.gson.Gson
import com.utils.common.getEnv
import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.search_inward.RailSearchInwardRequest
import com.welderel.rail.data.entities.search_results.request.RailSearchResultRequest
import com.welderel.rail.data.entities.search_results.request.RailUrlRequest
import com.welderel.rail.data.entities.search_results.response.RailSearchResultsResponse
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

class RailSearchResultsRemoteDataSource(
    private val apiService: ApiService
) : RailSearchResultsApi {
    /**
     * Posts the inward request to the regular search URL with /inward appended. The request is
     * built inside callbackFlow, so each new collection of the returned flow sends a fresh
     * request.
     */
    override fun fetchInwardSearchResults(
        flowid: String?,
        requestBody: RailSearchInwardRequest
    ): Flow<DownloadResult<RailSearchResultsResponse>> {
        val url = getEnv().railSearchUrl + "/inward"
        val method = RequestMethod.POST
        return callbackFlow {
            // The cast relies on build() returning an OkBodyRequest, and the flow id header is
            // added to the built request afterwards.
            val okBodyRequest = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(method)
                .cache(true)
                .build() as OkBodyRequest
            // The header is added only for a non-empty id; a null or empty flowid sends the
            // request without it.
            if (flowid != null && flowid.isNotEmpty()) {
                okBodyRequest.addHeader("x-wm-flowid", flowid)
            }
            // no extra headers are passed for this request
            val header: HashMap<String, String>? = null
            if (header != null)
                okBodyRequest.formParams(header)
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Url " + url
            )
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Request Body " + Gson().toJson(
                    requestBody
                )
            )
            // Emitted before the callback is registered, so the collector receives a first value
            // ahead of any response. Because of conflate, a response that arrives before the
            // collector takes this value replaces it.
            trySendBlocking(DownloadResult.EmptyResult())
            okBodyRequest.setJsonCallback(
                RailInwardResponseCallback(this),
                RailSearchResultsResponse::class.java
            )
            // The callbacks never close the channel, so this suspends until the collector cancels;
            // the block then cancels the producer scope.
            awaitClose {
                cancel()
            }
        }.conflate()
    }

    /**
     * Takes the same steps as fetchInwardSearchResults, but posts to the base search URL and
     * receives the result through RailSearchResponseCallback.
     */
    override fun fetchSearchResults(
        flowid: String?,
        requestBody: RailSearchResultRequest
    ): Flow<DownloadResult<RailSearchResultsResponse>> {
        val url = getEnv().railSearchUrl
        val method = RequestMethod.POST
        return callbackFlow {
            val okBodyRequest = OkBodyRequest()
                .setUrl(url)
                .body(requestBody)
                .method(method)
                .cache(true)
                .build() as OkBodyRequest
            if (flowid != null && flowid.isNotEmpty()) {
                okBodyRequest.addHeader("x-wm-flowid", flowid)
            }
            // no extra headers are passed for this request
            val header: HashMap<String, String>? = null
            if (header != null)
                okBodyRequest.formParams(header)
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Url " + url
            )
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Request Body " + Gson().toJson(
                    requestBody
                )
            )
            trySendBlocking(DownloadResult.EmptyResult())
            okBodyRequest.setJsonCallback(
                RailSearchResponseCallback(this),
                RailSearchResultsResponse::class.java
            )
            awaitClose {
                cancel()
            }
        }.conflate()
    }

    /**
     * Loads a further page. pageUrl is not requested directly: it is wrapped in a RailUrlRequest
     * and posted as the body to the separate page URL from the environment.
     * RailSearchPagingResponseCallback receives the result.
     */
    override fun fetchSearchResultDetails(
        flowid: String?,
        pageUrl: String
    ): Flow<DownloadResult<RailSearchResultsResponse>> {
        val path = getEnv().railSearchPageUrl
        val method = RequestMethod.POST
        val body = RailUrlRequest(pageUrl)
        return callbackFlow {
            val okBodyRequest = OkBodyRequest()
                .setUrl(path)
                .body(body)
                .method(method)
                .cache(true)
                .build() as OkBodyRequest
            if (flowid != null && flowid.isNotEmpty()) {
                okBodyRequest.addHeader("x-wm-flowid", flowid)
            }
            // no extra headers are passed for this request
            val header: HashMap<String, String>? = null
            if (header != null)
                okBodyRequest.formParams(header)
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Url " + path
            )
            AppLog.debug(
                ApiService.tag,
                RailSearchResultsResponse::class.java.simpleName + " Request Body " + Gson().toJson(
                    body
                )
            )
            trySendBlocking(DownloadResult.EmptyResult())
            okBodyRequest.setJsonCallback(
                RailSearchPagingResponseCallback(this),
                RailSearchResultsResponse::class.java
            )
            awaitClose {
                cancel()
            }
        }.conflate()
    }
}
