/*
 * Delivers the response to a search results page request into the channel of the callbackFlow
 * built by fetchSearchResultDetails. The request invokes either onError or onObject. Each logs and
 * then sends one DownloadResult to that producer. The channel is never closed here; only the
 * collector's cancellation ends the flow.
 */
package com.welderel.rail.data.remote.rail_search_results

import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.utils.common.utils.log.AppLog
import com.welderel.rail.data.entities.search_results.response.RailSearchResultsResponse
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.ResponseBody

/**
 * Created for each collection of the paging flow and bound to that collection's producer scope.
 */
class RailSearchPagingResponseCallback(
    private val channel: ProducerScope<DownloadResult<RailSearchResultsResponse>>
) : ObjectCallback {

    override fun onError(
        throwable: Throwable?,
        businessError: HappyBaseError?,
        url: String?,
        responseBody: ResponseBody?
    ) {
        AppLog.error(
            ApiService.tag,
            RailSearchResultsResponse::class.java.simpleName + " On Error " + url
        )
        AppLog.error(
            ApiService.tag,
            RailSearchResultsResponse::class.java.simpleName + " On Error " + businessError?.errorMessage
        )
        AppLog.error(
            ApiService.tag,
            RailSearchResultsResponse::class.java.simpleName + " On Error " + businessError?.behavior
        )
        // The error becomes a KeyedResult keyed by the url, or by an empty tag when url is null.
        // It carries only the first error in businessError.errors and the behavior as its message,
        // both null when businessError is null. trySendBlocking waits if the channel is full and
        // reports a closed channel through its result instead of throwing.
        channel.trySendBlocking(
            DownloadResult.KeyedResult(
                tag = url ?: "",
                errorContainer = businessError?.errors?.firstOrNull(),
                message = businessError?.behavior
            )
        )
    }

    override fun onObject(response: Any?) {
        AppLog.debug(ApiService.tag, "onValidResponse $response")
        // Null responses are dropped, leaving the earlier EmptyResult as the latest value.
        // Anything not a RailSearchResultsResponse fails the cast with ClassCastException.
        response?.let {
            channel.trySendBlocking(DownloadResult.ValuedResult(response as RailSearchResultsResponse))
        }
    }
}
