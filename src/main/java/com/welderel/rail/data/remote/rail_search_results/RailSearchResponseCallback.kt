/*
 * Feeds the outcome of the main rail search request into the producer of the flow returned by
 * fetchSearchResults. Failures arrive through onError and successes through onObject. Each logs
 * and emits exactly one DownloadResult. Nothing here closes the channel, so the flow keeps running
 * until its collector cancels it.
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
 * Wraps the producer scope of one collection of the search flow; a new callback is made each time
 * that flow is collected.
 */
class RailSearchResponseCallback(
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
        // Builds a KeyedResult from the url, or an empty tag if url is null, plus the first listed
        // business error and the behavior text; both are null when businessError is null.
        // trySendBlocking blocks while the channel is full and does not throw once it is closed.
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
        // Only a non-null response is sent; a null one leaves the collector on the initial
        // EmptyResult. A response of another type makes the cast throw ClassCastException.
        response?.let {
            channel.trySendBlocking(DownloadResult.ValuedResult(response as RailSearchResultsResponse))
        }
    }
}
