/*
 * Passes the result of an inward rail search request into a coroutine channel, so
 * fetchInwardSearchResults can expose it as a Flow. The request calls either onError or onObject.
 * Each logs, then pushes one DownloadResult into the ProducerScope given at construction. Neither
 * method closes the channel, so the producing callbackFlow stays open until its collector cancels.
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
 * One instance is created for each collection of the flow returned by fetchInwardSearchResults,
 * and it holds only that producer.
 */
class RailInwardResponseCallback(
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


        // A null url becomes an empty tag, and only the first entry of businessError.errors is
        // kept; with a null businessError both errorContainer and message are null.
        // trySendBlocking blocks this thread while the channel is full and does not throw if it is
        // already closed.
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
        // A null response sends nothing, so the collector keeps the EmptyResult emitted before the
        // request; a non-null response of another type makes the cast throw ClassCastException.
        response?.let {
            channel.trySendBlocking(DownloadResult.ValuedResult(response as RailSearchResultsResponse))
        }
    }
}
